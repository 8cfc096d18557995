// Stand-in for com.downloader.Error (PRDownloader, not served on Maven Central): why a download failed.
package com.downloader;

public class Error {
    private final boolean serverError;
    private final Exception cause;

    Error(boolean serverError, Exception cause) {
        this.serverError = serverError;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return (serverError ? "server error: " : "connection error: ") + cause;
    }
}
