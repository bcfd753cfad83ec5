/*
 * Button handler for an alert dialog shown over the play screen. It dismisses the dialog, stores
 * isPlayFirstLoad as false and finishes PlayActivity.
 */
package cn.garrevia.xiaoku.activity;

import android.app.AlertDialog;
import android.view.View;

import cn.common.lib.prefs.PrefsHelper;

class PlayExpiredDialogListener implements View.OnClickListener {
   final PlayActivity activity;
   private final AlertDialog dialog;


   PlayExpiredDialogListener(PlayActivity activity, AlertDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      this.dialog.dismiss();
      PrefsHelper.putBoolean("isPlayFirstLoad", false).commit();
      this.activity.finish();
   }
}
