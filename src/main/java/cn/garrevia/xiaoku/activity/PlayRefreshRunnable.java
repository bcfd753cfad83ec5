/*
 * Runnable that advances the play screen by calling playNext each time it runs.
 */
package cn.garrevia.xiaoku.activity;

class PlayRefreshRunnable implements Runnable {
   final PlayActivity activity;


   PlayRefreshRunnable(PlayActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.playNext();
   }
}
