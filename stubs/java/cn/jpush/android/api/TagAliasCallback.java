/* Stand-in for JPush 3.x (cn.jpush.android.api, not served): the result of setAliasAndTags. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
