/*
 * Dialog-button form of the exit flow, receiving the dialog from the callback rather than holding
 * one.
 */
package cn.garrevia.xiaoku.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Process;

import cn.common.lib.prefs.PrefsHelper;

/**
 * MainActivity Dialog按钮点击监听器
 * 
 * 功能描述:
 * - 处理对话框按钮点击
 * - 确认退出应用
 * 
 * 应用退出流程:
 * 1. 关闭对话框
 * 2. 设置 isAppRunning=false
 * 3. 结束 Activity
 * 4. 结束进程
 */
class MainExitDialogListener implements OnClickListener {

    final MainActivity activity;

    MainExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Order matters here: killProcess ends the app at once, so the preference write and
        // finish() must come before it.
        PrefsHelper.putBoolean("isAppRunning", false).commit();
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
