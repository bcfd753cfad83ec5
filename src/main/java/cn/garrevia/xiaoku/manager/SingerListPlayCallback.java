/*
 * Handles the reply for both singer-list page sizes that loadSingerList requests: it logs the
 * body, parses it into a PagedList of singers for the SongLoadCallback, and caches it.
 */
package cn.garrevia.xiaoku.manager;

import cn.common.lib.cache.CacheStore;
import cn.common.lib.log.Logger;
import cn.garrevia.xiaoku.bean.PagedList;
import com.loopj.android.http.AsyncHttpResponseHandler;

class SingerListPlayCallback extends DelegatingCallback {

    private final SongLoadCallback callback;
    private final String cacheKey;
    final DataRequestLogic requestLogic;

    SingerListPlayCallback(DataRequestLogic dataRequestLogic, AsyncHttpResponseHandler handler, SongLoadCallback songLoadCallback, String cacheKey) {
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

            // The key carries the list prefix, category and zero-based page, so 12-per-page and
            // 7-per-page results are stored apart.
            CacheStore.saveString(cacheKey, content);
        } else {
            callback.onEmpty();
        }
    }
}
