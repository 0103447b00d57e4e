/* Stand-in for Fetch 2 (not served): holds the default download configuration. */
package com.tonyodev.fetch2core;

public interface Downloader {
    enum FileDownloaderType { SEQUENTIAL, PARALLEL }
}
