package cn.garrevia.xiaoku.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the focused row view so focus handlers can restyle it later.
 */
class ChannelItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ChannelListFragment fragment;

    ChannelItemSelectedListener(ChannelListFragment channelListFragment) {
        this.fragment = channelListFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The view may be null when the selection moves outside visible rows.
        this.fragment.selectedView = paramView;
    }

    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
