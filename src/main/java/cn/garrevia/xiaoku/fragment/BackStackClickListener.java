/*
 * Handles a click on a back control of the singer list screen by popping the activity's fragment
 * back stack. The click does nothing when the stack is empty.
 */
package cn.garrevia.xiaoku.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

class BackStackClickListener implements View.OnClickListener {
    final SingerListFragment fragment;

    BackStackClickListener(SingerListFragment singerListFragment) {
        this.fragment = singerListFragment;
    }

    @Override
    public void onClick(View view) {
        FragmentManager fm = this.fragment.getActivity().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }
}
