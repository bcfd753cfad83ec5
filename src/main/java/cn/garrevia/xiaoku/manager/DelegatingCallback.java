package cn.garrevia.xiaoku.manager;

import a.a.a.a.f;

/**
 * Forwards every event to the delegate before running its own handling. The delegate must be
 * non-null or each forward throws.
 */
public class DelegatingCallback extends f {

    private f delegate;

    public DelegatingCallback(f delegate) {
        this.delegate = delegate;
    }

    @Override
    public void a(Throwable throwable, String s) {
        // The delegate sees the event first, then the base handling runs.
        this.delegate.a(throwable, s);
        super.a(throwable, s);
    }

    @Override
    public void b() {
        this.delegate.b();
        super.b();
    }


    @Override
    public void c() {
        this.delegate.c();
        super.c();
    }
}
