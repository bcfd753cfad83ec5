/*
 * Handles the result of PlayerManager's channel play-list request. A success replaces the queue,
 * notifies listeners of the list and selects currentIndex, and every outcome also logs a
 * GET_MV_LIST analytics event with its result. Empty and failed responses otherwise defer to
 * SongLoadCallback.
 */
package cn.garrevia.xiaoku.manager;

import cn.common.lib.app.AppContext;
import cn.garrevia.xiaoku.bean.PagedList;
import analytics.event.core.AnalyticsTracker;

class MvListCallback extends SongLoadCallback {
    final PlayerManager manager;

    MvListCallback(PlayerManager playerManager) {
        this.manager = playerManager;
    }

    @Override
    public void onSuccess(PagedList pagedList) {
        // source type 5 keeps the received order, the others are shuffled
        if (this.manager.sourceType == 5) {
            this.manager.mvList = pagedList.items;
        } else {
            // shuffle empties pagedList.items as it builds the new list.
            this.manager.mvList = this.manager.shuffle(pagedList.items);
        }
        this.manager.notifyListChanged(this.manager.mvList);
        this.manager.selectIndex(this.manager.currentIndex);
        AnalyticsTracker.onEvent(AppContext.context, "GET_MV_LIST", "REQUEST_SUCCESS");
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        AnalyticsTracker.onEvent(AppContext.context, "GET_MV_LIST", "REQUEST_NO_DATA");
    }

    @Override
    public void onFailure(Throwable throwable, String content) {
        super.onFailure(throwable, content);
        AnalyticsTracker.onEvent(AppContext.context, "GET_MV_LIST", "REQUEST_FAILED");
    }
}
