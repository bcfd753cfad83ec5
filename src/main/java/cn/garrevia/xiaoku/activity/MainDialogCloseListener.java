/*
 * View click handler bound to one AlertDialog, which is given at construction. A click on the
 * attached view dismisses that dialog, whatever view it is.
 */
package cn.garrevia.xiaoku.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * MainActivity 对话框关闭按钮监听器
 * 
 * 功能描述:
 * - 处理对话框关闭按钮点击
 * - 关闭对话框
 */
class MainDialogCloseListener implements OnClickListener {

    final MainActivity activity;

    /**
     * The dialog passed in is the only one this listener ever closes.
     */
    private final AlertDialog dialog;

    MainDialogCloseListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
