/*
 * Logs the raw reply to a keyword singer search, parses it into a PagedList of singers, and
 * reports it to the SongLoadCallback. On success it caches the body under a key built from the
 * category, keyword and zero-based page.
 */
package cn.garrevia.xiaoku.manager;

import cn.common.lib.cache.CacheStore;
import cn.common.lib.log.Logger;
import cn.garrevia.xiaoku.bean.PagedList;
import com.loopj.android.http.AsyncHttpResponseHandler;

class SingerKeywordListCallback extends DelegatingCallback {

    private final SongLoadCallback callback;
    private final String cacheKey;
    final DataRequestLogic requestLogic;

    SingerKeywordListCallback(DataRequestLogic dataRequestLogic, AsyncHttpResponseHandler handler, SongLoadCallback songLoadCallback, String cacheKey) {
        super(handler);
        requestLogic = dataRequestLogic;
        callback = songLoadCallback;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onSuccess(String content) {
        Logger.debug(requestLogic.TAG, content);
        PagedList list = new ResponseParser().parseSingers(content);
        if (list != null) {
            callback.onSuccess(list);

            // Nothing is written when the parse returns null, so any entry already stored under
            // this key stays as it was.
            CacheStore.saveString(cacheKey, content);
        } else {
            callback.onEmpty();
        }
    }
}
