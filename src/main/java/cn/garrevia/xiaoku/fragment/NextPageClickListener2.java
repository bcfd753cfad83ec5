package cn.garrevia.xiaoku.fragment;

import android.view.View;

/**
 * Same path as the next-page event; does nothing on the last page.
 */
class NextPageClickListener2 implements View.OnClickListener {
    final SearchSingerFragment2 fragment;

    NextPageClickListener2(SearchSingerFragment2 singerController) {
        fragment = singerController;
    }

    @Override
    public void onClick(View v) {
        fragment.loadNextPage();
    }
}
