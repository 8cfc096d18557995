// Stand-in for cn.sharesdk.framework.Platform (ShareSDK, a sign-in and sharing service these machines
// lack): a plain stand-in. The client counts as valid when the WeChat app (com.tencent.mm) is
// installed, which it is not here, so the app's "请先安装微信" path runs; a test may install that package.
// Without the client, showUser and share answer onError; with it, showUser answers onComplete with
// this install's WeChat account (ids made once and kept), and share answers onComplete. Answers come
// on the main thread, like the real service's.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlatformActionListener platformActionListener;
    private boolean ssoDisabled;

    public abstract String getName();

    public boolean isClientValid() {
        Context context = MobSDK.getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private SharedPreferences accounts() {
        Context context = MobSDK.getContext();
        return context == null ? null : context.getSharedPreferences("sharesdk_stand_in", Context.MODE_PRIVATE);
    }

    public boolean isAuthValid() {
        SharedPreferences prefs = accounts();
        return prefs != null && prefs.getBoolean(getName() + ".authorized", false);
    }

    public void removeAccount(boolean removeCookie) {
        SharedPreferences prefs = accounts();
        if (prefs != null) {
            // removeCookie is ignored, and only the stored authorized flag is dropped.
            prefs.edit().remove(getName() + ".authorized").apply();
        }
    }

    /**
     * The flag is stored but no call here reads it, so it changes nothing, unlike ShareSDK, where
     * it chooses whether authorization goes through the client app.
     */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    public void showUser(String account) {
        MAIN.post(() -> {
            PlatformActionListener listener = platformActionListener;
            if (listener == null) {
                return;
            }
            if (!isClientValid()) {
                listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("WechatClientNotExistException"));
                return;
            }
            // No request leaves the device. The user info is the made-up account that signIn keeps
            // in this install's preferences, unlike ShareSDK, which fetches it from WeChat.
            listener.onComplete(this, ACTION_USER_INFOR, signIn());
        });
    }

    public void share(ShareParams params) {
        MAIN.post(() -> {
            PlatformActionListener listener = platformActionListener;
            if (listener == null) {
                return;
            }
            if (!isClientValid()) {
                listener.onError(this, ACTION_SHARE, new IllegalStateException("WechatClientNotExistException"));
            } else {
                // The share parameters are never read, and any share counts as done with an empty
                // result.
                listener.onComplete(this, ACTION_SHARE, new HashMap<>());
            }
        });
    }

    /** The WeChat account of this install, in the fields the user-info answer carries. */
    private HashMap<String, Object> signIn() {
        SharedPreferences prefs = accounts();
        String id = prefs.getString("wechat.account", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("wechat.account", id).apply();
        }
        prefs.edit().putBoolean(getName() + ".authorized", true).apply();
        HashMap<String, Object> res = new HashMap<>();
        res.put("openid", "o" + id);
        res.put("unionid", "u" + id);
        res.put("nickname", "微信用户");
        res.put("headimgurl", "");
        res.put("sex", 0);
        res.put("province", "");
        res.put("city", "");
        res.put("country", "");
        return res;
    }

    public static class ShareParams {
        private int shareType;
        private String imageUrl;
        private String title;
        private String url;
        private String text;
        private Bitmap imageData;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
