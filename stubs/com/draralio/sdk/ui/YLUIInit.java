// Stand-in for the draralio video SDK (outside code, not served): SDK init. The content server is not
// contacted; the keys are kept and the feed comes from assets/draralio/videos.json (see VideoFeed).
package com.draralio.sdk.ui;

import android.app.Application;

public class YLUIInit {
    private static final YLUIInit INSTANCE = new YLUIInit();

    private boolean crashOpen;
    private Application application;
    private String accessKey;
    private String accessToken;
    private volatile Application built;

    public static YLUIInit getInstance() {
        return INSTANCE;
    }

    public YLUIInit setCrashOpen(boolean crashOpen) {
        this.crashOpen = crashOpen;
        return this;
    }

    public YLUIInit setApplication(Application application) {
        this.application = application;
        return this;
    }

    public YLUIInit setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public YLUIInit setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    /** Makes the SDK usable; before this, preferences are not stored and preloadVideo does nothing. */
    public void build() {
        built = application;
    }

    public Application getApplication() {
        return built;
    }
}
