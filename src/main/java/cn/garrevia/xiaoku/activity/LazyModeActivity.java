/*
 * Lets the user pick channels for lazy mode from a two-row grid inside a horizontal scroll view.
 * It copies the saved subscriptions into subscribedChannels, listens to ChannelManager and asks it
 * for fresh data. onChannelDataLoaded then builds the grid once from banners, channels and items
 * and flags the rows whose rid is subscribed. LazyChannelGridAdapter receives channels and
 * selectedFlags, and the grid listeners receive this activity. Start saves the working list as
 * OrderManager's subscriptions and opens PlayActivity in mode 4; onDestroy turns lazy mode off
 * when OrderManager holds no subscriptions.
 */
package cn.garrevia.xiaoku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.adapter.LazyChannelGridAdapter;
import cn.garrevia.xiaoku.bean.ChannelData;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.context.Constants;
import cn.garrevia.xiaoku.manager.ChannelDataListener;
import cn.garrevia.xiaoku.manager.ChannelManager;
import cn.garrevia.xiaoku.manager.OrderManager;
import cn.garrevia.xiaoku.utils.ToastUtils;

import cn.common.lib.prefs.PrefsHelper;

import analytics.event.core.AnalyticsTracker;
import analytics.page.core.api.PageTracker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LazyModeActivity extends BaseActivity implements View.OnClickListener,
		ChannelDataListener {
	LazyChannelGridAdapter adapter;
	private GridView gridView;
	List channels;
	HorizontalScrollView scrollView;
	/**
	 * One entry per element of channels, 1 when that channel's rid is in subscribedChannels; null
	 * until the data has loaded.
	 */
	int[] selectedFlags = null;
	private ProgressBar loadingBar;
	int selectedIndex = 0;
	View selectedView;
	/**
	 * Fallbacks only; onCreate replaces both with dimension resources in pixels.
	 */
	private int spacing = 2, itemWidth = 200;
	/**
	 * Set after the first build, so later data callbacks do not rebuild the grid.
	 */
	private boolean channelsLoaded = false;
	/**
	 * Working copy of the subscriptions; OrderManager's saved list changes only when Start is
	 * pressed.
	 */
	List subscribedChannels = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lazy_mode);
		itemWidth = (int) getResources().getDimension(R.dimen.channel_grid_item_width);
		spacing = (int) getResources().getDimension(R.dimen.dimen_2dp);
		initViews();
		// Starts from the saved subscriptions, so channels already subscribed show as selected.
		for (int i = 0; i < OrderManager.getInstance().getSubscribedChannels().size(); i++) {
			subscribedChannels.add((Order) OrderManager.getInstance()
					.getSubscribedChannels().get(i));
		}
		// The listener is registered before the refresh is requested, so the reply can reach this
		// activity; onDestroy removes it.
		ChannelManager.getInstance().addListener(this);
		ChannelManager.getInstance().refreshChannelData();
	}

	public void initViews() {
		gridView = (GridView) findViewById(R.id.gv_lazy_channel);
		scrollView = (HorizontalScrollView) findViewById(R.id.hsv_lazy);
		findViewById(R.id.bt_lazy_start).setOnClickListener(this);
		loadingBar = (ProgressBar) findViewById(R.id.progress_bar_request);
		loadingBar.setVisibility(View.VISIBLE);
		findViewById(R.id.bt_lazy_start).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		gridView.requestFocus();
	}

	@Override
	public void onChannelDataLoaded(ChannelData channelData) {
		if (channelsLoaded) {
			return;
		}
		channels = new ArrayList();
		List oriChannels = channelData.banners;
		for (Object object : oriChannels) {
			Order channel = (Order) object;
			// Banners whose mvFrom is 3 are left out. The channels and items are then appended
			// after them.
			if (channel.mvFrom != 3) {
				channels.add(channel);
			}
		}
		channels.addAll(channelData.channels);
		channels.addAll(channelData.items);
		loadingBar.setVisibility(View.INVISIBLE);
		// A channel matching several subscribed entries is still flagged just 1.
		selectedFlags = new int[channels.size()];
		for (int i = 0; i < channels.size(); i++) {
			for (int j = 0; j < subscribedChannels.size(); j++) {
				if (((Order) channels.get(i)).rid
						.equals(((Order) subscribedChannels.get(j)).rid)) {
					selectedFlags[i] = 1;
				}
			}
		}
		// Two rows, so columns = ceil(n / 2): 7 channels give 4 columns, and with the default
		// sizes the grid is 4 * (200 + 2) = 808 px wide, which the scroll view can scroll. No
		// channels give 0 columns and width 0.
		int columnNum = (int) Math.ceil(channels.size() / 2.0);
		gridView.setNumColumns(columnNum);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				columnNum * (itemWidth + spacing),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemWidth);
		// NO_STRETCH keeps each column at itemWidth, which the width computed above relies on.
		gridView.setStretchMode(GridView.NO_STRETCH);
		adapter = new LazyChannelGridAdapter(this, channels, selectedFlags);
		gridView.setSelector(R.drawable.bg_transparent);
		gridView.setAdapter(adapter);
		gridView.setOnItemSelectedListener(new LazyModeSelectListener(this));
		gridView.setOnItemClickListener(new LazyChannelItemClickListener(this));
		gridView.setOnFocusChangeListener(new LazyChannelFocusListener(this));
		channelsLoaded = true;
	}

	@Override
	public void onChannelsLoaded(List channels) {

	}

	/**
	 * Removes from the working list the entries whose rid equals channel.rid; OrderManager is not
	 * touched.
	 */
	public void removeSubscribed(Order channel) {
		for (int i = 0; i < subscribedChannels.size(); i++) {
			if (((Order) subscribedChannels.get(i)).rid.equals(channel.rid)) {
				subscribedChannels.remove(i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.bt_lazy_start:
			// With nothing chosen, a toast is shown and the screen stays open.
			if (subscribedChannels.size() == 0) {
				ToastUtils.showToast("您还未订阅频道！", true);
			} else {
				// Replaces the saved subscriptions with the chosen channels and saves it before
				// lazy-mode playback starts.
				OrderManager.getInstance().clearSubscribedChannels();
				for (int i = 0; i < subscribedChannels.size(); i++) {
					OrderManager.getInstance().getSubscribedChannels().add((Order) subscribedChannels.get(i));
				}
				OrderManager.getInstance().saveNow();
				Intent intent = new Intent(this, PlayActivity.class);
				intent.putExtra("mode", 4);
				Order channel = new Order();
				channel.title = "懒人频道";
				channel.rid = Constants.lazyTag;
				intent.putExtra("channel", channel);
				startActivity(intent);
				// With IS_LAZY_MODE true, EntryActivity.openHome goes straight to PlayActivity on
				// later launches.
				PrefsHelper.putBoolean("IS_LAZY_MODE", true).commit();
				AnalyticsTracker.onEvent(this, "START_LAZY_MODE_LAZY");
				finish();
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.onResume(this);
		PageTracker.onPageStart(this, "lazymode page");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.onPause(this);
		PageTracker.onPageEnd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChannelManager.getInstance().removeListener(this);
		// adapter stays null when channel data never arrived, so there is nothing to unregister
		// from EventBus.
		if (adapter != null) {
			EventBus.getDefault().unregister(adapter);
		}
		// Leaving with no subscribed channel turns lazy mode off, so the next launch opens
		// MainActivity.
		if (OrderManager.getInstance().getSubscribedChannels().size() == 0) {
			PrefsHelper.putBoolean("IS_LAZY_MODE", false).commit();
		}
	}
}
