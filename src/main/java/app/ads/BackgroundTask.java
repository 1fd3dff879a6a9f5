/*
 * Base for one-shot jobs. Subclasses supply doWork, submit hands the task's TaskRunner to wn0.a.H
 * and returns its mh3, and the runner records its thread in worker.
 */
package app.ads;

import com.google.android.gms.internal.ads.mh3;
import com.google.android.gms.internal.ads.wn0;

public abstract  class BackgroundTask {
    private volatile Thread worker;
    private final Runnable runnable = new TaskRunner(this);

    public abstract void doWork();

    public mh3 submit(){
        return wn0.a.H(runnable);
    }

    static void setWorker(BackgroundTask task, Thread thread){
        task.worker = thread;
    }
}
