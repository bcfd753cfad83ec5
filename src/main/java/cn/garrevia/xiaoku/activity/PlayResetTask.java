/*
 * Timer task that zeroes the click counter on the play screen, so counting starts over after the
 * timer fires.
 */
package cn.garrevia.xiaoku.activity;

import java.util.TimerTask;

class PlayResetTask extends TimerTask {
   final PlayActivity activity;

   PlayResetTask(PlayActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.clickCount = 0;
   }
}
