/*
 * Forwards a click on the previous-page arrow to SearchMvFragment.loadPrevPage, which acts only
 * while the result list is visible.
 */
package cn.garrevia.xiaoku.fragment;

import android.view.View;

class PrePageClickListener implements View.OnClickListener {
    final SearchMvFragment fragment;

    PrePageClickListener(SearchMvFragment searchMvFragment) {
        this.fragment = searchMvFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.loadPrevPage();
    }
}
