package cn.garrevia.xiaoku.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.common.lib.prefs.PrefsHelper;
import cn.garrevia.xiaoku.context.MainApplication;

/**
 * With (Context): remembers in prefs the last version started. With (Context, css): renders the
 * server's update log as an HTML page and compares the server version with the installed one.
 */
public class UpdateLogRenderer {
    /**
     * Read once, when the object is built.
     */
    private String versionName = MainApplication.getInstance().getVersionName();
    private String css;

    public UpdateLogRenderer(Context context) {
    }

    public UpdateLogRenderer(Context context, String css) {
        this(context);
        this.css = css;
    }

    public boolean isVersionChanged() {
        // With no stored name, as on the first start, this reports a change.
        return !PrefsHelper.getString("LAST_VERSION_NAME", "").equals(versionName);
    }

    public void saveVersion() {
        PrefsHelper.putString("LAST_VERSION_NAME", versionName).commit();
    }

    public String render(String version, String time, String log) {
        // Only the version, the time and the log lines are HTML-escaped; css goes in exactly as
        // given.
        StringBuilder html = new StringBuilder("<html><head><style>").append(css).append("</style></head><body><h1>")
                .append(TextUtils.htmlEncode(version + " " + time)).append("</h1><ul>");
        // Accepts both CRLF and LF line ends. String.split drops trailing empty strings, so a
        // final newline adds no item, but blank lines inside the log do. log must be non-null.
        for (String line : log.split("\r?\n")) {
            html.append("<li>").append(TextUtils.htmlEncode(line)).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    /**
     * Compares the dot-separated numbers in order; a missing or non-numeric part counts as 0.
     */
    public boolean isNewVersion(String remoteVersion) {
        // String.valueOf turns a null versionName into "null", which counts as 0. Example: "1.10"
        // against "1.9" gives 10 - 9 > 0, so true. "1.2" against "1.2.0" is equal, so false.
        String[] remote = remoteVersion.split("\\."), local = String.valueOf(versionName).split("\\.");
        for (int i = 0; i < Math.max(remote.length, local.length); i++) {
            int diff = part(remote, i) - part(local, i);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        try {
            // An index past the end throws ArrayIndexOutOfBoundsException, a RuntimeException, so
            // the shorter version is padded with zeros.
            return Integer.parseInt(parts[i].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
