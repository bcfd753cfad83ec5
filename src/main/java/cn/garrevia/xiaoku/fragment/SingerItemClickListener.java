package cn.garrevia.xiaoku.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.garrevia.xiaoku.manager.PlayerManager;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.utils.ToastUtils;

/**
 * Plays the tapped singer order unless it is already the one playing.
 */
class SingerItemClickListener implements AdapterView.OnItemClickListener {
    final SingerListFragment fragment;

    SingerItemClickListener(SingerListFragment singerListFragment) {
        this.fragment = singerListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        this.fragment.savedPosition = paramInt;
        Order localOrder = (Order) this.fragment.manager.getOrders().get(paramInt);
        // Only the rid is compared, not the play type, so an order with the same rid started from
        // another channel type also counts as already playing.
        if (localOrder.rid.equals(PlayerManager.getInstance().getSourceName())) {
            ToastUtils.showToast("亲，您现在播放的已是" + localOrder.title + "！", false);
            return;
        }
        PlayerManager.getInstance().play(2, localOrder);
        analytics.event.core.AnalyticsTracker.onEvent(this.fragment.getActivity(), "MYSINGER_CHOOSE_SINGER_PLAY");
    }
}
