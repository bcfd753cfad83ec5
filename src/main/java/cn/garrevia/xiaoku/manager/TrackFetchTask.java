/*
 * Handles the body of a successful song request: it logs the body, parses it into a PagedList,
 * hands the list to the song callback and caches the raw text under cacheKey. If parsing gives
 * null, it calls onEmpty instead. Start, finish and failure events are forwarded to the delegate.
 */
package cn.garrevia.xiaoku.manager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import cn.common.lib.cache.CacheStore;
import cn.common.lib.log.Logger;
import cn.garrevia.xiaoku.bean.PagedList;

class TrackFetchTask extends DelegatingCallback {

    final DataRequestLogic owner;
    private final SongLoadCallback callback;
    private final String cacheKey;

    TrackFetchTask(DataRequestLogic logic, AsyncHttpResponseHandler delegate, SongLoadCallback callback, String cacheKey) {
        super(delegate);
        this.owner = logic;
        this.callback = callback;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onSuccess(String content) {
        Logger.debug(owner.TAG, content);
        PagedList result = new ResponseParser().parseMvEntities(content);
        if (result != null) {
            this.callback.onSuccess(result);
            // The raw response text is cached only after a successful parse, never the parsed
            // list.
            CacheStore.saveString(this.cacheKey, content);
        } else {
            this.callback.onEmpty();
        }
    }

}
