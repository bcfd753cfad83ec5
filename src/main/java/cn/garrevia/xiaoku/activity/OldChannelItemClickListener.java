/*
 * Opens PlayActivity in mode 1 for the clicked channel of the older-channels grid and records
 * ENTER_PREVIOUS_CHANNEL with its title.
 */
package cn.garrevia.xiaoku.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import analytics.event.core.AnalyticsTracker;
import cn.garrevia.xiaoku.bean.Order;

/**
 * OldChannelActivity 频道点击监听器
 * 
 * 功能描述:
 * - 处理Grid中频道的点击事件
 * - 跳转到播放页面
 * - 跟踪播放事件
 * 
 * 页面跳转:
 * - 跳转到 PlayActivity
 * - 传递频道信息
 * - 使用播放模式 mode=1
 */
class OldChannelItemClickListener implements OnItemClickListener {

    final OldChannelActivity activity;

    OldChannelItemClickListener(OldChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // Position indexes activity.channels directly, so that list must follow the grid adapter's
        // order.
        Order channel = (Order) activity.channels.get(position);
        Intent intent = new Intent(activity,
                PlayActivity.class);
        intent.putExtra("mode", 1);
        intent.putExtra("channel", channel);
        activity.startActivity(intent);
        // Tracking runs after startActivity, which only queues the launch, so the event still goes
        // out from this activity.
        AnalyticsTracker.onEvent(activity, "ENTER_PREVIOUS_CHANNEL", channel.title);
    }
}
