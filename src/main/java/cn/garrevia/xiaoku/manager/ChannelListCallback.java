/*
 * Handles the previous-channel-list request from ChannelManager.loadChannels: on success it
 * replaces the owner's channel list with the page items and notifies listeners; failure or empty
 * results only record an analytics event under the same GET_CHANNEL_LIST key that ChannelCallback
 * uses.
 */
package cn.garrevia.xiaoku.manager;

import cn.garrevia.xiaoku.bean.PagedList;
import cn.common.lib.app.AppContext;
import analytics.event.core.AnalyticsTracker;

class ChannelListCallback extends SongLoadCallback
{
	final ChannelManager owner;

	ChannelListCallback(ChannelManager channelManager)
	{
		owner = channelManager;
	}

	@Override
	public void onFailure(Throwable throwable, String content)
	{
		AnalyticsTracker.onEvent(AppContext.context, "GET_CHANNEL_LIST", "REQUEST_FAILED");
	}

	@Override
	public void onEmpty()
	{
		AnalyticsTracker.onEvent(AppContext.context, "GET_CHANNEL_LIST", "REQUEST_NO_DATA");
	}

	@Override
	public void onSuccess(PagedList list)
	{
		owner.channels = list.items;
		owner.notifyChannelsChanged(owner.channels);
		AnalyticsTracker.onEvent(AppContext.context, "GET_CHANNEL_LIST", "REQUEST_SUCCESS");
	}
}
