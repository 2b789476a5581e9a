/*
 * Base for content-observer tasks whose completion runs execute on the main thread only while the
 * task is still active. deactivate turns execution off for good and zeroes the counter, which
 * callers otherwise manage.
 */
package nowplaying2;

import app.source.BaseContentObserver;

import app.util.UiThread;

public abstract class GatedTask extends BaseContentObserver
{
    private boolean active = true;
    private int counter;
    
    private void runIfActive() {
        if (active) {
            execute();
        }
    }

    public abstract void execute();
    
    @Override
    public void complete() {
        // active is checked when the posted Runnable runs, not when it is posted. A deactivate
        // call in between therefore still prevents execute.
        UiThread.postOnMain(() -> runIfActive());
    }
    
    public void deactivate() {
        active = false;
        counter = 0;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
