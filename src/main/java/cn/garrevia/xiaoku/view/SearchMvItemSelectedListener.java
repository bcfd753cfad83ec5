/*
 * Keeps the binder's notion of the current row in step with the list's selection and carries the
 * highlighted button column over to each newly selected row.
 */
package cn.garrevia.xiaoku.view;

import android.view.View;
import android.widget.AdapterView;

import cn.common.lib.log.Logger;

class SearchMvItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final MvItemButtonBinder binder;

    SearchMvItemSelectedListener(MvItemButtonBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long rowId) {
        // Row and position are stored before setSelectedButton runs, because that method looks the
        // button up inside selectedRow.
        binder.selectedRow = selectedView;
        binder.selectedPosition = position;
        Logger.debug("ListViewDecorator", "rowId:" + rowId + ",position:" + position);
        // Re-applying the same column index moves the highlight to the matching button in the new
        // row.
        binder.setSelectedButton(binder.selectedIndex);
    }

    /**
     * Clearing the selection leaves the last row and button recorded.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }
}
