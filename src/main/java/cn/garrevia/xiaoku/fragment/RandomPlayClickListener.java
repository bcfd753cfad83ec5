package cn.garrevia.xiaoku.fragment;

import android.view.View;

import cn.garrevia.xiaoku.manager.PlayerManager;
import cn.garrevia.xiaoku.bean.Order;

import java.util.Random;

class RandomPlayClickListener implements View.OnClickListener {
    final SingerListFragment fragment;

    RandomPlayClickListener(SingerListFragment singerListFragment) {
        this.fragment = singerListFragment;
    }

    @Override
    public void onClick(View view) {
        Random random = new Random();
        // Picks a uniformly random order from the repository; with no orders the click does
        // nothing, so nextInt never gets a bound of 0.
        if (this.fragment.manager.getSingers().size() == 0) {
            return;
        }
        int index = random.nextInt(this.fragment.manager.getSingers().size());
        // Play type 2 is the same value the singer item click uses.
        PlayerManager.getInstance().play(2, (Order) this.fragment.manager.getSingers().get(index));
        analytics.event.core.AnalyticsTracker.onEvent(this.fragment.getActivity(), "SINGER_CHANNEL_RANDOM", "PAGE_PLAY");
    }
}
