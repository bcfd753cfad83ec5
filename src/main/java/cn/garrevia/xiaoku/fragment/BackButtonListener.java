/*
 * Click handler that takes the singer search screen back one step by popping the host activity's
 * support fragment back stack.
 */
package cn.garrevia.xiaoku.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final SearchSingerFragment fragment;

    BackButtonListener(SearchSingerFragment searchSingerFragment) {
        fragment = searchSingerFragment;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
        // With an empty back stack the click does nothing.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

}
