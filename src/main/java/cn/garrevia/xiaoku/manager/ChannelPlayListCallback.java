/*
 * Parses a successful reply from getChannelPlayList into a PagedList, passes it to the
 * SongLoadCallback, and saves the raw body under the requester's key for reuse within a day.
 */
package cn.garrevia.xiaoku.manager;

import cn.common.lib.cache.CacheStore;
import cn.garrevia.xiaoku.bean.PagedList;
import com.loopj.android.http.AsyncHttpResponseHandler;

class ChannelPlayListCallback extends DelegatingCallback {

    private final SongLoadCallback callback;
    private final String cacheKey;
    final DataRequestLogic requestLogic;

    ChannelPlayListCallback(DataRequestLogic dataRequestLogic, AsyncHttpResponseHandler handler, SongLoadCallback songLoadCallback, String cacheKey) {
        super(handler);
        requestLogic = dataRequestLogic;
        callback = songLoadCallback;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onSuccess(String content) {
        ResponseParser parser = new ResponseParser();
        PagedList playList = parser.parseChannelPlayList(content);

        if (playList != null) {
            callback.onSuccess(playList);

            // The raw text is stored rather than the parsed list, so a later cache hit runs
            // parseChannelPlayList on it again.
            CacheStore.saveString(cacheKey, content);
        } else {
            callback.onEmpty();
        }
    }
}
