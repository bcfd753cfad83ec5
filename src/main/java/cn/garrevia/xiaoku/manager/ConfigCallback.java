/*
 * Passes the raw config reply string to the Callback's onNext, or calls onComplete when the body
 * is null; nothing is parsed or cached here.
 */
package cn.garrevia.xiaoku.manager;

import com.loopj.android.http.AsyncHttpResponseHandler;

class ConfigCallback extends DelegatingCallback {

    private final Callback callback;
    final DataRequestLogic requestLogic;

    ConfigCallback(DataRequestLogic dataRequestLogic, AsyncHttpResponseHandler handler, Callback resultCallback) {
        super(handler);
        requestLogic = dataRequestLogic;
        callback = resultCallback;
    }

    @Override
    public void onSuccess(String result) {
        if (result != null) {
            callback.onNext(result);
        } else {
            callback.onComplete();
        }
    }
}
