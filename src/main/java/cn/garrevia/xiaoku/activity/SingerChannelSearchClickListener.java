/*
 * Opens SearchActivity from the singer channel screen, first setting the item click helper's child
 * index to 0 before starting the search screen.
 */
package cn.garrevia.xiaoku.activity;

import android.content.Intent;
import android.view.View;

class SingerChannelSearchClickListener
    implements android.view.View.OnClickListener
{
    final SingerChannelActivity activity;

   SingerChannelSearchClickListener(SingerChannelActivity singerchannelactivity)
    {
        activity = singerchannelactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.itemClickHelper.setChildIndex(0);
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }
}
