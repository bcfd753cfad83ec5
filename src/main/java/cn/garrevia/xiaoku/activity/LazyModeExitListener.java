/*
 * Handles the exit button of the lazy-mode dialog. It pauses and releases the video player and
 * closes the dialog. It then stores IS_LAZY_MODE as false and replaces the play screen with
 * MainActivity.
 */
package cn.garrevia.xiaoku.activity;

import android.content.Intent;
import android.view.View;

import analytics.event.core.AnalyticsTracker;
import cn.common.lib.prefs.PrefsHelper;

class LazyModeExitListener implements View.OnClickListener {
   final PlayActivity activity;


   LazyModeExitListener(PlayActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      this.activity.videoView.pause();
      // The player is paused before release so that playback stops before it is torn down.
      this.activity.videoView.releasePlayer();
      this.activity.lazyDialog.dismiss();
      AnalyticsTracker.onEvent(this.activity, "LAZYMODE_EXIT_LAZY_MODE");
      PrefsHelper.putBoolean("IS_LAZY_MODE", false).commit();
      Intent intent = new Intent(this.activity, MainActivity.class);
      this.activity.startActivity(intent);
      this.activity.finish();
   }
}
