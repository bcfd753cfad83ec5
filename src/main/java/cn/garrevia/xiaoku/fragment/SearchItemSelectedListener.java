package cn.garrevia.xiaoku.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the focused row and its index for focus restoration on message 1019.
 */
class SearchItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SearchMvFragment fragment;

    SearchItemSelectedListener(SearchMvFragment searchMvFragment) {
        this.fragment = searchMvFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Only a non-null view updates the index, so the last real position is kept.
        if (paramView != null) {
            this.fragment.selectedIndex = paramInt;
        }
        this.fragment.selectedView = paramView;
    }

    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
