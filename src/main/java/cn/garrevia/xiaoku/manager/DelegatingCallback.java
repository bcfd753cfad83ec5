package cn.garrevia.xiaoku.manager;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Forwards every event to the delegate before running its own handling. The delegate must be
 * non-null or each forward throws.
 */
public class DelegatingCallback extends AsyncHttpResponseHandler {

    private AsyncHttpResponseHandler delegate;

    public DelegatingCallback(AsyncHttpResponseHandler delegate) {
        this.delegate = delegate;
    }

    // The library's handler holds this callback only weakly, so a garbage collection before the
    // main thread handled an answer lost it; each message now carries a runnable holding it.
    @Override
    protected void sendMessage(final Message msg) {
        super.sendMessage(Message.obtain(msg.getTarget(), new Runnable() {
            @Override
            public void run() {
                handleMessage(msg);
            }
        }));
    }

    @Override
    public void onFailure(Throwable throwable, String content) {
        // The delegate sees the event first, then the base handling runs.
        this.delegate.onFailure(throwable, content);
        super.onFailure(throwable, content);
    }

    @Override
    public void onStart() {
        this.delegate.onStart();
        super.onStart();
    }


    @Override
    public void onFinish() {
        this.delegate.onFinish();
        super.onFinish();
    }
}
