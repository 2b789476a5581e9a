/*
 * Owns one daemon WorkerThread, started at construction, that runs submitted tasks one at a time;
 * the name suffix comes from a counter shared by all schedulers, so the second one created as
 * "net" is named "net-2".
 */
package com.oracle.quarara.android.sdk.helpers;

public class TaskScheduler
{
    private WorkerThread workerThread;
    private static int id = 0;

    public TaskScheduler(String name)
    {
        workerThread = new WorkerThread();
        workerThread.setName(name + "-" + ++id);
        workerThread.setDaemon(true);
        workerThread.start();
    }

    public boolean executeTask(ExecutableTask task)
    {
        workerThread.addTask(task);
        return true;
    }

    public void stopScheduler()
    {
        workerThread.stopThread();
    }
    
    
}
