/*
 * Repeats the MV search for the current keyword, requesting page requestPage plus one. With
 * requestPage at its initial 1, that is page 2.
 */
package cn.garrevia.xiaoku.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final SearchMvFragment fragment;

    RetryClickListener(SearchMvFragment searchMvFragment) {
        this.fragment = searchMvFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.searchPage(this.fragment.keyword, 1 + this.fragment.requestPage);
    }
}
