/*
 * Stores a successful result of PlayerManager's singer-id request as the queue in the order
 * received, notifies listeners of the new list and announces the item at currentIndex; empty and
 * failed results defer to SongLoadCallback's handling.
 */
package cn.garrevia.xiaoku.manager;

import cn.garrevia.xiaoku.bean.PagedList;

class ChannelMvCallback extends SongLoadCallback {
    final PlayerManager manager;

    ChannelMvCallback(PlayerManager playerManager) {
        this.manager = playerManager;
    }

    @Override
    public void onSuccess(PagedList pagedList) {
        this.manager.mvList = pagedList.items;
        this.manager.notifyListChanged(this.manager.mvList);
        this.manager.selectIndex(this.manager.currentIndex);
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
    }

    @Override
    public void onFailure(Throwable throwable, String content) {
        super.onFailure(throwable, content);
    }
}
