// Stand-in for the page statistics SDK (not served by any registry): only logs what it is given.
package analytics.page.core.api;

import android.content.Context;
import android.util.Log;

public class PageTracker {
    private static final String TAG = "PageTracker";

    public static void init(Context context, String appId, String appKey, String channel) {
        Log.d(TAG, "init " + appId + " " + appKey + " " + channel);
    }

    public static void setUploadPolicy(int policy, long intervalMillis) {
        Log.d(TAG, "setUploadPolicy " + policy + " " + intervalMillis);
    }

    public static void enableLog() {
        Log.d(TAG, "enableLog");
    }

    public static void enableExceptionCatcher(boolean enabled) {
        Log.d(TAG, "enableExceptionCatcher " + enabled);
    }

    public static void onPageStart(Context context, String pageName) {
        Log.d(TAG, "onPageStart " + pageName);
    }

    public static void onPageEnd() {
        Log.d(TAG, "onPageEnd");
    }
}
