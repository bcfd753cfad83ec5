/*
 * Delete-button handler for a ChannelSingerAdapter row. It asks the adapter's OrderManager to
 * remove the row's Order, stores the row position in the adapter's deletePosition and logs
 * DELETE_SINGER. It leaves the adapter's own list and display unchanged.
 */
package cn.garrevia.xiaoku.adapter;

import android.view.View;

import cn.garrevia.xiaoku.bean.Order;

import analytics.event.core.AnalyticsTracker;

class ChannelDeleteListener implements View.OnClickListener {
    private final Order channel;
    private final int position;
    final ChannelSingerAdapter adapter;

    ChannelDeleteListener(ChannelSingerAdapter adapter, final Order channel, final int position) {
        this.adapter = adapter;
        this.channel = channel;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
            adapter.singerManager.removeOrder(channel);
            adapter.deletePosition = position;
            AnalyticsTracker.onEvent(adapter.activity, "DELETE_SINGER");
    }
}
