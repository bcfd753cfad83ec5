/*
 * Receives the subscribed-MV results for PlayerManager and records an analytics event for each
 * outcome. Results arrive through onResults, which replaces the owner's MV list, notifies
 * listeners and passes the current index to selectIndex; onSuccess(PagedList) is left empty, so
 * page-shaped results are ignored here.
 */
package cn.garrevia.xiaoku.manager;

import cn.garrevia.xiaoku.bean.PagedList;
import cn.common.lib.app.AppContext;
import analytics.event.core.AnalyticsTracker;

import java.util.List;

class SubscribeMvCallback extends SongLoadCallback
{
	final PlayerManager owner;

	SubscribeMvCallback(PlayerManager playerManager)
	{
		owner = playerManager;
	}

	@Override
	public void onFailure(Throwable throwable, String content)
	{
		super.onFailure(throwable, content);
		AnalyticsTracker.onEvent(AppContext.context, "GET_SUBSCRIBE_MV_LIST", "REQUEST_FAILED");
	}

	@Override
	public void onEmpty()
	{
		super.onEmpty();
		AnalyticsTracker.onEvent(AppContext.context, "GET_SUBSCRIBE_MV_LIST", "REQUEST_NO_DATA");
	}

	@Override
	public void onResults(List t)
	{
		// The raw results go through flattenShuffled before listeners see them.
		owner.mvList = owner.flattenShuffled(t);
		owner.notifyListChanged(owner.mvList);
		owner.selectIndex(owner.currentIndex);
		AnalyticsTracker.onEvent(AppContext.context, "GET_SUBSCRIBE_MV_LIST", "REQUEST_SUCCESS");
	}

	@Override
	public void onSuccess(PagedList pagedlist)
	{
	}
}
