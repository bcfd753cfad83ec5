// Stand-in for the app's utility library (not served by any registry): application-wide context and device facts.
package cn.common.lib.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class AppContext {
    public static Context context;
    public static String versionName;
    public static int screenWidth, screenHeight;

    public static void init(Context c) {
        context = c.getApplicationContext();
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
