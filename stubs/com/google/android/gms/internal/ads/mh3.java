// Stand-in for the Mobile Ads SDK's future of a submitted task: a java.util.concurrent FutureTask.
package com.google.android.gms.internal.ads;

import java.util.concurrent.FutureTask;

public class mh3 extends FutureTask<Void> {
    public mh3(Runnable task) {
        super(task, null);
    }
}
