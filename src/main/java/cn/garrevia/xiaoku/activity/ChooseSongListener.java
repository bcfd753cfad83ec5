package cn.garrevia.xiaoku.activity;

import android.view.View;

import cn.garrevia.xiaoku.context.Constants;
import cn.garrevia.xiaoku.manager.PlayReporter;

import it.sephiroth.android.library.widget.u;
import it.sephiroth.android.library.widget.x;

class ChooseSongListener implements x {
   final PlayActivity activity;


   ChooseSongListener(PlayActivity activity) {
      this.activity = activity;
   }

   @Override
   public void a(u adapterView, View view, int position, long id) {
      // Play source and the current offset are recorded before the switch, because playAt moves
      // the position on.
      PlayReporter.getInstance().info.playSource = Constants.threeKey;
      PlayReporter.getInstance().info.playPosition = this.activity.videoView.getCurrentPosition();
      this.activity.playController.playAt(position);
      a.c.a.f.a(this.activity, "CHOOSE_SONG");
   }
}
