/*
 * Polled check that hides the buffering spinner once playback has really started. It then stops
 * the scheduler that runs it.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;

import cn.common.lib.net.NetworkMonitor;

class PlayProgressChecker implements Runnable {
   final PlayActivity activity;

   PlayProgressChecker(PlayActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // All three conditions must hold: the spinner is still shown, the network is connected and
      // the position is past 500. Only then does the check stop polling and mark the activity
      // playable.
      if(this.activity.waitingBar.getVisibility() == View.VISIBLE && NetworkMonitor.getInstance().isConnected() && this.activity.videoView.getCurrentPosition() > 500L) {
         this.activity.waitingBar.setVisibility(View.INVISIBLE);
         this.activity.scheduler.stop();
         this.activity.playable = true;
      }

   }
}
