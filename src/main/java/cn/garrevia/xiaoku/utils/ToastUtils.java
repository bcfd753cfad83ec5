/*
 * Shows toasts built from the app's toast layout, either centred or at a chosen gravity. Setting
 * enabled to false suppresses all of them, and each method then returns null instead of a Toast,
 * so callers must handle null.
 */
package cn.garrevia.xiaoku.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.common.lib.app.AppContext;
import cn.a.a.util.ViewInflater;
import cn.garrevia.xiaoku.R;

public class ToastUtils {
    public static boolean enabled = true;

    public static Toast showToast(CharSequence text, boolean longDuration){
        if (!enabled) {
            return null;
        }

        View v = ViewInflater.inflate(AppContext.context, R.layout.toast);

        TextView tvMessage = (TextView) v.findViewById(R.id.tvMessage);
        tvMessage.setText(text);

        Toast t = new Toast(AppContext.context);
        t.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.setView(v);
        t.show();

        return t;
    }

    /**
     * Same as showToast except the gravity comes from the caller, with zero offsets.
     */
    public static Toast showToastAt(CharSequence text, boolean longDuration, int gravity){
        if (!enabled) {
            return null;
        }

        View v = ViewInflater.inflate(AppContext.context, R.layout.toast);

        TextView tvMessage = (TextView) v.findViewById(R.id.tvMessage);
        tvMessage.setText(text);

        Toast t = new Toast(AppContext.context);
        t.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        t.setGravity(gravity, 0, 0);
        t.setView(v);
        t.show();

        return t;
    }

    /**
     * Centred, long-duration variant.
     */
    public static Toast showLongToast(CharSequence text){
        return showToast(text, true);
    }
}
