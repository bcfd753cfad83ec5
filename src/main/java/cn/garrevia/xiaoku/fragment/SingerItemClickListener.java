/*
 * Plays the singer order clicked in the singer list fragment as source type 2. If its rid already
 * equals the player's source id, a toast is shown instead and nothing plays. Only real plays reach
 * analytics, and the clicked position is stored first in either case.
 */
package cn.garrevia.xiaoku.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.garrevia.xiaoku.manager.PlayerManager;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.utils.ToastUtils;

class SingerItemClickListener implements AdapterView.OnItemClickListener {
    final SingerListFragment fragment;

    SingerItemClickListener(SingerListFragment singerListFragment) {
        this.fragment = singerListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.savedPosition = position;
        Order order = (Order) this.fragment.manager.getSingers().get(position);
        if (order.rid.equals(PlayerManager.getInstance().getSourceId())) {
            ToastUtils.showToast("亲，您现在播放的已是" + order.title + "！", false);
            return;
        }
        PlayerManager.getInstance().play(2, order);
        analytics.event.core.AnalyticsTracker.onEvent(this.fragment.getActivity(), "MYSINGER_CHOOSE_SINGER_PLAY");
    }
}
