/*
 * Plays the channel order clicked in the channel list. If the player already plays that order's
 * rid as source type 1, it shows a toast saying so and plays nothing. Only a real play is reported
 * to analytics, together with the channel title.
 */
package cn.garrevia.xiaoku.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.garrevia.xiaoku.manager.PlayerManager;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.utils.ToastUtils;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final ChannelListFragment fragment;

    ChannelItemClickListener(ChannelListFragment channelListFragment) {
        this.fragment = channelListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored before the duplicate check, so it is kept even when nothing new
        // plays.
        this.fragment.savedPosition = position;
        Order order = (Order) this.fragment.items.get(position);
        int sourceType = PlayerManager.getInstance().getSourceType();
        if ((PlayerManager.getInstance().getSourceId().equals(order.rid)) && (sourceType == 1)) {
            ToastUtils.showToast("亲，您现在播放的已是" + order.title + "！", false);
            return;
        }
        PlayerManager.getInstance().play(1, order);
        analytics.event.core.AnalyticsTracker.onEvent(this.fragment.getActivity(), "PLAY_ENTER_NORMAL_CHANNEL", order.title);
    }
}
