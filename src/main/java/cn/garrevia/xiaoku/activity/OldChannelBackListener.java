/*
 * Click handler for a back control that simply finishes the OldChannelActivity it was built with.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;

class OldChannelBackListener implements View.OnClickListener {
   final OldChannelActivity activity;


   OldChannelBackListener(OldChannelActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
