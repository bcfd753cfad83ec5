package cn.garrevia.xiaoku.fragment;

import android.view.View;

/**
 * Same path as the previous-page event, including its page-1 move of focus to the back button.
 */
class PrePageClickListener2 implements View.OnClickListener {
    final SearchSingerFragment2 fragment;

    PrePageClickListener2(SearchSingerFragment2 singerController) {
        fragment = singerController;
    }

    @Override
    public void onClick(View v) {
        fragment.loadPreviousPage();
    }
}
