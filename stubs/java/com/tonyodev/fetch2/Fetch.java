/* Stand-in for Fetch 2 (not served): holds the default download configuration. */
package com.tonyodev.fetch2;

public interface Fetch {
    class Impl {
        private static FetchConfiguration defaultConfiguration;

        public static void setDefaultInstanceConfiguration(FetchConfiguration configuration) {
            defaultConfiguration = configuration;
        }

        public static FetchConfiguration getDefaultInstanceConfiguration() {
            return defaultConfiguration;
        }
    }
}
