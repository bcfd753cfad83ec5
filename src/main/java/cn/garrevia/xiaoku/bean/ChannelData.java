/*
 * Holds a channel response; ChannelCallback reads items as the channel list.
 */
package cn.garrevia.xiaoku.bean;

import java.util.List;

public class ChannelData
{
	public List channels;
	public List banners;
	public Order order;
	public List items;
}
