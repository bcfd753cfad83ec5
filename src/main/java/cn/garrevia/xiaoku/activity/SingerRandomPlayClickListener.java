/*
 * Starts playback of a random singer from the channel's singer list in mode 2 and logs the event;
 * an empty list makes the click do nothing.
 */
package cn.garrevia.xiaoku.activity;

import android.content.Intent;
import android.view.View;

import analytics.event.core.AnalyticsTracker;

import java.io.Serializable;
import java.util.Random;

class SingerRandomPlayClickListener
    implements android.view.View.OnClickListener
{
    final SingerChannelActivity activity;

   SingerRandomPlayClickListener(SingerChannelActivity singerchannelactivity)
    {
        activity = singerchannelactivity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.singerManager.getSingers().size() != 0)
        {
            // nextInt gives 0 to size minus one, e.g. 0 to 4 for five singers; the list is read
            // again below, so it must not change in between.
            int index = (new Random()).nextInt(activity.singerManager.getSingers().size());
            Intent intent = new Intent(activity, PlayActivity.class);
            intent.putExtra("channel", (Serializable)activity.singerManager.getSingers().get(index));
            intent.putExtra("mode", 2);
            activity.startActivity(intent);
            AnalyticsTracker.onEvent(activity, "SINGER_CHANNEL_RANDOM", "PAGE_MAIN");
        }
    }
}
