/*
 * Holds one download's settings, which are set only through DownloadRequestBuilder, whose setters
 * return the builder so calls chain. DownloadCenter.startDownload later reads the url, title and
 * file name through the getters.
 */
package com.galtedor.adsdk.base;

/**
 * One app download: where from, under which file name, and the title shown while it runs.
 */
public class DownloadRequest {
    private String url;
    private String fileName;
    private String title;
    private String iconUrl;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTitle() {
        return title;
    }

    public static class DownloadRequestBuilder {
        private final DownloadRequest request = new DownloadRequest();

        public DownloadRequestBuilder setUrl(String url) {
            request.url = url;
            return this;
        }

        public DownloadRequestBuilder setFileName(String fileName) {
            request.fileName = fileName;
            return this;
        }

        public DownloadRequestBuilder setTitle(String title) {
            request.title = title;
            return this;
        }

        public DownloadRequestBuilder setIconUrl(String iconUrl) {
            request.iconUrl = iconUrl;
            return this;
        }

        /**
         * Returns the same instance every time, so calling a setter after build still changes a
         * request that was already built.
         */
        public DownloadRequest build() {
            return request;
        }
    }
}
