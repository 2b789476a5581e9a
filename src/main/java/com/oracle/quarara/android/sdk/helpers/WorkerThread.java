/*
 * Runs handed-off tasks one at a time on its own thread through a single task slot. addTask waits
 * on workingLock until the slot is empty, fills it and wakes the loop through waitingLock. run
 * waits for a task and runs it while holding workingLock, so addTask callers block for the task's
 * whole duration; it then clears the slot and notifies the next waiting caller. stopThread clears
 * running, asks the current task to stop and wakes an idle loop. A task that throws is printed and
 * the loop continues.
 */
package com.oracle.quarara.android.sdk.helpers;

public class WorkerThread extends Thread
{
	private volatile ExecutableTask task;
	private volatile boolean running;
	private Object waitingLock;
	private Object workingLock;

	public WorkerThread()
	{
		task = null;
		running = true;
		waitingLock = new Object();
		workingLock = new Object();
	}

	@Override
	public void run()
	{
		while (running)
		{
			synchronized (waitingLock)
			{
				while ((task == null) && (running))
				{
					try
					{
						waitingLock.wait();
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
			synchronized (workingLock)
			{
				// A stop that arrives during the wait drops any pending task without running it
				// and wakes all blocked addTask callers.
				if (!running) {
					task = null;
					workingLock.notifyAll();
					continue;
				}
				try
				{
					task.run();
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
				task = null;
				workingLock.notify();
			}
		}
        
	}

	public void addTask(ExecutableTask a_task)
	{
		synchronized (workingLock)
		{
			while (task != null)
			{
				try
				{
					workingLock.wait();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			task = a_task;
			synchronized (waitingLock)
			{
				waitingLock.notifyAll();
			}
		}
	}

    /**
     *  Note for DEV if thread has been stopped it will not run after restart
     */
    @Override
    public void start() {
        running = true;
        // A Thread can be started only once, so a second start throws IllegalThreadStateException.
        super.start();
    }

    /**
     * Stops the worker loop and asks the currently executing task to stop
     */
    public void stopThread() {
        running = false;
        ExecutableTask currentTask = task;
        if (currentTask != null) {
            currentTask.stop();
        }
        synchronized (waitingLock) {
            waitingLock.notifyAll();
        }
    }

}
