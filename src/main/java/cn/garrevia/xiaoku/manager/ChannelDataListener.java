/*
 * Receives ChannelManager updates: the channel list from loadChannels and the full response from
 * refreshChannelData.
 */
package cn.garrevia.xiaoku.manager;

import cn.garrevia.xiaoku.bean.ChannelData;

import java.util.List;

public interface ChannelDataListener
{
	public abstract void onChannelsLoaded(List channels);

	public abstract void onChannelDataLoaded(ChannelData channelData);
}
