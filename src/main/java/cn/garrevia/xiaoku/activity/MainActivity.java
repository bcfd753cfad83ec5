/*
 * Builds the home screen: a grid of channels, a banner pager with one focusable indicator dot per
 * banner, and four shortcut tiles. onCreate registers with EventBus, ChannelManager and
 * OrderManager, lays out the views in initViews and asks ChannelManager to refresh. The first
 * onChannelDataLoaded then fills the grid, the update badge, the banners and the dots, and starts
 * a Timer that advances the pager. Focus changes scale tiles and toggle their play icons, and
 * clicks open other activities and log an analytics event. The listener, handler and adapter
 * fields are helper objects built with this activity, and onDestroy releases the registrations and
 * the timer.
 */
package cn.garrevia.xiaoku.activity;

import analytics.event.core.AnalyticsTracker;
import analytics.page.core.api.PageTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.common.lib.app.AppContext;
import cn.common.lib.prefs.PrefsHelper;
import de.greenrobot.event.EventBus;
import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.adapter.ChannelGridAdapter;
import cn.garrevia.xiaoku.context.Constants;
import cn.garrevia.xiaoku.manager.ChannelDataListener;
import cn.garrevia.xiaoku.manager.ChannelManager;
import cn.garrevia.xiaoku.manager.OrderListener;
import cn.garrevia.xiaoku.manager.OrderManager;
import cn.garrevia.xiaoku.bean.ChannelData;
import cn.garrevia.xiaoku.bean.Order;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Acts as its own click, focus, order and channel-data listener; the last two interfaces are why
 * the empty callbacks at the end exist.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, OrderListener, ChannelDataListener {

	/**
	 * 上次选中的频道位置
	 */
	int lastGridPosition = 0;
	/** 频道集合 */
	List channels;

	/** 编辑推荐集合 */
	List scrollChannels;

	/**
	 * Created on the first data delivery, and unregistered from EventBus in onDestroy.
	 */
	private ChannelGridAdapter channelAdapter;
	// 动画：消息正在加载
	private ProgressBar loadingBar;
	// 动画：轮播图正在加载
	private ProgressBar scrollLoading;
	// 频道条目数量
	private TextView updateNumView;

	/**
	 * One ImageView per banner, in the order of scrollChannels, built in onChannelDataLoaded.
	 */
	ArrayList scrollImages;
	// 频道Grid View
	GridView channelGrid;

	RelativeLayout localLayout;
	// 轮播图＋频道标题＋状态符
	FrameLayout scrollLayout;
	// 我的收藏
	private FrameLayout heartLayout;
	// 歌手频道
	private FrameLayout singerLayout;
	// 今日更新
	FrameLayout newHotLayout;
	// 往期频道
	FrameLayout previousLayout;
	// 轮播图标题
	TextView scrollTitle;

	ImageView scrollPlayIcon;
	/**
	 * Play icon inside selectedGridItem; onFocusChange shows it when the grid gains focus and
	 * hides it when the grid loses focus.
	 */
	ImageView selectedPlayIcon;
	/** 选中的Item */
	View selectedGridItem;

	/** 页面是否加载过了 */
	private boolean loaded = false;
	// 最新的频道
	private Order newestChannel;
	// 图片读取设置
	private DisplayImageOptions imageOptions;
	/**
	 * Scrolled back to the top by the EventBus message handled in onEvent.
	 */
	ScrollView mainScroll;
	// 首次进入主界面提醒懒人模式的字段
	private TextView lazyTips;

	/**
	 * Kept so that onDestroy removes the listener from the same OrderManager instance it was added
	 * to.
	 */
	private OrderManager favoriteManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registration makes onEvent receive posted Message objects; onDestroy undoes it.
		EventBus.getDefault().register(this);
		// Shared by every banner image: cached in memory and on disk, showing the loading drawable
		// until the bitmap arrives, and downsampled by powers of two.
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.img_loading)
				.resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).build();
		// Listeners are added before refreshChannelData so a delivery caused by the refresh
		// reaches this activity, and initViews runs first so the views used by onChannelDataLoaded
		// already exist.
		ChannelManager.getInstance().addListener(this);
		favoriteManager = OrderManager.getInstance();
		favoriteManager.addListener(this);
		initViews();
		ChannelManager.getInstance().refreshChannelData();
	}

	/**
	 * Only what == 1013 is handled, scrolling the page back to the top; any other Message is
	 * ignored.
	 */
	public void onEvent(Message event) {
		switch (event.what) {
		case 1013:
			mainScroll.smoothScrollTo(0, 0);
			break;
		}
	}

	ViewPager scrollPager;

	/**
	 * Holds one inflated indicator item per banner, added in onChannelDataLoaded.
	 */
	private LinearLayout indicatorContainer;

	/**
	 * Looks up views, sizes the four shortcut tiles to the grid's item width and the banner to two
	 * items plus one gap, and wires the listeners; it must run after setContentView.
	 */
	public void initViews() {
		updateNumView = (TextView) findViewById(R.id.tv_update_num);
		scrollLoading = (ProgressBar) findViewById(R.id.pb_scroll_loading);
		loadingBar = (ProgressBar) findViewById(R.id.progress_bar_loading);
		loadingBar.setVisibility(View.VISIBLE);

		int defaultItemWidth = (int) getResources().getDimension(
				R.dimen.dimen_178dp);
		int gridHorWidth = (int) getResources().getDimension(
				R.dimen.dimen_120dp);
		// 每行4个条目，剩余宽度平分为列间距
		int columnSpace = AppContext.screenWidth - defaultItemWidth
				* 4 - gridHorWidth;
		// For example, with a screen 1920 px wide, an item width of 267 px and gridHorWidth of 180
		// px, columnSpace is 1920 - 1068 - 180 = 672 and columnGap is 168; integer division drops
		// any remainder.
		int columnGap = columnSpace / 4;

		channelGrid = (GridView) findViewById(R.id.gv_main_channel);
		channelGrid.setSelector(R.drawable.bg_transparent);
		channelGrid.setOnFocusChangeListener(this);
		channelGrid.addOnLayoutChangeListener(layoutChangeListener);

		findViewById(R.id.iv_main_lazy_mode).setOnClickListener(this);
		findViewById(R.id.iv_main_search).setOnClickListener(this);
		findViewById(R.id.iv_main_help).setOnClickListener(this);

		heartLayout = (FrameLayout) findViewById(R.id.fl_main_heart);
		heartLayout.setOnFocusChangeListener(this);
		heartLayout.setOnClickListener(this);
		ViewGroup.LayoutParams heartParams = heartLayout.getLayoutParams();
		heartParams.width = defaultItemWidth;
		heartLayout.setLayoutParams(heartParams);

		singerLayout = (FrameLayout) findViewById(R.id.fl_main_singer);
		singerLayout.setOnFocusChangeListener(this);
		singerLayout.setOnClickListener(this);
		ViewGroup.LayoutParams singerParams = singerLayout.getLayoutParams();
		singerParams.width = defaultItemWidth;
		singerLayout.setLayoutParams(singerParams);

		newHotLayout = (FrameLayout) findViewById(R.id.fl_main_newhot);
		newHotLayout.setOnFocusChangeListener(this);
		newHotLayout.setOnClickListener(this);
		ViewGroup.LayoutParams newHotParams = newHotLayout.getLayoutParams();
		newHotParams.width = defaultItemWidth;
		newHotLayout.setLayoutParams(newHotParams);

		previousLayout = (FrameLayout) findViewById(R.id.fl_main_previous);
		previousLayout.setOnFocusChangeListener(this);
		previousLayout.setOnClickListener(this);
		ViewGroup.LayoutParams previousParams = previousLayout
				.getLayoutParams();
		previousParams.width = defaultItemWidth;
		previousLayout.setLayoutParams(previousParams);

		scrollLayout = (FrameLayout) findViewById(R.id.fl_main_scroll);
		scrollLayout.setOnFocusChangeListener(this);
		scrollLayout.setOnClickListener(this);
		ViewGroup.LayoutParams scrollParams = scrollLayout.getLayoutParams();
		// Spans two items, the gap between them and 2dp; with the figures above and 2dp at 3 px
		// that is 534 + 168 + 3 = 705 px.
		scrollParams.width = defaultItemWidth * 2 + columnGap
				+ (int) getResources().getDimension(R.dimen.dimen_2dp);
		scrollLayout.setLayoutParams(scrollParams);

		scrollTitle = (TextView) findViewById(R.id.tv_scroll_title);
		localLayout = (RelativeLayout) findViewById(R.id.rl_channel_local);

		scrollPager = (ViewPager) findViewById(R.id.vp_main_scroll);
		// Grid selection and item clicks are handled by helper listener objects that receive this
		// activity.
		channelGrid.setOnItemSelectedListener(new MainGridSelectedListener(this));

		indicatorContainer = (LinearLayout) findViewById(R.id.ll_main_scroll_indicator_container); 
		channelGrid.setOnItemClickListener(new MainChannelItemClickListener(this));

		loadingBar.setVisibility(View.VISIBLE);
		mainScroll = (ScrollView) findViewById(R.id.sv_main);
		lazyTips = (TextView) findViewById(R.id.tv_main_lazy_tips);

		// A missing key counts as true, so the tip shows on first launch; it keeps showing until
		// the lazy-mode button stores false under this key.
		if (PrefsHelper.getBoolean("shouldLazyTipsAppear", true)) {
			lazyTips.setVisibility(View.VISIBLE);
		}

		scrollPlayIcon = (ImageView) findViewById(R.id.iv_scroll_play);
		scrollPlayIcon.setVisibility(View.INVISIBLE);
	}

	/**
	 * Scales a view out and shows its play icon when it gains focus, and scales it back in and
	 * hides the icon when it loses focus; for the grid the effect goes to the remembered selected
	 * item, not to the grid itself.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.gv_main_channel:
			if (hasFocus) {
				if (selectedGridItem != null) {
					selectedPlayIcon.setVisibility(View.VISIBLE);
					selectedGridItem.startAnimation(AnimationUtils
							.loadAnimation(this, R.anim.grid_checked_scale_out));
					selectedGridItem.findViewById(R.id.fl_item_grid_channel_main)
							.setBackgroundResource(
									R.drawable.channel_grid_selector);
				} else {
					// With no remembered item, the first visible child is used and stored together
					// with its play icon, so the matching focus loss resets the same view.
					selectedGridItem = channelGrid.getChildAt(0);
					if (selectedGridItem != null) {
						selectedGridItem
								.startAnimation(AnimationUtils.loadAnimation(
										this, R.anim.grid_checked_scale_out));
						selectedPlayIcon = (ImageView) selectedGridItem
								.findViewById(R.id.iv_item_grid_channel_play);
						selectedPlayIcon.setVisibility(View.VISIBLE);
						selectedGridItem.findViewById(R.id.fl_item_grid_channel_main)
							.setBackgroundResource(R.drawable.channel_grid_selector);
					}
				}
			} else {
				if (selectedGridItem != null) {					
					selectedPlayIcon.setVisibility(View.INVISIBLE);
					selectedGridItem.startAnimation(AnimationUtils
							.loadAnimation(this, R.anim.grid_checked_scale_in));
					selectedGridItem.findViewById(R.id.fl_item_grid_channel_main).setBackgroundResource(
							R.drawable.bg_grid_item_normal);
				} else {
					channelGrid.getChildAt(0).startAnimation(
							AnimationUtils.loadAnimation(this,
									R.anim.grid_checked_scale_in));
					channelGrid.getChildAt(0)
						.findViewById(R.id.fl_item_grid_channel_main)
						.setBackgroundResource(R.drawable.bg_grid_item_normal);
				}
			}
			break;
		// Each shortcut tile follows the same pattern, each with its own play icon id.
		case R.id.fl_main_newhot:
			if (hasFocus) {
				view.findViewById(R.id.iv_main_newhot_play).setVisibility(
						View.VISIBLE);
				view.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.grid_checked_scale_out));
			} else {
				view.findViewById(R.id.iv_main_newhot_play).setVisibility(
						View.INVISIBLE);
				view.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.grid_checked_scale_in));
			}
			break;
		case R.id.fl_main_heart:
			if (hasFocus) {
				view.findViewById(R.id.iv_main_heart_play).setVisibility(
						View.VISIBLE);
				view.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.grid_checked_scale_out));
			} else {
				view.findViewById(R.id.iv_main_heart_play).setVisibility(
						View.INVISIBLE);
				view.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.grid_checked_scale_in));
			}
			break;
		case R.id.fl_main_singer:
			if (hasFocus) {
				view.findViewById(R.id.iv_main_singer_play).setVisibility(
						View.VISIBLE);
				view.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.grid_checked_scale_out));
			} else {
				view.findViewById(R.id.iv_main_singer_play).setVisibility(
						View.INVISIBLE);
				view.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.grid_checked_scale_in));
			}
			break;
		case R.id.fl_main_previous:
			if (hasFocus) {
				view.findViewById(R.id.iv_main_previous_play).setVisibility(
						View.VISIBLE);
				view.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.grid_checked_scale_out));
			} else {
				view.findViewById(R.id.iv_main_previous_play).setVisibility(
						View.INVISIBLE);
				view.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.grid_checked_scale_in));
			}
			break;
		}
	}

	private void showExitDialog() {
		try {
			// show() comes before setContentView because AlertDialog builds its default layout
			// when first shown, which would otherwise replace the custom one.
			AlertDialog exitDialog = new AlertDialog.Builder(this).create();
			exitDialog.show();
			exitDialog.getWindow().setContentView(R.layout.exit_dialog_layout);
			exitDialog.getWindow()
					.findViewById(R.id.btExitDialogOk)
					.setOnClickListener(new MainExitAlertListener(this, exitDialog));
			exitDialog.getWindow()
					.findViewById(R.id.btExitDialogCancel)
					.setOnClickListener(new MainDialogCloseListener(this, exitDialog));
		} catch (Exception e) {
			// 自定义布局不可用时退回系统对话框
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定退出吗？")
					.setPositiveButton("确定",
							new MainExitDialogListener(this))
					.setNegativeButton("取消",
							new MainDialogButtonListener(this)).create().show();
		}
	}

	/**
	 * Shown when the favourites tile is clicked with no hearts; its single button gets a listener
	 * that is handed the dialog.
	 */
	private void showNoLoveDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_no_love);
		dialog.getWindow()
				.findViewById(R.id.btPlayControllerExitOk)
				.setOnClickListener(new MainDialogDismissListener(this, dialog));
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back never finishes the activity directly; leaving goes through
		// the exit dialog.
		showExitDialog();
	}

	/**
	 * Each shortcut tile opens its own screen and records an event name through
	 * AnalyticsTracker.onEvent.
	 */
	@Override
	public void onClick(View v) {
		// A fresh Intent per click; each case fills in its target class and extras before starting
		// it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_main_help:
			intent.setClass(this, HelpActivity.class);
			startActivity(intent);
			AnalyticsTracker.onEvent(this,
					"ENTER_HELP");
			break;
		case R.id.iv_main_search:
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			AnalyticsTracker.onEvent(this,
					"ENTER_SEARCH_MAIN");
			break;
		case R.id.iv_main_lazy_mode:
			// Persisting false keeps initViews from showing the lazy-mode tip on later launches,
			// and the tip is hidden at once as well.
			PrefsHelper.putBoolean("shouldLazyTipsAppear",
					false).commit();
			lazyTips.setVisibility(View.INVISIBLE);
			intent.setClass(this, LazyModeActivity.class);
			startActivity(intent);
			AnalyticsTracker.onEvent(this,
					"ENTER_CHANNEL_SUBSCRIBE");
			break;
		case R.id.fl_main_heart:
			// PlayActivity gets mode 3 and a synthetic Order whose rid is Constants.heartTag; with
			// no hearts the dialog appears instead, and the event is logged either way.
			if (OrderManager.getInstance().getHeartMvs().size() != 0) {
				intent.putExtra("mode", 3);
				Order order = new Order();
				order.title = "我的收藏";
				order.rid = Constants.heartTag;
				intent.putExtra("channel", order);
				intent.setClass(this, PlayActivity.class);
				startActivity(intent);
			} else {
				showNoLoveDialog();
			}
			AnalyticsTracker.onEvent(this,
					"ENTER_HEART_MAIN");
			break;
		case R.id.fl_main_singer:
			intent.setClass(this, SingerChannelActivity.class);
			startActivity(intent);
			AnalyticsTracker.onEvent(this,
					"ENTER_SINGER_CHANNEL_MAIN");
			break;
		case R.id.fl_main_newhot:
			// Before the first channel data arrives there is no newest order, so the click only
			// shows a toast and logs no event.
			if (newestChannel == null) {
				Toast.makeText(this, "暂未获取到频道数据，请稍后再试！",
						Toast.LENGTH_LONG).show();
				return;
			}
			intent.putExtra("mode", 5);
			updateNumView.setVisibility(View.GONE);

			// Storing the click time suppresses the update badge in onChannelDataLoaded for the
			// next hour.
			PrefsHelper.putLong("LAST_CLICK_NEWEST_TIME",
					System.currentTimeMillis()).commit();

			intent.putExtra("channel", newestChannel);
			intent.setClass(this, PlayActivity.class);
			startActivity(intent);
			AnalyticsTracker.onEvent(this,
					"ENTER_NEW_CHANNEL_MAIN");
			break;
		case R.id.fl_main_previous:
			intent.setClass(this, OldChannelActivity.class);
			startActivity(intent);
			AnalyticsTracker.onEvent(this,
					"ENTER_PREVIOUS_CHANNEL_MAIN");
			break;
		}
	}

	@Override
	public void onChannelDataLoaded(ChannelData channelData) {
		// Only the first delivery is used; later ones return at once, so the grid, dots and timer
		// are built only once.
		if (loaded) {
			return;
		}
		// The grid gets the channels and the pager gets the banners.
		// newestChannel is dereferenced below, so a null order would throw.
		channels = channelData.channels;
		scrollChannels = channelData.banners;
		newestChannel = channelData.order;
		channelAdapter = new ChannelGridAdapter(this, channels);
		channelGrid.setAdapter(channelAdapter);
		loadingBar.setVisibility(View.INVISIBLE);
		scrollLoading.setVisibility(View.INVISIBLE);
		loaded = true;
		TextView newestTitle = (TextView) newHotLayout
				.findViewById(R.id.tv_main_newhot_title);
		newestTitle.setText("今日更新");

		// Status 0 or less hides the badge, above 99 shows "99+", and anything else shows the
		// count: status 150 gives "99+", 7 gives "7".
		if (newestChannel.status <= 0) {
			updateNumView.setVisibility(View.GONE);
		} else {
			if (newestChannel.status > 99) {
				updateNumView.setText("99+");
			} else {
				updateNumView.setText(newestChannel.status + "");
			}
			long lastClickTime = PrefsHelper.getLong(
					"LAST_CLICK_NEWEST_TIME", 0L);

			long intervals = System.currentTimeMillis() - lastClickTime;

			// 距上次点击超过一小时才再次显示更新数
			long hours = intervals / 1000 / 60 / 60;
			// Whole hours after integer division: 59 minutes gives 0 and leaves the badge's
			// visibility unchanged, while 61 minutes gives 1 and shows it; with no stored click
			// the default 0 makes the interval the whole current epoch time, so it shows.
			if (hours >= 1) {
				updateNumView.setVisibility(View.VISIBLE);
			}
		}
		// 轮播图赋值
		scrollImages = new ArrayList();
		// Each banner starts with the loading drawable, and ImageLoader replaces it with the
		// Order's cover asynchronously; with no banners both loops are skipped, so no dot takes
		// focus and the tiles keep their left-focus targets.
		for (int i = 0; i < scrollChannels.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.img_loading);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ImageLoader.getInstance().displayImage(((Order) scrollChannels.get(i)).cover, imageView,
					imageOptions);
			scrollImages.add(imageView);
		}

		// Dots are built from scrollChannels in the same order as scrollImages, so dot i and page
		// i come from the same banner.
		indicatorViews = new ArrayList();
		for (int i = 0; i < scrollChannels.size(); i++) {
			View indicatorView = LayoutInflater.from(this).inflate(
					R.layout.indicator_item, null);
			ImageView indicator = (ImageView) indicatorView
					.findViewById(R.id.iv_indicator_focus);
			// 指示点的id从2000开始，按序号递增
			indicator.setId(i + 2000);
			indicator.setOnFocusChangeListener(focusListener);
			indicator.setOnClickListener(indicatorClickListener);
			// Pressing down from any dot moves focus into the channel grid.
			indicator.setNextFocusDownId(R.id.gv_main_channel);
			indicatorViews.add(indicatorView);
			indicatorContainer.addView(indicatorView);

			// The first dot is drawn selected and takes the initial focus.
			if (i == 0) {
				ImageView scroll = (ImageView) indicatorView
						.findViewById(R.id.iv_indicator_scroll);
				scroll.setImageResource(R.drawable.scroll_indicator_select);
				indicator.requestFocus();
			}
			// The last dot, for example id 2002 with three banners, becomes the left-focus target
			// of the today-update and previous tiles.
			if (i == scrollChannels.size() - 1) {
				newHotLayout.setNextFocusLeftId(indicator.getId());
				previousLayout.setNextFocusLeftId(indicator.getId());
			}
		}
		scrollPager.setOnPageChangeListener(pageChangeListener);
		scrollPager.setAdapter(pagerAdapter);
		// From here the pager auto-advances every 3000 ms, starting 3000 ms after the load,
		// through MainAutoScrollTask, until onDestroy cancels the timer.
		timer = new Timer();
		MainAutoScrollTask autoScrollTask = new MainAutoScrollTask(this);
		timer.schedule(autoScrollTask, 3000L, 3000L);
	}

	/**
	 * Null until the first data delivery, which is why onDestroy checks it.
	 */
	private Timer timer;

	/**
	 * These helper fields are created while the activity is constructed, before onCreate, so they
	 * exist by the time initViews and onChannelDataLoaded attach them.
	 */
	public View.OnFocusChangeListener focusListener = new MainCategoryFocusListener(this);

	public View.OnClickListener indicatorClickListener = new MainChannelClickListener(this);

	/**
	 * Starts at 0, the page whose dot onChannelDataLoaded draws selected.
	 */
	int selectedPage = 0;

	ArrayList indicatorViews;

	public PagerAdapter pagerAdapter = new MainPagerAdapter(this);

	View.OnLayoutChangeListener layoutChangeListener = new MainLayoutChangeListener(this);

	boolean scrollEnabled = true;

	Handler messageHandler = new MainScrollHandler(this);

	public ViewPager.OnPageChangeListener pageChangeListener = new MainPageChangeListener(this);

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.onResume(this);
		// Paired with onPause so each visit to this page is tracked under "main page".
		PageTracker.onPageStart(this, "main page");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what onCreate and the first data delivery registered and started.
		EventBus.getDefault().unregister(this);
		ChannelManager.getInstance().removeListener(this);
		favoriteManager.removeListener(this);
		// channelAdapter stays null if no data ever arrived.
		if (channelAdapter != null) {
			EventBus.getDefault().unregister(channelAdapter);
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.onPause(this);
		PageTracker.onPageEnd();
	}

	/**
	 * These callbacks are required by the listener interfaces; this screen does not react to
	 * changes in favourites, singers or the plain channel list.
	 */
	@Override
	public void onHeartsChanged(List hearts) {
	}

	@Override
	public void onSingersChanged(List singers) {
	}

	@Override
	public void onChannelsLoaded(List channels) {
	}
}
