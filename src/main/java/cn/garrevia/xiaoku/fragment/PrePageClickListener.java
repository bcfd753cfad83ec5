package cn.garrevia.xiaoku.fragment;

import android.view.View;

/**
 * Same as the arrow on message 1008.
 */
class PrePageClickListener implements View.OnClickListener {
    final SearchSingerFragment fragment;

    PrePageClickListener(SearchSingerFragment searchSingerFragment) {
        this.fragment = searchSingerFragment;
    }

    @Override
    public void onClick(View paramView) {
        this.fragment.loadPrevPage();
    }
}
