/*
 * Click handler that finishes SingerChannelActivity, closing the singer channel screen whatever
 * view was clicked.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;

class SingerChannelCloseClickListener
    implements android.view.View.OnClickListener
{
    final SingerChannelActivity activity;

    SingerChannelCloseClickListener(SingerChannelActivity singerchannelactivity)
    {
        activity = singerchannelactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
