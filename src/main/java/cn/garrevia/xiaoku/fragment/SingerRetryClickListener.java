/*
 * Retry click handler that reloads the singer list at currentPage + 1, for example page 3 when
 * currentPage is 2.
 */
package cn.garrevia.xiaoku.fragment;

import android.view.View;

class SingerRetryClickListener implements View.OnClickListener {
    final SearchSingerFragment fragment;

    SingerRetryClickListener(SearchSingerFragment searchSingerFragment) {
        fragment = searchSingerFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadSingerPage(fragment.currentPage + 1);
    }
}
