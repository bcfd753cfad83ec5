/*
 * Shows the play screen's channel column: a list of channel rows plus local entries for
 * favourites, singers and search. Rows arrive through ChannelManager: onCreateView registers this
 * fragment and asks for a refresh, and onChannelDataLoaded later fills the adapter and hides the
 * loading bar. OrderManager reports changes to hearts or singers through onHeartsChanged and
 * onSingersChanged, and both recompute which local entries are visible. A click either starts
 * favourites playback through PlayerManager or brings in the singer list or the search panel, and
 * EventBus message 1019 returns focus to the list.
 */
package cn.garrevia.xiaoku.fragment;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.adapter.ChannelListAdapter;
import cn.garrevia.xiaoku.bean.ChannelData;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.context.Constants;
import cn.garrevia.xiaoku.manager.ChannelDataListener;
import cn.garrevia.xiaoku.manager.ChannelManager;
import cn.garrevia.xiaoku.manager.OrderListener;
import cn.garrevia.xiaoku.manager.OrderManager;
import cn.garrevia.xiaoku.manager.PlayerManager;
import cn.garrevia.xiaoku.utils.ToastUtils;
import analytics.event.core.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class ChannelListFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, OrderListener, ChannelDataListener {
    /**
     * Rows last handed to the adapter; rebuilt from scratch on each channel data load.
     */
    List items;
    /**
     * Row view whose name colour and play marker are restyled on list focus changes; while it is
     * null the first visible child is styled instead.
     */
    View selectedView;
    /**
     * Row the list returns to when message 1019 arrives; starts at 0.
     */
    int savedPosition = 0;
    private EventBus eventBus;
    private Activity activity;
    private ListView listView;
    private TextView heartText;
    private TextView singerText;
    private TextView searchText;
    private ImageView heartPlayIcon;
    private ImageView singerPlayIcon;
    private RelativeLayout localLayout;
    private RelativeLayout heartLayout;
    private RelativeLayout singerLayout;
    private ProgressBar progressBar;
    private ChannelListAdapter adapter;
    private OrderManager manager;
    /**
     * Id of the last clicked singer or search entry, read by onResume to put focus back on it; it
     * stays 0 until one of them is clicked, and then onResume moves no focus.
     */
    private int lastClickedId;
    private boolean nameVisible = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.eventBus = EventBus.getDefault();
        // The EventBus and OrderManager registrations last for the fragment's whole life and are
        // undone in onDestroy, unlike the ChannelManager listener, which is tied to the view.
        this.eventBus.register(this);
        this.activity = getActivity();
        this.manager = OrderManager.getInstance();
        this.manager.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_channel_list, viewGroup, false);
        initViews(view);
        // The listener is added before the refresh so that a result delivered during the refresh
        // still reaches this fragment; onDestroyView removes it again.
        ChannelManager.getInstance().addListener(this);
        ChannelManager.getInstance().refreshChannelData();
        return view;
    }

    private void initViews(View view) {
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_loading);
        this.listView = (ListView) view.findViewById(R.id.lv_channel_fragment_list);
        this.listView.setOnFocusChangeListener(this);
        this.heartText = (TextView) view.findViewById(R.id.tv_channel_fragment_heart);
        this.heartText.setOnFocusChangeListener(this);
        this.heartText.setOnClickListener(this);
        this.singerText = (TextView) view.findViewById(R.id.tv_channel_fragment_singer);
        this.singerText.setOnFocusChangeListener(this);
        this.singerText.setOnClickListener(this);
        this.heartPlayIcon = (ImageView) view.findViewById(R.id.iv_channel_fragment_heart_play);
        this.singerPlayIcon = (ImageView) view.findViewById(R.id.iv_channel_fragment_singer_play);
        this.searchText = (TextView) view.findViewById(R.id.et_search_singer);
        this.searchText.setOnClickListener(this);
        this.adapter = new ChannelListAdapter(this.activity);
        this.listView.setAdapter(this.adapter);
        this.listView.setSelector(R.drawable.play_channel_item_selector);
        // Item clicks and item selection are handled by separate listener classes that are given
        // this fragment.
        this.listView.setOnItemClickListener(new ChannelItemClickListener(this));
        this.listView.setOnItemSelectedListener(new ChannelItemSelectedListener(this));
        this.localLayout = (RelativeLayout) view.findViewById(R.id.rl_channel_fragment_local);
        this.heartLayout = (RelativeLayout) view.findViewById(R.id.rl_channel_fragment_heart);
        this.singerLayout = (RelativeLayout) view.findViewById(R.id.rl_channel_fragment_singer);
        // Visibility is set here as well, because hearts or singers may already be stored before
        // any change callback fires.
        updateLayoutVisibility();
    }

    /**
     * The local section is hidden only when both lists are empty, and each sub-row follows its own
     * list; for example 0 heart MVs and 2 singers leave the local and singer rows visible and the
     * heart row gone.
     */
    public void updateLayoutVisibility() {
        if (this.manager.getHeartMvs().size() == 0 && this.manager.getSingers().size() == 0) {
            this.localLayout.setVisibility(View.GONE);
        } else {
            this.localLayout.setVisibility(View.VISIBLE);
        }
        if (this.manager.getHeartMvs().size() == 0) {
            this.heartLayout.setVisibility(View.GONE);
        } else {
            this.heartLayout.setVisibility(View.VISIBLE);
        }
        if (this.manager.getSingers().size() == 0) {
            this.singerLayout.setVisibility(View.GONE);
        } else {
            this.singerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the singer and search entries record lastClickedId, so returning from favourites
        // playback moves no focus here.
        switch (this.lastClickedId) {
            case R.id.tv_channel_fragment_singer:
                this.singerText.requestFocus();
                return;
            case R.id.et_search_singer:
                this.searchText.requestFocus();
                return;
            default:
                return;
        }
    }

    /**
     * EventBus calls this for every posted Message; only what 1019 is handled, by focusing the
     * list and selecting savedPosition.
     */
    public void onEvent(Message message) {
        switch (message.what) {
            case 1019:
                this.listView.requestFocus();
                this.listView.setSelection(this.savedPosition);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view's adapter and the channel listener go with it; onCreateView adds them again.
        this.eventBus.unregister(this.adapter);
        ChannelManager.getInstance().removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.eventBus != null) {
            this.eventBus.unregister(this);
        }
        // Undoes the addListener call from onCreate.
        this.manager.removeListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // On focus gain the heart and singer entries turn blue and show their play icons, and the
        // list styles one row with the selector colours.
        if (hasFocus) {
            switch (view.getId()) {
                case R.id.tv_channel_fragment_heart:
                    this.heartText.setTextColor(this.activity.getResources().getColor(R.color.item_text_blue));
                    this.heartPlayIcon.setVisibility(View.VISIBLE);
                    return;
                case R.id.tv_channel_fragment_singer:
                    this.singerText.setTextColor(this.activity.getResources().getColor(R.color.item_text_blue));
                    this.singerPlayIcon.setVisibility(View.VISIBLE);
                    return;
                case R.id.lv_channel_fragment_list:
                    ColorStateList colorStateList;
                    try {
                        // Parsed afresh on each focus gain; if parsing throws, the trace is
                        // printed and colorStateList is null.
                        colorStateList = ColorStateList.createFromXml(getResources(), getResources().getXml(R.drawable.list_item_text_color_selector));
                    } catch (Exception e) {
                        e.printStackTrace();
                        colorStateList = null;
                    }
                    // The selected row wins; otherwise getChildAt(0), which is the first row on
                    // screen rather than adapter position 0, is styled, and with no children
                    // nothing changes.
                    if (this.selectedView != null) {
                        ((TextView) this.selectedView.findViewById(R.id.tv_item_list_channel_fragment_name)).setTextColor(colorStateList);
                        this.selectedView.findViewById(R.id.iv_item_list_channel_fragment_play_img).setBackgroundResource(R.drawable.list_item_img_visibility_selector);
                        return;
                    } else if (this.listView.getChildAt(0) != null) {
                        ((TextView) this.listView.getChildAt(0).findViewById(R.id.tv_item_list_channel_fragment_name)).setTextColor(colorStateList);
                        this.listView.getChildAt(0).findViewById(R.id.iv_item_list_channel_fragment_play_img).setBackgroundResource(R.drawable.list_item_img_visibility_selector);
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
        // On focus loss the same views go back to white text and hidden or transparent play
        // markers.
        switch (view.getId()) {
            case R.id.tv_channel_fragment_heart:
                this.heartText.setTextColor(this.activity.getResources().getColor(R.color.text_white));
                this.heartPlayIcon.setVisibility(View.INVISIBLE);
                return;
            case R.id.tv_channel_fragment_singer:
                this.singerText.setTextColor(this.activity.getResources().getColor(R.color.text_white));
                this.singerPlayIcon.setVisibility(View.INVISIBLE);
                return;
            case R.id.lv_channel_fragment_list:
                if (this.selectedView != null) {
                    ((TextView) this.selectedView.findViewById(R.id.tv_item_list_channel_fragment_name)).setTextColor(this.activity.getResources().getColor(R.color.text_white));
                    this.selectedView.findViewById(R.id.iv_item_list_channel_fragment_play_img).setBackgroundResource(R.drawable.bg_transparent);
                    return;
                } else if (this.listView.getChildAt(0) != null) {
                    ((TextView) this.listView.getChildAt(0).findViewById(R.id.tv_item_list_channel_fragment_name)).setTextColor(this.activity.getResources().getColor(R.color.text_white));
                    this.listView.getChildAt(0).findViewById(R.id.iv_item_list_channel_fragment_play_img).setBackgroundResource(R.drawable.bg_transparent);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onClick(View view) {
        // A transaction is begun for every click, but only the singer and search branches commit
        // it.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The four animations cover entering, exiting and their back-stack reversals.
        transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        switch (view.getId()) {
            case R.id.tv_channel_fragment_heart:
                // Source type 3 is the value play is called with below, so a second click during
                // favourites playback only shows a toast.
                if (PlayerManager.getInstance().getSourceType() == 3) {
                    ToastUtils.showToast("亲，您现在播放的已是收藏频道！", false);
                    return;
                }
                Order channelInfo = new Order();
                channelInfo.title = "我的收藏";
                channelInfo.rid = Constants.heartTag;
                // With type 3, PlayerManager.play fills the queue from OrderManager's heart MVs
                // and sends no request.
                PlayerManager.getInstance().play(3, channelInfo);
                AnalyticsTracker.onEvent(getActivity(), "ENTER_HEART_PLAY");
                return;
            case R.id.tv_channel_fragment_singer:
                // Recorded so that onResume can focus this entry again after coming back.
                this.lastClickedId = R.id.tv_channel_fragment_singer;
                this.nameVisible = true;
                transaction.replace(R.id.fl_play_channel_list_container, new SingerListFragment());
                // Putting the replacement on the back stack lets back navigation bring this list
                // back.
                transaction.addToBackStack("PLAY_CHANNEL_FRAGMENT_PLAG");
                transaction.commit();
                // An open search panel, found by its "select_search" tag, is removed in a second
                // transaction after the singer list replaces this fragment.
                if (fm.findFragmentByTag("select_search") != null) {
                    FragmentTransaction removeTransaction = fm.beginTransaction();
                    removeTransaction.remove(fm.findFragmentByTag("select_search"));
                    removeTransaction.commit();
                }
                AnalyticsTracker.onEvent(getActivity(), "ENTER_SINGER_CHANNEL_PLAY");
                return;
            case R.id.et_search_singer:
                this.nameVisible = true;
                this.lastClickedId = R.id.et_search_singer;
                AnalyticsTracker.onEvent(getActivity(), "ENTER_SEARCH_PLAY");
                // The two-argument call replaces the four animations set above for this
                // transaction.
                transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
                // toggles the search panel
                Fragment searchPanel = fm.findFragmentByTag("select_search");
                // The "select_search" tag is also how the singer branch finds this panel.
                if (searchPanel == null) {
                    transaction.replace(R.id.fl_play_select_search_container, new SearchTypeFragment(), "select_search");
                } else {
                    transaction.remove(searchPanel);
                }
                transaction.commit();
                return;
            default:
                return;
        }
    }

    /**
     * Rows are built in this order: channelData.order, then the banners except those with mvFrom
     * 3, then the channels, then the items. The selection resets to the top and the loading bar is
     * hidden.
     */
    @Override
    public void onChannelDataLoaded(ChannelData channelData) {
        this.items = new ArrayList();
        this.items.add(channelData.order);
        for (Order channelInfo : (List<Order>) channelData.banners) {
            if (channelInfo.mvFrom != 3) {
                this.items.add(channelInfo);
            }
        }
        this.items.addAll(channelData.channels);
        this.items.addAll(channelData.items);
        this.adapter.setChannels(this.items);
        // Each load resets the selection to row 0, whatever savedPosition holds.
        this.listView.setSelection(0);
        this.progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing: rows come only from onChannelDataLoaded.
     */
    @Override
    public void onChannelsLoaded(List list) {
    }

    /**
     * Both OrderManager callbacks ignore the list they are passed and read the current sizes from
     * the manager.
     */
    @Override
    public void onSingersChanged(List list) {
        updateLayoutVisibility();
    }

    @Override
    public void onHeartsChanged(List list) {
        updateLayoutVisibility();
    }
}
