/*
 * Runnable owned by each BackgroundTask; it stores its own thread in the task before calling
 * doWork.
 */
package app.ads;

final class TaskRunner implements Runnable {

    final BackgroundTask task;
    TaskRunner(BackgroundTask task){
        this.task = task;
    }
    @Override
    public final void run() {
        BackgroundTask.setWorker(task, Thread.currentThread());
        task.doWork();
    }
}
