/*
 * Handles the channel-data request started by ChannelManager.refreshChannelData: on success it
 * caches the response and its items on the owner, then notifies listeners; failure and empty
 * results only record an analytics event.
 */
package cn.garrevia.xiaoku.manager;

import cn.garrevia.xiaoku.bean.ChannelData;
import cn.common.lib.app.AppContext;
import analytics.event.core.AnalyticsTracker;

class ChannelCallback extends DataCallback
{
	final ChannelManager owner;

	ChannelCallback(ChannelManager channelManager)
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
	public void onSuccess(ChannelData channelData)
	{
		// channelData is stored first, so later refreshChannelData calls serve it without a new
		// request.
		owner.channelData = channelData;
		owner.channels = channelData.items;
		owner.notifyChannelDataLoaded(channelData);
		AnalyticsTracker.onEvent(AppContext.context, "GET_CHANNEL_LIST", "REQUEST_SUCCESS");
	}
}
