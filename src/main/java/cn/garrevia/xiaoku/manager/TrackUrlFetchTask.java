package cn.garrevia.xiaoku.manager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import cn.common.lib.cache.CacheStore;
import cn.common.lib.log.Logger;
import cn.garrevia.xiaoku.bean.PagedList;

/**
 * Same flow as TrackFetchTask, but the body is parsed as MVs by singer name.
 */
class TrackUrlFetchTask extends DelegatingCallback {

    final DataRequestLogic owner;
    private final SongLoadCallback callback;
    private final String cacheKey;

    TrackUrlFetchTask(DataRequestLogic logic, AsyncHttpResponseHandler delegate, SongLoadCallback callback, String cacheKey) {
        super(delegate);
        this.owner = logic;
        this.callback = callback;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onSuccess(String content) {
        Logger.debug(owner.TAG, content);
        // A null result from parseMtvsBySinger sends the callback to onEmpty and skips caching.
        PagedList result = new ResponseParser().parseMtvsBySinger(content);
        if (result != null) {
            this.callback.onSuccess(result);
            // The raw response string is stored under cacheKey, not the parsed list, and only when
            // parsing succeeded.
            CacheStore.saveString(this.cacheKey, content);
        } else {
            this.callback.onEmpty();
        }
    }

}
