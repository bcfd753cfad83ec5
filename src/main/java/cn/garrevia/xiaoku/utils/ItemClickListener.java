/*
 * Forwards a click on the list to the activated child of the row, only when the clicked row is the
 * tracked selection; e.g. with row 3 selected, clicking row 5 does nothing.
 */
package cn.garrevia.xiaoku.utils;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ListSelectionHelper owner;

    ItemClickListener(ListSelectionHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (owner.activeChildView != null && owner.selectedPosition == position) {
            owner.activeChildView.performClick();
        }
    }

}
