/* Stand-in for Fetch 2 (not served): holds the default download configuration. */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Downloader;

public class HttpUrlConnectionDownloader implements Downloader {
    private final FileDownloaderType type;

    public HttpUrlConnectionDownloader(FileDownloaderType type) {
        this.type = type;
    }

    public FileDownloaderType getType() {
        return type;
    }
}
