/*
 * Holds one shared playback queue of MV items and the position in it. play clears the queue,
 * records the source type and id, and then either sends a request with a callback bound to this
 * manager, or fills mvList directly from favourites or a cached list; the shown MvListCallback and
 * ChannelMvCallback store the items in mvList and call selectIndex. Registered MvListeners get
 * onMvRequestEnd when play starts, then onMvListLoaded for the new list and onMvLoaded for each
 * current item. next and previous move currentIndex through the list, wrapping at both ends.
 */
package cn.garrevia.xiaoku.manager;

import cn.common.lib.prefs.PrefsHelper;
import cn.garrevia.xiaoku.bean.MvInfo;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.bean.PagedList;
import cn.garrevia.xiaoku.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class PlayerManager {
    public static PlayerManager instance;
    /**
     * Position in mvList; play sets it to 0 before any list arrives, and loaders re-select it once
     * items are stored.
     */
    int currentIndex = 0;
    /**
     * The loading path play took: 1 and 5 request by channel id, 2 by singer rid, 3 favourites, 4
     * subscribed channels, 6 cached list, 7 singer title; 0 before any play.
     */
    int sourceType = 0;
    List mvList;
    private String sourceId = "";
    private Order currentChannel;
    private LinkedList listeners;
    private List cachedList;

    /**
     * Created on the first call and reused afterwards.
     */
    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * Joins the rid of every subscribed channel, each prefixed with "_". For example, rids a
     * and b give "_a_b", which is sent as "a_b". An empty list shows a toast and sends no
     * request.
     */
    private void loadSubscribedChannels() {
        String rids = "";
        Iterator it = OrderManager.getInstance().getSubscribedChannels().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            rids = rids + "_" + ((Order) it.next()).rid;
        }
        if (rids.length() <= 0) {
            ToastUtils.showToast("您还未订阅任何频道！", false);
            return;
        }
        // drop the leading separator
        DataRequestLogic.getInstance().getPlayList(rids.substring(1), new SubscribeMvCallback(this));
    }

    public void addListener(MvListener listener) {
        // The listener list is created on the first add.
        if (this.listeners == null) {
            this.listeners = new LinkedList();
        }
        this.listeners.add(listener);
    }

    public void removeListener(MvListener listener) {
        // Removing any listener also resets currentIndex to 0.
        this.currentIndex = 0;
        this.listeners.remove(listener);
    }

    /**
     * play calls this before loading anything, so listeners get onMvRequestEnd ahead of
     * onMvListLoaded and onMvLoaded.
     */
    public void notifyListeners() {
        for (int i = 0; i < this.listeners.size(); i++) {
            MvListener mvListener = (MvListener) this.listeners.get(i);
            if (mvListener != null) {
                mvListener.onMvRequestEnd();
            }
        }
    }

    public void notifyListChanged(List list) {
        for (int i = 0; i < this.listeners.size(); i++) {
            MvListener mvListener = (MvListener) this.listeners.get(i);
            if (mvListener != null) {
                mvListener.onMvListLoaded(list);
            }
        }
    }

    public void notifyItemChanged(MvInfo mvInfo) {
        for (int i = 0; i < this.listeners.size(); i++) {
            MvListener mvListener = (MvListener) this.listeners.get(i);
            if (mvListener != null) {
                mvListener.onMvLoaded(mvInfo);
            }
        }
    }

    public void setCachedList(List list) {
        // Stored as given; a later play with type 6 uses this very list object as mvList.
        this.cachedList = list;
    }

    public void play(int sourceType, Order channelInfo) {
        if (this.mvList == null) {
            this.mvList = new ArrayList();
        }
        // Clearing comes before loading, so until a loader runs the queue is empty and next and
        // previous return false.
        this.mvList.clear();
        this.currentChannel = channelInfo;
        this.sourceType = sourceType;
        this.sourceId = channelInfo.rid;
        this.currentIndex = 0;
        notifyListeners();
        // Any other source type only clears the queue and notifies listeners.
        if (this.sourceType == 1 || this.sourceType == 5) {
            requestMvList(this.sourceId);
        } else if (this.sourceType == 2) {
            requestMvsBySingerId(channelInfo.rid);
        } else if (this.sourceType == 3) {
            loadFavorites();
        } else if (this.sourceType == 4) {
            loadSubscribedChannels();
        } else if (this.sourceType == 6) {
            loadCachedList();
        } else if (this.sourceType == 7) {
            requestMvsBySingerName(channelInfo.title);
        }
    }

    private void requestMvList(String channelId) {
        DataRequestLogic.getInstance().getChannelPlayList(channelId, new MvListCallback(this));
    }

    private void requestMvsBySingerId(String singerId) {
        DataRequestLogic.getInstance().getMvEntityListBySinger(singerId, new ChannelMvCallback(this));
    }

    private void requestMvsBySingerName(String singerName) {
        DataRequestLogic.getInstance().getMtvListBySinger(singerName, new SingerMvCallback(this));
    }

    private void loadCachedList() {
        // No copy is made, so mvList and cachedList refer to the same list afterwards.
        this.mvList = this.cachedList;
        notifyListChanged(this.mvList);
        selectIndex(this.currentIndex);
    }

    public void loadFavorites() {
        // The stored heart MVs are copied and then reversed, so stored [a, b, c] becomes the queue
        // [c, b, a].
        this.mvList.clear();
        for (int i = 0; i < OrderManager.getInstance().getHeartMvs().size(); i++) {
            this.mvList.add((MvInfo) OrderManager.getInstance().getHeartMvs().get(i));
        }
        Collections.reverse(this.mvList);
        notifyListChanged(this.mvList);
        selectIndex(this.currentIndex);
    }

    /**
     * Each round draws a random remaining element and removes it from the input, so the passed
     * list is empty afterwards; for example [a, b, c] may become [b, c, a].
     */
    public List shuffle(List list) {
        ArrayList arrayList = new ArrayList();
        while (list.size() > 0) {
            int nextInt = new Random().nextInt(list.size());
            arrayList.add((MvInfo) list.get(nextInt));
            list.remove(nextInt);
        }
        return arrayList;
    }

    /**
     * Joins the items of each PagedList in order, then shuffles the combined list.
     */
    public List flattenShuffled(List list) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            arrayList.addAll(((PagedList) list.get(i)).items);
        }
        return shuffle(arrayList);
    }

    /**
     * currentIndex is set even when out of range; listeners hear of an item only when the index is
     * below the list size, so an empty list stays silent.
     */
    public void selectIndex(int index) {
        this.currentIndex = index;
        if (index < this.mvList.size()) {
            notifyItemChanged((MvInfo) this.mvList.get(this.currentIndex));
        }
    }

    public MvInfo getCurrentItem() {
        // Returns null when the index is past the end, such as with an empty list.
        return this.currentIndex >= this.mvList.size() ? null : (MvInfo) this.mvList.get(this.currentIndex);
    }

    public boolean next() {
        if (this.mvList.size() == 0) {
            return false;
        }
        // a stored PLAY_ORDER of 1 selects random playback
        if (PrefsHelper.getInt("PLAY_ORDER", 0) == 1) {
            // Random mode may pick the current index again.
            this.currentIndex = new Random().nextInt(this.mvList.size());
        } else {
            // Sequential order wraps: with 4 items, index 3 goes to 0.
            this.currentIndex = (this.currentIndex + 1) % this.mvList.size();
        }
        notifyItemChanged((MvInfo) this.mvList.get(this.currentIndex));
        return true;
    }

    public boolean previous() {
        if (this.mvList.size() == 0) {
            return false;
        }
        // Adding the size before subtracting keeps the result non-negative: with 4 items, index 0
        // becomes 4 and then 3, while index 2 simply becomes 1.
        if (this.currentIndex <= 0) {
            this.currentIndex += this.mvList.size();
        }
        this.currentIndex = (this.currentIndex - 1) % this.mvList.size();
        notifyItemChanged((MvInfo) this.mvList.get(this.currentIndex));
        return true;
    }

    public int getIndex() {
        return this.currentIndex;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public Order getCurrentChannel() {
        return this.currentChannel;
    }

    public int getSourceType() {
        return this.sourceType;
    }
}
