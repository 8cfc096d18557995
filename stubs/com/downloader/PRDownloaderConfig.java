// Stand-in for com.downloader.PRDownloaderConfig (PRDownloader, not served on Maven Central). With the
// database enabled, a download that stopped part-way resumes from its partial file.
package com.downloader;

public class PRDownloaderConfig {
    final boolean databaseEnabled;

    private PRDownloaderConfig(Builder builder) {
        databaseEnabled = builder.databaseEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean databaseEnabled;

        public Builder setDatabaseEnabled(boolean enabled) {
            databaseEnabled = enabled;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
