/*
 * Parses a non-null reply to getConvertUrl into a Map and hands it to the Callback's onNext; a
 * null body calls onComplete instead, and nothing is cached.
 */
package cn.garrevia.xiaoku.manager;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

class MapResultCallback extends DelegatingCallback {
    final DataRequestLogic requestLogic;
    private final Callback callback;

    MapResultCallback(DataRequestLogic dataRequestLogic, AsyncHttpResponseHandler handler, Callback resultCallback) {
        super(handler);
        requestLogic = dataRequestLogic;
        callback = resultCallback;
    }

    @Override
    public void onSuccess(String result) {
        if (result != null) {
            Map resultMap = new ResponseParser().parseMap(result);
            // Whatever parseMap returns is passed to onNext without a further check.
            callback.onNext(resultMap);
        } else {
            callback.onComplete();
        }
    }
}
