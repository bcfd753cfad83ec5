// Stand-in for the app's utility library (not served by any registry): settings on the app's default SharedPreferences.
package cn.common.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public static SharedPreferences.Editor putInt(String key, int value) {
        return prefs.edit().putInt(key, value);
    }

    public static SharedPreferences.Editor putLong(String key, long value) {
        return prefs.edit().putLong(key, value);
    }

    public static SharedPreferences.Editor putBoolean(String key, boolean value) {
        return prefs.edit().putBoolean(key, value);
    }

    public static SharedPreferences.Editor putString(String key, String value) {
        return prefs.edit().putString(key, value);
    }
}
