/*
 * Parses a successful channel-list reply into ChannelData for a DataCallback and caches the raw
 * body under the requester's key, which getChannelList reads back within its one-hour limit.
 */
package cn.garrevia.xiaoku.manager;

import cn.common.lib.cache.CacheStore;
import cn.garrevia.xiaoku.bean.ChannelData;
import com.loopj.android.http.AsyncHttpResponseHandler;

class ChannelDataCallback extends DelegatingCallback {

    private final DataCallback callback;
    private final String cacheKey;
    final DataRequestLogic requestLogic;

    ChannelDataCallback(DataRequestLogic dataRequestLogic, AsyncHttpResponseHandler handler, DataCallback dataCallback, String cacheKey) {
        super(handler);
        requestLogic = dataRequestLogic;
        this.callback = dataCallback;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onSuccess(String content) {
        ChannelData channelData = new ResponseParser().parseChannelData(content);
        if (channelData != null) {
            callback.onSuccess(channelData);
            CacheStore.saveString(cacheKey, content);
        } else {
            // A null parse result is reported as empty, and nothing is written to the cache.
            callback.onEmpty();
        }
    }
}
