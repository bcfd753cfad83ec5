/*
 * Click handler that asks SearchSingerFragment to load the preceding page; all paging logic stays
 * in the fragment.
 */
package cn.garrevia.xiaoku.fragment;

import android.view.View;

class SingerPrePageClickListener implements View.OnClickListener {
    final SearchSingerFragment fragment;

    SingerPrePageClickListener(SearchSingerFragment searchSingerFragment) {
        fragment = searchSingerFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadPreviousPage();
    }
}
