/*
 * Parses the hot-keyword reply into a PagedList for a SongLoadCallback and caches the raw body
 * under the requester's key only when parsing succeeds. When parsing fails, it logs the full body
 * under DataRequestLogic's tag.
 */
package cn.garrevia.xiaoku.manager;

import cn.common.lib.cache.CacheStore;
import cn.common.lib.log.Logger;
import cn.garrevia.xiaoku.bean.PagedList;
import com.loopj.android.http.AsyncHttpResponseHandler;

class HotKeywordCallback extends DelegatingCallback {

    private final SongLoadCallback callback;
    private final String cacheKey;
    final DataRequestLogic requestLogic;

    HotKeywordCallback(DataRequestLogic dataRequestLogic, AsyncHttpResponseHandler handler, SongLoadCallback songLoadCallback, String cacheKey) {
        super(handler);
        requestLogic = dataRequestLogic;
        callback = songLoadCallback;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onSuccess(String content) {
        PagedList keywordList = new ResponseParser().parseHotKeywords(content);
        if (keywordList != null) {
            callback.onSuccess(keywordList);
            CacheStore.saveString(cacheKey, content);
        } else {
            // The whole unparsed body is logged to show what the server sent, before the callback
            // is told the result is empty.
            Logger.error(requestLogic.TAG, "getHotKeywordList : parseHotKeywordList by content is error : " + content);
            callback.onEmpty();
        }
    }
}
