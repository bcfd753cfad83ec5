/*
 * Passes a click on a list row on to the button the binder has highlighted, so confirming a row
 * runs that button's action.
 */
package cn.garrevia.xiaoku.view;

import android.view.View;
import android.widget.AdapterView;

class SearchMvItemClickListener implements AdapterView.OnItemClickListener {

    final MvItemButtonBinder binder;

    SearchMvItemClickListener(MvItemButtonBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Acts only when the clicked position equals the position the selection listener recorded
        // and a button is highlighted; clicks on any other row are ignored.
        if (binder.selectedButton != null && binder.selectedPosition == position) {
            binder.selectedButton.performClick();
        }
    }
}
