/*
 * Toggles a channel's selection in the lazy-mode grid on each click. The activity's selectedFlags
 * holds a 0 or 1 per position, and each click flips that flag. It then shows or hides the play
 * icon and front layer on the clicked item, adds the channel to subscribedChannels or removes it,
 * and records an analytics event with the channel title.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import analytics.event.core.AnalyticsTracker;
import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.bean.Order;

/**
 * LazyModeActivity 频道项点击监听器
 * 
 * 功能描述:
 * - 处理频道的选中/取消选中
 * - 显示/隐藏播放图标和前景遮罩
 * - 管理订阅频道列表
 * - 跟踪用户操作事件
 * 
 * 交互逻辑:
 * - 未选中 → 点击 → 选中（显示播放图标 + 添加到订阅列表）
 * - 已选中 → 点击 → 取消选中（隐藏播放图标 + 从订阅列表移除）
 * 
 * 事件跟踪:
 * - SUBSCRIBE_CHANNEL: 订阅频道
 * - CANCEL_CHANNEL: 取消订阅
 */
class LazyChannelItemClickListener implements OnItemClickListener {

    final LazyModeActivity activity;

    LazyChannelItemClickListener(LazyModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // Position indexes both selectedFlags and channels, so both must cover every grid
        // position. Any nonzero flag is treated as selected.
        if (activity.selectedFlags[position] == 0) {
            activity.selectedFlags[position] = 1;
            View imageView = view
                    .findViewById(R.id.iv_item_grid_channel_play);
            imageView.setVisibility(View.VISIBLE);
            View frontLayer = view.findViewById(R.id.front_layer);
            frontLayer.setVisibility(View.VISIBLE);
            // The add happens only on a 0-to-1 flip, so repeated clicks alternate between adding
            // and removing rather than adding twice.
            activity.subscribedChannels.add((Order) activity.channels.get(position));
            AnalyticsTracker.onEvent(activity, "SUBSCRIBE_CHANNEL",
                    ((Order) activity.channels.get(position)).title);
        } else {
            activity.selectedFlags[position] = 0;
            View imageView = view
                    .findViewById(R.id.iv_item_grid_channel_play);
            imageView.setVisibility(View.INVISIBLE);
            View frontLayer = view.findViewById(R.id.front_layer);
            frontLayer.setVisibility(View.INVISIBLE);
            // Removal goes through the activity's removeSubscribed rather than touching the list
            // directly.
            activity.removeSubscribed((Order) activity.channels.get(position));
            AnalyticsTracker.onEvent(activity, "CANCEL_CHANNEL",
                    ((Order) activity.channels.get(position)).title);
        }
    }
}
