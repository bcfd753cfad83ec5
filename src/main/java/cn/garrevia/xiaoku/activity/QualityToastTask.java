/*
 * Timer task that shows a top-aligned toast and sets NET_CHECKED. It does so only while the video
 * is not yet playable and MV_QUALITY is still 0.
 */
package cn.garrevia.xiaoku.activity;

import android.os.Looper;
import android.view.Gravity;

import cn.garrevia.xiaoku.utils.ToastUtils;
import cn.common.lib.prefs.PrefsHelper;

import java.util.TimerTask;

class QualityToastTask extends TimerTask {
   final PlayActivity activity;

   QualityToastTask(PlayActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // The timer thread has no looper of its own, and showing a toast from a non-main thread
      // needs one.
      Looper.prepare();
      if(!this.activity.playable && PrefsHelper.getInt("MV_QUALITY", 0) == 0) {
         ToastUtils.showToastAt("\u6309\u83dc\u5355\u952e\u5207\u6362\u5230\u666e\u6e05\u89c2\u770b\u66f4\u6d41\u7545", false, Gravity.TOP);
         PrefsHelper.putBoolean("NET_CHECKED", true);
      }

   }
}
