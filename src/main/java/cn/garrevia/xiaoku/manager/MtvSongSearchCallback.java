/*
 * Logs and parses a song-search reply from getMtvListBySong into a PagedList and reports it to the
 * SongLoadCallback. It caches the raw body under the key built from the song and page, so the same
 * search within a day is served from CacheStore.
 */
package cn.garrevia.xiaoku.manager;

import cn.common.lib.cache.CacheStore;
import cn.common.lib.log.Logger;
import cn.garrevia.xiaoku.bean.PagedList;
import com.loopj.android.http.AsyncHttpResponseHandler;

class MtvSongSearchCallback extends DelegatingCallback {

    private final SongLoadCallback callback;
    private final String cacheKey;
    final DataRequestLogic requestLogic;

    MtvSongSearchCallback(DataRequestLogic dataRequestLogic, AsyncHttpResponseHandler handler, SongLoadCallback songLoadCallback, String cacheKey) {
        super(handler);
        requestLogic = dataRequestLogic;
        callback = songLoadCallback;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onSuccess(String content) {
        // In this class, requestLogic is used only for its TAG.
        Logger.debug(requestLogic.TAG, content);
        PagedList tracks = new ResponseParser().parseMtvSongs(content);
        if (tracks != null) {
            callback.onSuccess(tracks);

            CacheStore.saveString(cacheKey, content);
        } else {
            callback.onEmpty();
        }
    }
}
