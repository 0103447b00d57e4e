/* Stand-in for Fetch 2 (not served): holds the default download configuration. */
package com.tonyodev.fetch2;

import android.content.Context;

public class FetchConfiguration {
    final Context context;
    final boolean retryOnNetworkGain;
    final int concurrentLimit;
    final HttpUrlConnectionDownloader downloader;

    private FetchConfiguration(Builder builder) {
        context = builder.context;
        retryOnNetworkGain = builder.retryOnNetworkGain;
        concurrentLimit = builder.concurrentLimit;
        downloader = builder.downloader;
    }

    public static class Builder {
        private final Context context;
        private boolean retryOnNetworkGain;
        private int concurrentLimit = 1;
        private HttpUrlConnectionDownloader downloader;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder enableRetryOnNetworkGain(boolean enabled) {
            retryOnNetworkGain = enabled;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = limit;
            return this;
        }

        public Builder setHttpDownloader(HttpUrlConnectionDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
