/*
 * Handles a tap on a playlist entry. It first records in the shared PlayReporter that the current
 * video ended by user choice, along with the offset reached. It then switches the play controller
 * to the tapped index and logs a CHOOSE_SONG analytics event.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;

import analytics.event.core.AnalyticsTracker;
import cn.garrevia.xiaoku.context.Constants;
import cn.garrevia.xiaoku.manager.PlayReporter;

import it.sephiroth.android.library.widget.AdapterView;

class ChooseSongListener implements AdapterView.OnItemClickListener {
   final PlayActivity activity;


   ChooseSongListener(PlayActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView adapterView, View view, int position, long id) {
      // Play source and the current offset are recorded before the switch, because selectIndex
      // moves the position on.
      PlayReporter.getInstance().info.endType = Constants.endTypeChosen;
      PlayReporter.getInstance().info.position = this.activity.videoView.getCurrentPosition();
      this.activity.playController.selectIndex(position);
      // The event is logged after the switch has been requested.
      AnalyticsTracker.onEvent(this.activity, "CHOOSE_SONG");
   }
}
