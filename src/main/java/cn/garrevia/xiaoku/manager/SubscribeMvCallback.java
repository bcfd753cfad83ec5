package cn.garrevia.xiaoku.manager;

import cn.garrevia.xiaoku.bean.PagedList;
import cn.common.lib.app.AppContext;

import java.util.List;

/**
 * Reports request outcomes as events under one tag; onSuccess is left empty and onResults does the
 * work.
 */
class SubscribeMvCallback extends SongLoadCallback
{
	final PlayerManager owner;

	SubscribeMvCallback(PlayerManager playerManager)
	{
		owner = playerManager;
	}

	@Override
	public void a(Throwable throwable, String s)
	{
		super.a(throwable, s);
		a.c.a.f.a(AppContext.context, "GET_SUBSCRIBE_MV_LIST", "REQUEST_FAILED");
	}

	@Override
	public void onEmpty()
	{
		super.onEmpty();
		a.c.a.f.a(AppContext.context, "GET_SUBSCRIBE_MV_LIST", "REQUEST_NO_DATA");
	}

	@Override
	public void onResults(List t)
	{
		// The raw results go through convertSubscribeList before listeners see them.
		owner.mvList = owner.convertSubscribeList(t);
		owner.notifyListeners(owner.mvList);
		owner.notifyListeners(owner.currentItem);
		a.c.a.f.a(AppContext.context, "GET_SUBSCRIBE_MV_LIST", "REQUEST_SUCCESS");
	}

	@Override
	public void onSuccess(PagedList pagedlist)
	{
	}
}
