/*
 * Keeps the song counter text on the play screen in step with the highlighted playlist entry. It
 * does nothing when the selection clears.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

class PlayListItemSelectListener implements AdapterView.OnItemSelectedListener {
   final PlayActivity activity;


   PlayListItemSelectListener(PlayActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onNothingSelected(AdapterView adapterView) {
   }

   @Override
   public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
      // The position is zero-based, so highlighting the third of 12 songs shows "3/12".
      this.activity.songNumText.setText(new StringBuilder(String.valueOf(position + 1)).append("/").append(this.activity.songCount).toString());
   }
}
