/*
 * HTTP response handler adding no-op onEmpty and onSuccess(ChannelData) hooks for subclasses such
 * as ChannelCallback.
 */
package cn.garrevia.xiaoku.manager;

import cn.garrevia.xiaoku.bean.ChannelData;

public class DataCallback extends com.loopj.android.http.AsyncHttpResponseHandler
{

	public void onEmpty()
	{
	}

	public void onSuccess(ChannelData channelData)
	{
	}
}
