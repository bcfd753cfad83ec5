/*
 * Shows previous channels in a grid with the same focus highlighting as the home grid. onCreate
 * registers with ChannelManager, builds the views and calls loadChannels. Each onChannelsLoaded
 * hides the spinner and installs a fresh ChannelGridAdapter, first unregistering the old adapter
 * from EventBus. Item clicks, selection and the back button go to helper listener objects built
 * with this activity, and onDestroy removes the ChannelManager listener and the current adapter's
 * EventBus registration.
 */
package cn.garrevia.xiaoku.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ProgressBar;

import analytics.page.core.api.PageTracker;
import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.adapter.ChannelGridAdapter;
import cn.garrevia.xiaoku.manager.ChannelDataListener;
import cn.garrevia.xiaoku.manager.ChannelManager;
import cn.garrevia.xiaoku.bean.ChannelData;
import de.greenrobot.event.EventBus;

import java.util.List;

public class OldChannelActivity extends Activity implements
		View.OnFocusChangeListener, ChannelDataListener {
	// 待加载动画
	private ProgressBar loadingBar;
	private GridView channelGrid;
	// 频道集合
	List channels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_old_channel);
		ChannelManager.getInstance().addListener(this);
		initViews();		
		// The listener is added before loading so the result of loadChannels reaches
		// onChannelsLoaded.
		ChannelManager.getInstance().loadChannels();
	}

	View selectedItem;

	int selectedIndex = 0;

	public void initViews() {
		channelGrid = (GridView) findViewById(R.id.gv_previous_channel);
		channelGrid.setSelector(R.drawable.bg_transparent);
		channelGrid.setOnFocusChangeListener(this);
		channelGrid.setOnItemClickListener(new OldChannelItemClickListener(this));

		channelGrid.setOnItemSelectedListener(new OldChannelSelectedListener(this));

		findViewById(R.id.iv_back).setOnClickListener(new OldChannelBackListener(this));
		loadingBar = (ProgressBar) findViewById(R.id.progress_bar_loading);
		loadingBar.setVisibility(View.VISIBLE);
		channelGrid.requestFocus();
		
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only the grid is handled; gaining focus highlights the remembered item, and losing focus
		// resets it.
		if (view.getId() == R.id.gv_previous_channel) {
			if (hasFocus) {
				if (selectedItem != null) {
					selectedItem.findViewById(R.id.iv_item_grid_channel_play)
							.setVisibility(View.VISIBLE);
					selectedItem.startAnimation(AnimationUtils.loadAnimation(
							this, R.anim.grid_checked_scale_out));
					
					selectedItem.findViewById(R.id.fl_item_grid_channel_main)
							.setBackgroundResource(R.drawable.channel_grid_selector);
				} else {
					// If focus arrives while the grid is still empty, there is no first child and
					// nothing is highlighted until a later focus change.
					selectedItem = channelGrid.getChildAt(0);
					if (selectedItem != null) {
						selectedItem.startAnimation(AnimationUtils.loadAnimation(
								this, R.anim.grid_checked_scale_out));
						selectedItem.findViewById(R.id.iv_item_grid_channel_play)
							.setVisibility(View.VISIBLE);
						selectedItem.findViewById(R.id.fl_item_grid_channel_main)
							.setBackgroundResource(R.drawable.channel_grid_selector);
					}
				}
			} else {
				if (selectedItem != null) {
					selectedItem.findViewById(R.id.iv_item_grid_channel_play)
							.setVisibility(View.INVISIBLE);
					selectedItem.startAnimation(AnimationUtils.loadAnimation(
							this, R.anim.grid_checked_scale_in));					
					selectedItem.findViewById(R.id.fl_item_grid_channel_main).setBackgroundResource(
							R.drawable.bg_grid_item_normal);
				} else if (channelGrid.getChildAt(0) != null) {
					// Nothing was selected yet: the first child is reset, if the grid has one.
					channelGrid.getChildAt(0).startAnimation(
							AnimationUtils.loadAnimation(this,
									R.anim.grid_checked_scale_in));
					channelGrid.getChildAt(0)
							.findViewById(R.id.iv_item_grid_channel_play)
							.setVisibility(View.INVISIBLE);
					channelGrid.getChildAt(0)
							.findViewById(R.id.fl_item_grid_channel_main)
							.setBackgroundResource(R.drawable.bg_grid_item_normal);
				}
			}
		}
	}

	@Override
	public void onChannelsLoaded(List list) {
		loadingBar.setVisibility(View.INVISIBLE);
		this.channels = list;
		// Each load replaces the adapter; the previous one is unregistered from EventBus first so
		// repeated loads do not leave it registered.
		if (channelGrid.getAdapter() != null) {
			EventBus.getDefault().unregister(channelGrid.getAdapter());
		}
		ChannelGridAdapter adapter = new ChannelGridAdapter(this, channels);
        channelGrid.setAdapter(adapter);
	}

	@Override
	public void onChannelDataLoaded(ChannelData channelData) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart(this, "previouschannel page");
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChannelManager.getInstance().removeListener(this);
		// The adapter is null when no channels ever arrived.
		if (channelGrid.getAdapter() != null) {
			EventBus.getDefault().unregister(channelGrid.getAdapter());
		}
	}
}
