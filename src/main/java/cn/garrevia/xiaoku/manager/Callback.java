package cn.garrevia.xiaoku.manager;

import a.a.a.a.f;

/**
 * Abstract callback adding onNext for each result and onComplete once results are done.
 */
public abstract class Callback extends f {

    public abstract void onNext(Object result);

    public abstract void onComplete();

}
