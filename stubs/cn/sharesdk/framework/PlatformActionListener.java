// Stand-in for cn.sharesdk.framework.PlatformActionListener (ShareSDK, a sign-in and sharing service
// these machines lack): the result of a platform action (8 = user info, 9 = share).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
