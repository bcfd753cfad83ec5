/*
 * Forwards a click on the next-page arrow of the MV search screen to
 * SearchMvFragment.loadNextPage, which checks the page bounds itself.
 */
package cn.garrevia.xiaoku.fragment;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
    final SearchMvFragment fragment;

    NextPageClickListener(SearchMvFragment searchMvFragment) {
        this.fragment = searchMvFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.loadNextPage();
    }
}
