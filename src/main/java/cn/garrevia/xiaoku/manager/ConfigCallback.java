package cn.garrevia.xiaoku.manager;

import net.http.async.client.ResponseHandler;

/**
 * Passes the raw config text through unparsed; a null body only triggers onComplete.
 */
class ConfigCallback extends DelegatingCallback {

    private final Callback callback;
    final DataRequestLogic requestLogic;

    ConfigCallback(DataRequestLogic dataRequestLogic, ResponseHandler handler, Callback callback1) {
        super(handler);
        requestLogic = dataRequestLogic;
        callback = callback1;
    }

    @Override
    public void onResponse(String result) {
        if (result != null) {
            callback.onNext(result);
        } else {
            callback.onComplete();
        }
    }
}
