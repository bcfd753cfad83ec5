/*
 * Opens PlayActivity in mode 1 for the grid channel at the clicked position and records an
 * ENTER_NORMAL_CHANNEL event with its title.
 */
package cn.garrevia.xiaoku.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import analytics.event.core.AnalyticsTracker;
import cn.garrevia.xiaoku.bean.Order;

/**
 * MainActivity 频道项点击监听器
 *
 * 功能描述：
 * - 处理Grid中普通频道的点击事件
 * - 跳转到播放页面（PlayActivity，mode=1）
 * - 跟踪频道进入事件
 *
 * 事件跟踪：
 * - ENTER_NORMAL_CHANNEL: 进入普通频道
 */
class MainChannelItemClickListener implements OnItemClickListener {

    final MainActivity activity;

    MainChannelItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // Position indexes the activity's channels list directly, so that list must follow the
        // grid adapter's order.
        Order channel = (Order) activity.channels.get(position);
        Intent intent = new Intent(activity,
                PlayActivity.class);
        intent.putExtra("mode", 1);
        intent.putExtra("channel", channel);
        activity.startActivity(intent);
        // Tracking runs after startActivity, which only queues the launch, so the event is still
        // sent from this activity.
        AnalyticsTracker.onEvent(activity, "ENTER_NORMAL_CHANNEL", channel.title);
    }
}
