package com.galtedor.adsdk.base;

import android.content.Context;

import org.json.JSONObject;

/**
 * One ad creative as delivered by the ad server: how a click is handled (interact_type 0 opens
 * ad_url in a page, anything else downloads the app), what is shown, and how long it plays.
 */
public class AdData {
    protected Context context;
    protected int interact_type;
    protected int duration;
    protected String package_name;
    protected String icon_url;
    protected String title;
    protected String description;
    protected String deep_link;
    protected String ad_url;

    public AdData(Context context) {
        this.context = context;
    }

    /** Fills the fields from the server's JSON, whose keys are the field names. */
    public void parse(JSONObject json) {
        interact_type = json.optInt("interact_type");
        duration = json.optInt("duration");
        package_name = json.optString("package_name", null);
        icon_url = json.optString("icon_url", null);
        title = json.optString("title", null);
        description = json.optString("description", null);
        deep_link = json.optString("deep_link", null);
        ad_url = json.optString("ad_url", null);
    }
}
