/*
 * Completes getPlayList's network path. The parsed list goes to onResults instead of the onSuccess
 * the other song-load handlers use, which matches getPlayList's cache-hit path.
 */
package cn.garrevia.xiaoku.manager;

import cn.common.lib.cache.CacheStore;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

/**
 * Parses songs for getPlayList and reports them through onResults; the body is cached only when
 * parsing succeeds.
 */
class PlayListCallback extends DelegatingCallback {

    private final SongLoadCallback callback;
    private final String cacheKey;
    final DataRequestLogic requestLogic;

    PlayListCallback(DataRequestLogic dataRequestLogic, AsyncHttpResponseHandler handler, SongLoadCallback songLoadCallback, String cacheKey) {
        super(handler);
        requestLogic = dataRequestLogic;
        callback = songLoadCallback;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onSuccess(String content) {
        List songs = new ResponseParser().parseSongs(content);
        if (songs != null) {
            callback.onResults(songs);
            CacheStore.saveString(cacheKey, content);
        } else {
            // Only a null list from parseSongs means onEmpty; an empty list still goes to
            // onResults and is cached.
            callback.onEmpty();
        }
    }
}
