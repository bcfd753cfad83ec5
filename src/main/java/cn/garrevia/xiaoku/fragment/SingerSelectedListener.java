/*
 * Tracks the selected row of the singer list for SingerFocusListener and the fragment.
 */
package cn.garrevia.xiaoku.fragment;

import android.view.View;
import android.widget.AdapterView;

class SingerSelectedListener implements AdapterView.OnItemSelectedListener {
    final SearchSingerFragment fragment;

    SingerSelectedListener(SearchSingerFragment searchSingerFragment) {
        fragment = searchSingerFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent,
                               View view, int position, long id) {
        // A null view leaves lastPosition as it was, but selectedView is still cleared, so focus
        // handling falls back to the first child.
        if (view != null) {
            fragment.lastPosition = position;
        }
        fragment.selectedView = view;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
