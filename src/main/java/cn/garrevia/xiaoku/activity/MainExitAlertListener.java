/*
 * Exit button inside a custom AlertDialog view. It dismisses the dialog, stores isAppRunning as
 * false, finishes the activity and kills the process.
 */
package cn.garrevia.xiaoku.activity;

import android.app.AlertDialog;
import android.os.Process;
import android.view.View;
import android.view.View.OnClickListener;

import cn.common.lib.prefs.PrefsHelper;

/**
 * MainActivity 退出对话框按钮点击监听器
 * 
 * 功能描述:
 * - 关闭对话框
 * - 设置 isAppRunning=false
 * - 结束 Activity 和进程
 */
class MainExitAlertListener implements OnClickListener {

    final MainActivity activity;

    private final AlertDialog dialog;

    MainExitAlertListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The flag is written before finish and killProcess, since nothing in this process runs
        // once it is killed.
        PrefsHelper.putBoolean("isAppRunning", false).commit();
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
