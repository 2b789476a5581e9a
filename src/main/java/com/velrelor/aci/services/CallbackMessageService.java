/*
 * Runs a single consumer thread that passes callback entries from a native-backed queue to static
 * Java methods. Producers call postCallback, which adds an entry under the shared lock and signals
 * the condition. The consumer waits on that condition, peeks the head entry, resolves the method
 * by reflection, hands the call to Worker, and then pops the entry. The queue handle, the running
 * flag and the lock are shared by both sides, and stopThread tears them down in an order that
 * keeps the consumer off a freed queue.
 */
package com.velrelor.aci.services;

import com.velrelor.aios.aci.AiosController;
import com.velrelor.bridge.CAiosController;

import java.lang.reflect.Method;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CallbackMessageService {

    static {
        System.loadLibrary("aioscontrol");
    }

    /**
     * Guards every native queue access made by producers and the consumer; the condition is
     * signalled on each post and on stop.
     */
    final Lock lock = new ReentrantLock();
    final Condition condition = lock.newCondition();

    private Thread thread;
    /**
     * Volatile so the consumer loop sees the cleared flag written by stopThread.
     */
    private volatile boolean running;
    public static CallbackMessageService instance;

    /**
     * A zero handle means no queue, so each wrapper below then does nothing or returns 0 or null.
     */
    private long queueHandle;

    public static CallbackMessageService getInstance() {
        if (instance == null) {
            instance = new CallbackMessageService();
        }
        return instance;
    }

    /**
     * The thread must be assigned before startThread runs, because startThread starts it.
     */
    public CallbackMessageService() {
        instance = this;
        initQueue();
        System.out.println("CallbackMessageService::onCreate");
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRunning()) {
                    processCallbacks();
                }
            }
        });
        startThread();
    }

    private void processCallbacks() {
        lock.lock();
        try {
            // A loop rather than an if, so a wakeup without work or after stop is checked again
            // before touching the queue.
            while (isRunning() && getObjectCount() == 0) {
                condition.await();
            }
            if (isRunning()) {
                try {
                    // Queued entry: [0] target class, [1] static method name; the method receives the whole entry.
                    Object[] arg = peekNextCallback();
                    Class cls = (Class) arg[0];
                    // The lookup wants a public method taking one Object[], e.g. entry {Foo.class,
                    // "onEvent", x} resolves Foo.onEvent(Object[]); invoke with a null target
                    // needs it to be static.
                    final Method clsMethod = cls.getMethod((String) arg[1], arg.getClass());
                    // Wrapping the entry keeps invoke from spreading its elements as separate
                    // arguments.
                    final Object[] args = new Object[1];
                    args[0] = arg;
                    // The call runs on the Worker thread, so callbacks do not hold this lock; if
                    // Worker has no handler the task is dropped.
                    Worker.post(new Runnable() {
                        public void run() {
                            try {
                                clsMethod.invoke(null, args);
                            } catch (Throwable th) {
                                CAiosController.log("CallbackMessageService - clsMethod.invoke exception: %s",
                                        AiosController.LogLevel.DEBUG, th);
                            }
                        }
                    });
                } catch (Throwable th) {
                    CAiosController.log("CallbackMessageService - processCallbacks: exception: %s",
                            AiosController.LogLevel.DEBUG, th);
                } finally {
                    // Popping in finally discards an entry whose lookup failed instead of retrying
                    // it forever.
                    popCallback();
                }
            }
        } catch (Throwable th) {
            CAiosController.log("CallbackMessageService - processCallbacks: exception: %s",
                    AiosController.LogLevel.DEBUG, th);
        } finally {
            lock.unlock();
        }
    }

    public void enqueue(Object[] array) {
        if (queueHandle != 0) {
            addObjects(queueHandle, array);
        }
    }

    /**
     * The lock is reentrant, so stopThread can call this while already holding it.
     */
    public void clearLocked() {
        lock.lock();
        releaseQueue();
        lock.unlock();
    }

    public void releaseQueue() {
        if (queueHandle != 0) {
            deleteObjectsQueue(queueHandle);
        }
        queueHandle = 0;
    }

    public void destroy() {
        System.out.println("CallbackMessageService::onDestroy");
        stopThread();
        thread = null;
        instance = null;
    }

    public int getObjectCount() {
        int count = 0;
        if (queueHandle != 0) {
            count = getNUmberOfObjects(queueHandle);
        }
        return count;
    }

    public void initQueue() {
        if (queueHandle == 0) {
            queueHandle = initializeObjectsQueue();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public Object[] peekNextCallback() {
        Object[] result = null;
        if (queueHandle != 0) {
            result = peekObjects(queueHandle);
        }
        return result;
    }

    public void popCallback() {
        if (queueHandle != 0) {
            popObjects(queueHandle);
        }
    }

    /**
     * Enqueue and signal share one lock hold, so the consumer cannot check the count between them
     * and miss the wakeup.
     */
    public void postCallback(Object[] array) {
        lock.lock();
        try {
            enqueue(array);
            condition.signal();
        } catch (Throwable th) {
            CAiosController.log("CallbackMessageService - processCallbacks: exception: %s",
                    AiosController.LogLevel.DEBUG, th);
        } finally {
            lock.unlock();
        }
    }

    public void startThread() {
        if (isRunning())
            return;
        running = true;
        initQueue();
        // A Thread can be started only once, so after stopThread a new instance is needed.
        thread.start();
    }

    public void stopThread() {
        if(!isRunning())
            return;
        lock.lock();
        try {
            // Cleared under the lock, so the woken consumer sees it before reading the queue.
            running = false;
            try {
                condition.signal();
            } catch (Throwable th) {
                CAiosController.log("CallbackMessageService - stop: exception in signal: %s",
                        AiosController.LogLevel.DEBUG, th);
            }
            // The queue is freed while the consumer still waits for the lock, so on resuming it
            // sees running false and skips the handle.
            clearLocked();
        } catch (Throwable th) {
            CAiosController.log("CallbackMessageService - stop: exception in join: %s",
                    AiosController.LogLevel.DEBUG, th);
        } finally {
            lock.unlock();
        }
        try{
            // Joined after unlocking, because the consumer needs the lock to leave await and
            // finish.
            thread.join();
        } catch (Throwable th) {
            CAiosController.log("CallbackMessageService - stop: exception in join: %s",
                    AiosController.LogLevel.DEBUG, th);
        }
    }

    private native void addObjects(long handle, Object[] objects);

    private native void deleteObjectsQueue(long handle);

    private native int getNUmberOfObjects(long handle);

    private native long initializeObjectsQueue();

    private native Object[] peekObjects(long handle);

    private native void popObjects(long handle);
}
