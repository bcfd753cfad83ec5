/*
 * Click handler that asks SearchSingerFragment to load the following page; all paging logic stays
 * in the fragment.
 */
package cn.garrevia.xiaoku.fragment;

import android.view.View;

class SingerNextPageClickListener implements View.OnClickListener {
    final SearchSingerFragment fragment;

    SingerNextPageClickListener(SearchSingerFragment searchSingerFragment) {
        fragment = searchSingerFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadNextPage();
    }
}
