/*
 * Tracks the selected row of the MV result list. A non-null view updates selectedIndex, which
 * message 1019 uses to restore the selection. selectedView takes the reported view even when it is
 * null.
 */
package cn.garrevia.xiaoku.fragment;

import android.view.View;
import android.widget.AdapterView;

class SearchItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SearchMvFragment fragment;

    SearchItemSelectedListener(SearchMvFragment searchMvFragment) {
        this.fragment = searchMvFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            this.fragment.selectedIndex = position;
        }
        this.fragment.selectedView = view;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
