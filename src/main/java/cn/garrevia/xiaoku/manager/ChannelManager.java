/*
 * Lazily created singleton that caches channel data and passes updates to registered listeners.
 * loadChannels serves any cached list at once and still requests a fresh one, while
 * refreshChannelData requests only while no response is cached; the callbacks write channels and
 * channelData back into this object.
 */
package cn.garrevia.xiaoku.manager;

import cn.garrevia.xiaoku.bean.ChannelData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChannelManager
{
	private LinkedList listeners;
	List channels;
	ChannelData channelData;
	public static ChannelManager instance;

	public static ChannelManager getInstance()
	{
		if (instance == null)
			instance = new ChannelManager();
		return instance;
	}

	public ChannelManager()
	{
		channels = new ArrayList();
		listeners = new LinkedList();
	}

	public void addListener(ChannelDataListener listener)
	{
		if (listeners == null)
			listeners = new LinkedList();
		listeners.add(listener);
	}

	public void removeListener(ChannelDataListener listener)
	{
		listeners.remove(listener);
	}

	public void notifyChannelDataLoaded(ChannelData channelData)
	{
		int index = 0;
		// Null entries in the listener list are skipped.
		while (index < listeners.size())
		{
			ChannelDataListener listener = (ChannelDataListener) listeners.get(index);
			if (listener != null)
				listener.onChannelDataLoaded(channelData);
			index++;
		}
	}

	public void notifyChannelsChanged(List channels)
	{
		int index = 0;
		while (index < listeners.size())
		{
			ChannelDataListener listener = (ChannelDataListener) listeners.get(index);
			if (listener != null)
				listener.onChannelsLoaded(channels);
			index++;
		}
	}

	public void loadChannels()
	{
		// With cached channels, listeners get them now and again when the request succeeds; an
		// empty cache waits for the request.
		if (channels.size() != 0)
			notifyChannelsChanged(channels);
		DataRequestLogic.getInstance().getPreviousChannelList(new ChannelListCallback(this));
	}

	public void refreshChannelData()
	{
		if (channelData != null)
		{
			notifyChannelDataLoaded(channelData);
		} else
		{
			DataRequestLogic.getInstance().getChannelList(new ChannelCallback(this));
		}
	}
}
