package cn.garrevia.xiaoku.manager;

import cn.garrevia.xiaoku.bean.PagedList;
import cn.common.lib.app.AppContext;

class ChannelListCallback extends SongLoadCallback
{
	final ChannelManager owner;

	ChannelListCallback(ChannelManager other)
	{
		owner = other;
	}

	@Override
	public void a(Throwable throwable, String s)
	{
		a.c.a.f.a(AppContext.context, "GET_CHANNEL_LIST", "REQUEST_FAILED");
	}

	@Override
	public void onEmpty()
	{
		a.c.a.f.a(AppContext.context, "GET_CHANNEL_LIST", "REQUEST_NO_DATA");
	}

	@Override
	public void onSuccess(PagedList list)
	{
		// Overwrites the cached list, also the one ChannelCallback set.
		owner.channels = list.items;
		owner.notifyChannelsChanged(owner.channels);
		a.c.a.f.a(AppContext.context, "GET_CHANNEL_LIST", "REQUEST_SUCCESS");
	}
}
