/*
 * Pauses PlayActivity's video when the screen turns off and restarts it when the screen turns on;
 * other or empty actions are ignored.
 */
package cn.garrevia.xiaoku.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.common.lib.log.Logger;

class ScreenStateReceiver extends BroadcastReceiver
{
    /**
     * Not set by the constructor; it must be assigned before the receiver gets a screen broadcast,
     * since both branches dereference it for logging.
     */
    PlayActivity activity;

    ScreenStateReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action))
        {
            if (action.equals("android.intent.action.SCREEN_OFF"))
            {
                Logger.debug(activity.logTag, "screen off");
                if (activity.videoView != null && activity.videoView.isPlaying())
                {
                    activity.videoView.pause();
                }
            } else
            if (action.equals("android.intent.action.SCREEN_ON"))
            {
                Logger.debug(activity.logTag, "screen on");
                if (activity.videoView != null && !activity.videoView.isPlaying())
                {
                    activity.videoView.start();
                    return;
                }
            }
        }
    }
}
