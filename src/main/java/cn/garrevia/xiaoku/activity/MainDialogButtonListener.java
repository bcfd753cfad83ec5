/*
 * Dialog button handler that dismisses whichever dialog fired it, ignoring which button was
 * pressed and changing no activity state.
 */
package cn.garrevia.xiaoku.activity;

import android.content.DialogInterface;

/**
 * MainActivity 对话框按钮点击监听器
 * 
 * 功能描述:
 * - 处理对话框按钮点击
 * - 关闭对话框
 */
class MainDialogButtonListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainDialogButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
