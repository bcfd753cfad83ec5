/*
 * Turns a successful reply to the channel-list request into a PagedList of previous channels for a
 * SongLoadCallback, and stores the raw body in CacheStore under the key the requester chose.
 */
package cn.garrevia.xiaoku.manager;

import cn.common.lib.cache.CacheStore;
import cn.garrevia.xiaoku.bean.PagedList;
import com.loopj.android.http.AsyncHttpResponseHandler;

class ChannelBarCallback extends DelegatingCallback {

    private final SongLoadCallback callback;
    private final String cacheKey;
    final DataRequestLogic requestLogic;

    ChannelBarCallback(DataRequestLogic dataRequestLogic, AsyncHttpResponseHandler handler, SongLoadCallback songLoadCallback, String cacheKey) {
        super(handler);
        requestLogic = dataRequestLogic;
        callback = songLoadCallback;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onSuccess(String content) {
        ResponseParser parser = new ResponseParser();
        PagedList channels = parser.parsePreviousChannels(content);
        if (channels != null) {
            callback.onSuccess(channels);

            // The body is saved only after a successful parse and after the callback returns, so a
            // body that fails to parse is never cached.
            CacheStore.saveString(cacheKey, content);
        } else {
            callback.onEmpty();
        }
    }
}
