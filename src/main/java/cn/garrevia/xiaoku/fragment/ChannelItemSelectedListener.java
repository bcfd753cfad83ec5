/*
 * Keeps the channel list fragment's selectedView pointed at the row the list last selected. When
 * the list loses its selection, the last row stays recorded.
 */
package cn.garrevia.xiaoku.fragment;

import android.view.View;
import android.widget.AdapterView;

class ChannelItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ChannelListFragment fragment;

    ChannelItemSelectedListener(ChannelListFragment channelListFragment) {
        this.fragment = channelListFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.selectedView = view;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
