/*
 * Confirms leaving playback: it closes the exit dialog, stops and releases the video player, drops
 * the singer search fragment if one is attached, clears the first-load flag and finishes
 * PlayActivity.
 */
package cn.garrevia.xiaoku.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.common.lib.prefs.PrefsHelper;

class PlayCloseClickListener
    implements android.view.View.OnClickListener
{
    final PlayActivity activity;

    PlayCloseClickListener(PlayActivity playActivity)
    {
        activity = playActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.exitDialog.dismiss();
        activity.videoView.pause();
        activity.videoView.releasePlayer();
        FragmentManager fragmentmanager = activity.getSupportFragmentManager();
        FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
        Fragment fragment = fragmentmanager.findFragmentByTag("search_singer_fragment");
        if (fragment != null)
        {
            fragmenttransaction.remove(fragmentmanager.findFragmentByTag("search_singer_fragment"));
        }
        // commitAllowingStateLoss does not throw when the activity's state has already been saved,
        // unlike commit.
        fragmenttransaction.commitAllowingStateLoss();
        PrefsHelper.putBoolean("isPlayFirstLoad", false).commit();
        activity.finish();
    }
}
