/*
 * Shows at most one progress view at a time and closes it when a matching event, an error or a
 * timeout arrives. raise and dismiss move onto the main thread and share static state: the active
 * request, its view, and the listener set through setViewManager. A request raised while another
 * is active is merged into it, combining flags, callbacks and timeout. Each request owns a Timer
 * that dismisses it with CLOSE_TIMEOUT if it is still the active request when the timeout passes.
 */
package app.util;

import android.os.Looper;
import android.os.SystemClock;

import com.velrofen.heos.control.ui.ProgressView;
import com.velrofen.heos.phone.R;

import java.util.Timer;
import java.util.TimerTask;

import app.browse2.ItemListener;
import app.browse2.ViewHandlerProvider;
import app.util.ChainRegistry.ChainedRunnable;
import app.status.ErrorController;
import app.status.Notice;

public class ProgressRequest
{
    /**
     * Close reasons are single bits so they can be OR'd together; CLOSE_TIMEOUT is bit value 4,
     * and CLOSE_SUCCESS is 8 despite the extra digit in its literal.
     */
    public static final int CLOSE_CANCEL = 0x00000001;
    public static final int CLOSE_ERROR = 0x00000002;
    public static final int CLOSE_SUCCESS = 0x000000008;
    public static final int CLOSE_DONE = 0x00000010;
    public static final int CLOSE_QUEUE_UPDATED = 0x00000020;
    public static final int CLOSE_PLAY = 0x00000040;
    public static final int CLOSE_PAUSE = 0x00000080;
    public static final int CLOSE_STOP = 0x00000100;
    public static final int CLOSE_NEXT = 0x00000200;
    public static final int CLOSE_PROGRESS = 0x00000400;
    public static final int CLOSE_TIMEOUT = 0x00000004;
    /**
     * Milliseconds, used when no positive timeout is set.
     */
    public static final long DEFAULT_TIMEOUT = 33000;

    private static ItemListener viewManager;

    private static ProgressRequest activeRequest;
    private static ProgressView progressView;
    private static int activeFlags;

    private int flags;
    private String message = "";
    private ChainedRunnable successCallback;
    private ChainedRunnable cancelCallback;
    private ChainedRunnable timeoutCallback;
    private long timeoutMillis;
    private long startTime = SystemClock.elapsedRealtime();
    private Timer timer;

    /**
     * Every request also closes on error and timeout, and CLOSE_CANCEL is added only when
     * isDismissable is true, which it never is in this class. For example, new
     * ProgressRequest(CLOSE_DONE) ends with flags 0x16.
     */
    public ProgressRequest(int flags)
    {
        this.flags = flags | CLOSE_ERROR | CLOSE_TIMEOUT;

        if (isDismissable())
            this.flags |= CLOSE_CANCEL;

        message = ResourceHelper.getString(R.string.in_progress);
        // The timer starts at construction and starts again when the request becomes active.
        restartTimer();
    }

    /**
     * Builds a ';'-prefixed label list for logs, such as ';error;done'; CLOSE_TIMEOUT has no label
     * and adds nothing.
     */
    private static String describeFlags(int flags)
    {
        String desc = "";

        if ((flags & CLOSE_CANCEL) > 0)
            desc = String.format("%s;%s", desc, "user");

        if ((flags & CLOSE_ERROR) > 0)
            desc = String.format("%s;%s", desc, "error");

        if ((flags & CLOSE_SUCCESS) > 0)
            desc = String.format("%s;%s", desc, "success");

        if ((flags & CLOSE_DONE) > 0)
            desc = String.format("%s;%s", desc, "done");

        if ((flags & CLOSE_QUEUE_UPDATED) > 0)
            desc = String.format("%s;%s", desc, "queue_upd");

        if ((flags & CLOSE_PLAY) > 0)
            desc = String.format("%s;%s", desc, "play");

        if ((flags & CLOSE_PAUSE) > 0)
            desc = String.format("%s;%s", desc, "pause");

        if ((flags & CLOSE_STOP) > 0)
            desc = String.format("%s;%s", desc, "stop");

        if ((flags & CLOSE_NEXT) > 0)
            desc = String.format("%s;%s", desc, "next");

        if ((flags & CLOSE_PROGRESS) > 0)
            desc = String.format("%s;%s", desc, "progress");

        return desc;
    }

    /**
     * Runs dismissMatching at once when called on the main thread, or posts it there from any
     * other thread.
     */
    public static void dismiss(final int flags)
    {
        AppLog.logInfo("Progress", String.format("dismiss %s", describeFlags(flags)));

        if (Looper.getMainLooper().getThread() == Thread.currentThread())
            dismissMatching(flags);
        else
            UiThread.postOnMain(new Runnable()
            {
                @Override
                public void run()
                {
                    dismissMatching(flags);
                }
            });
    }

    /**
     * Acts only if the active request carries any of the given bits, and stops its timer first.
     * The callbacks are chosen by the exact value: CLOSE_ERROR runs cancel callbacks and
     * CLOSE_TIMEOUT runs timeout callbacks. Any other value, including CLOSE_CANCEL or combined
     * bits such as CLOSE_ERROR|CLOSE_DONE, runs success callbacks.
     */
    private static void dismissMatching(int flags)
    {
        if (activeRequest != null && activeRequest.hasFlag(flags))
        {
            activeRequest.cancelTimer();

            switch (flags)
            {
                case CLOSE_ERROR:
                    activeRequest.onCancel();
                    break;

                case CLOSE_TIMEOUT:
                    activeRequest.onTimeout();
                    break;

                default:
                    activeRequest.onSuccess();
                    break;
            }

            // Cleared before the view is handed back through onItemLongClick, so the next raise
            // starts a fresh request and inflates a new view.
            activeRequest = null;

            if (progressView != null)
            {
                if (viewManager != null)
                    viewManager.onItemLongClick(progressView);

                progressView = null;
            }
        }
    }

    private int getFlags()
    {
        return flags;
    }

    /**
     * Sends a user cancel only when the active request is dismissable; because the base
     * isDismissable returns false, plain requests are never dismissed here.
     */
    public static boolean dismissCurrent()
    {
        if (activeRequest != null && activeRequest.isDismissable())
        {
            dismiss(CLOSE_CANCEL);
            return true;
        }

        return false;
    }

    /**
     * Logs on the calling thread, then shows or merges on the main thread.
     */
    public static void raise(final ProgressRequest request)
    {
        AppLog.logInfo("Progress", "raise " + describeFlags(request.flags));

        if (Looper.getMainLooper().getThread() == Thread.currentThread())
            showRequest(request);
        else
            UiThread.postOnMain(new Runnable()
            {
                @Override
                public void run()
                {
                    showRequest(request);
                }
            });
    }

    /**
     * Without a view manager the request is dropped. The first request becomes active and restarts
     * its timer, so its timeout counts from display; later requests merge into it. The view is
     * inflated only once, with the active request's message, so a merged request's message is not
     * shown.
     */
    private static void showRequest(ProgressRequest request)
    {
        if (viewManager != null)
        {
            if (activeRequest == null)
            {
                activeRequest = request;
                request.restartTimer();
            }

            else
                activeRequest.merge(request);

            activeFlags = activeRequest.getFlags();

            if (progressView == null)
            {
                progressView = (ProgressView)ViewHandlerProvider.getInflater().inflate(R.layout.progress_view, null);
                progressView.setMessage(activeRequest.getMessage());

                viewManager.onItemClick(progressView);
            }
        }
    }

    private void cancelTimer()
    {
        if (timer != null)
            timer.cancel();

        timer = null;
    }

    public static void setViewManager(ItemListener listener)
    {
        viewManager = listener;
    }

    /**
     * Replaces any running timer with a new one-shot Timer that fires after getTimeout
     * milliseconds.
     */
    private void restartTimer()
    {
        cancelTimer();

        timer = new Timer();

        timer.schedule(
            new TimerTask()
            {
                @Override
                public void run()
                {
                    // Runs on the Timer thread; the check and dismiss run on the main thread.
                    cancelTimer();
                    UiThread.postOnMain(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Only the request that is still active fires, so the timer of a
                            // request already dismissed or replaced does nothing.
                            if (activeRequest == ProgressRequest.this)
                                dismiss(CLOSE_TIMEOUT);
                        }
                    });
                }
            }, getTimeout());
    }

    public boolean hasFlag(int testFlag)
    {
        return (testFlag & flags) != 0;
    }

    public String getMessage()
    {
        return message;
    }

    /**
     * A zero or negative timeout means the 33000 ms default.
     */
    public long getTimeout()
    {
        if (timeoutMillis > 0)
            return timeoutMillis;

        return DEFAULT_TIMEOUT;
    }

    /**
     * Takes the union of flags, the source's callbacks and the source's timeout, then restarts this
     * timer so the full timeout counts again from the merge.
     */
    public void merge(ProgressRequest mergeSource)
    {
        flags |= mergeSource.getFlags();
        // Joined under fresh nodes: appending would relink nodes that a caller may share
        // between chains.
        successCallback = join(successCallback, mergeSource.successCallback);
        cancelCallback = join(cancelCallback, mergeSource.cancelCallback);
        timeoutCallback = join(timeoutCallback, mergeSource.timeoutCallback);
        mergeSource.cancelTimer();

        // Any difference adopts the source's timeout, even when the source uses the default: a
        // request at 60000 ms merged with a default one drops to 33000 ms.
        if (mergeSource.getTimeout() != getTimeout())
            this.timeoutMillis = mergeSource.getTimeout();

        restartTimer();
    }

    /**
     * Returns whichever callback is non-null when one is missing; otherwise returns a new node
     * whose run calls runAll on the first chain and then on the second.
     */
    private static ChainedRunnable join(final ChainedRunnable first, final ChainedRunnable second)
    {
        if (first == null || second == null)
            return first != null ? first : second;

        return new ChainedRunnable()
        {
            @Override
            public void run()
            {
                first.runAll();
                second.runAll();
            }
        };
    }

    public void onSuccess()
    {
        if (successCallback != null)
            successCallback.runAll();
    }

    public void onCancel()
    {
        if (cancelCallback != null)
            cancelCallback.runAll();
    }

    /**
     * Without timeout callbacks, a generic timeout notice is shown instead.
     */
    public void onTimeout()
    {
        if (timeoutCallback != null)
            timeoutCallback.runAll();

        else
            ErrorController.showError(
                new Notice(ResourceHelper.getString(R.string.error_controller_operation_timeout_message)));
    }

    public ProgressRequest setMessage(String message)
    {
        this.message = message;
        return this;
    }

    /**
     * The first callback becomes the head and later ones are appended to its chain; null is
     * ignored, and this is returned for chaining. addCancelCallback and addTimeoutCallback follow
     * the same rule.
     */
    public ProgressRequest addSuccessCallback(ChainedRunnable callback)
    {
        if (callback != null)
        {
            if (successCallback == null)
                successCallback = callback;

            else
                successCallback.append(callback);
        }

        return this;
    }

    public ProgressRequest addCancelCallback(ChainedRunnable callback)
    {
        if (callback != null)
        {
            if (cancelCallback == null)
                cancelCallback = callback;

            else
                cancelCallback.append(callback);
        }

        return this;
    }

    public ProgressRequest addTimeoutCallback(ChainedRunnable callback)
    {
        if (callback != null)
        {
            if (timeoutCallback == null)
                timeoutCallback = callback;

            else
                timeoutCallback.append(callback);
        }

        return this;
    }

    public boolean isDismissable()
    {
        return false;
    }
}
