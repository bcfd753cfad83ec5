package cn.garrevia.xiaoku.manager;

import a.a.a.a.f;
import cn.common.core.cache.CacheStore;
import cn.common.core.log.Logger;
import cn.garrevia.xiaoku.bean.PagedList;

/**
 * Same flow as TrackFetchTask, but the body is parsed as track URLs.
 */
class TrackUrlFetchTask extends DelegatingCallback {

    final DataRequestLogic owner;
    private final SongLoadCallback callback;
    private final String cacheKey;

    TrackUrlFetchTask(DataRequestLogic logic, f delegate, SongLoadCallback callback, String cacheKey) {
        super(delegate);
        this.owner = logic;
        this.callback = callback;
        this.cacheKey = cacheKey;
    }

    @Override
    public void a(String s) {
        Logger.log(owner.TAG, s);
        // A null result from parseTrackUrls sends the callback to onEmpty and skips caching.
        PagedList result = new ResponseParser().parseTrackUrls(s);
        if (result != null) {
            this.callback.onSuccess(result);
            // The raw response string is stored under cacheKey, not the parsed list, and only when
            // parsing succeeded.
            CacheStore.put(this.cacheKey, s);
        } else {
            this.callback.onEmpty();
        }
    }

}
