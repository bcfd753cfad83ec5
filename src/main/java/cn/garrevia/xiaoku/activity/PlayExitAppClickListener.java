/*
 * Exits the whole app from the lazy-mode dialog: logs the event, releases the player, marks the
 * app as not running, finishes every activity and kills the process.
 */
package cn.garrevia.xiaoku.activity;

import android.os.Process;
import android.view.View;

import analytics.event.core.AnalyticsTracker;
import cn.common.lib.prefs.PrefsHelper;
import cn.garrevia.xiaoku.context.MainApplication;

class PlayExitAppClickListener
    implements android.view.View.OnClickListener
{
    final PlayActivity activity;

    PlayExitAppClickListener(PlayActivity playActivity)
    {
        activity = playActivity;
    }

    @Override
    public void onClick(View view)
    {
        AnalyticsTracker.onEvent(activity, "LAZYMODE_EXIT_APP");
        activity.videoView.pause();
        activity.videoView.releasePlayer();
        activity.lazyDialog.dismiss();
        // commit writes synchronously, so the flag is saved before killProcess ends the process.
        PrefsHelper.putBoolean("isAppRunning", false).commit();
        MainApplication.getInstance().finishAllActivities();
        Process.killProcess(Process.myPid());
    }
}
