/*
 * Abstract HTTP response handler that adds hooks for passing on each result and for signalling
 * completion.
 */
package cn.garrevia.xiaoku.manager;

import com.loopj.android.http.AsyncHttpResponseHandler;

public abstract class Callback extends AsyncHttpResponseHandler {

    public abstract void onNext(Object result);

    public abstract void onComplete();

}
