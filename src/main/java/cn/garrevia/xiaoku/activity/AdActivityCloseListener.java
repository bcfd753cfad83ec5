/*
 * Click handler that closes the owning ad screen and then asks the runtime for a garbage
 * collection.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;

class AdActivityCloseListener implements View.OnClickListener {
   final AdActivity activity;


   AdActivityCloseListener(AdActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      this.activity.finish();
      System.gc();
   }
}
