// Stand-in for the Mobile Ads SDK's shared background executor: a java.util.concurrent thread pool.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class wn0 {
    /** The shared executor. */
    public static final wn0 a = new wn0(Executors.newCachedThreadPool());

    private final Executor executor;

    private wn0(Executor executor) {
        this.executor = executor;
    }

    /** Runs the task on a pool thread; the returned future completes when it is done. */
    public mh3 H(Runnable task) {
        mh3 future = new mh3(task);
        executor.execute(future);
        return future;
    }
}
