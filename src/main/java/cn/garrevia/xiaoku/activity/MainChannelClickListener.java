/*
 * Opens the scroll channel whose view was clicked, choosing the target screen by the channel's
 * mvFrom value, and records an event with its title.
 */
package cn.garrevia.xiaoku.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import analytics.event.core.AnalyticsTracker;
import cn.garrevia.xiaoku.bean.Order;

/**
 * MainActivity 滚动频道点击监听器
 *
 * 功能描述：
 * - 处理滚动频道点击事件（视图 ID 为 2000 + 索引）
 * - mvFrom 为 3 时进入广告页（AdActivity），否则进入播放页（PlayActivity）
 * - 跟踪滚动频道事件
 *
 * 事件跟踪：
 * - ENTER_SCROLL_CHANNEL_MAIN: 进入滚动频道
 */
class MainChannelClickListener implements OnClickListener {

    final MainActivity activity;

    MainChannelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view id encodes the index as 2000 plus position, so id 2001 reads scrollChannels
        // entry 1.
        int pos = v.getId() - 2000;
        Order channel = (Order) activity.scrollChannels.get(pos);
        Intent intent = new Intent();
        // Any mvFrom other than 3 opens PlayActivity with mode 1 and the channel. A value of 3
        // replaces the intent with one for AdActivity that carries the channel under "ad".
        if (channel.mvFrom != 3) {
            intent.putExtra("mode", 1);
            intent.putExtra("channel", channel);
            intent.setClass(activity, PlayActivity.class);
        } else {
            intent = new Intent(activity, AdActivity.class);
            intent.putExtra("ad", channel);
        }
        // The event is recorded before the launch, whichever target was chosen.
        AnalyticsTracker.onEvent(activity, "ENTER_SCROLL_CHANNEL_MAIN", channel.title);
        activity.startActivity(intent);
    }
}
