/*
 * Handles the back arrow of the MV search screen by popping the activity's fragment back stack
 * when it has entries, and ignores the click otherwise.
 */
package cn.garrevia.xiaoku.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
    final SearchMvFragment fragment;

    SearchBackClickListener(SearchMvFragment searchMvFragment) {
        this.fragment = searchMvFragment;
    }

    @Override
    public void onClick(View view) {
        FragmentManager fm = this.fragment.getActivity().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }
}
