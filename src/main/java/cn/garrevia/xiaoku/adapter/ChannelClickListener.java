/*
 * Click handler for a channel name row in ChannelSingerAdapter. It opens PlayActivity from the
 * adapter's activity with the row's Order under "channel" and mode 2, and logs
 * MYSINGER_CHOOSE_SINGER_MAIN. getView makes one per bind, so it holds that row's Order.
 */
package cn.garrevia.xiaoku.adapter;

import android.content.Intent;
import android.view.View;

import cn.garrevia.xiaoku.activity.PlayActivity;
import cn.garrevia.xiaoku.bean.Order;

import analytics.event.core.AnalyticsTracker;

class ChannelClickListener implements View.OnClickListener {
    private final Order channel;
    final ChannelSingerAdapter adapter;

    ChannelClickListener(final ChannelSingerAdapter adapter, final Order channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(adapter.activity, PlayActivity.class);
        intent.putExtra("channel", channel);
        intent.putExtra("mode", 2);
        adapter.activity.startActivity(intent);
        AnalyticsTracker.onEvent(adapter.activity, "MYSINGER_CHOOSE_SINGER_MAIN");
    }
}
