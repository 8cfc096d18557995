// Stand-in for cn.jpush.android.api.TagAliasCallback (JPush, a push service these machines lack):
// the answer to setAliasAndTags; code 0 is success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
