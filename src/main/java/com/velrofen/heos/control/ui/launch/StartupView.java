/*
 * Shows the loading page and, when its factory is repeating, updates a progress message once a
 * second. bind posts the view itself as a Runnable with a one-second delay. Each run, while the
 * view is active, picks a message phase from the time since app start compared with a timeout read
 * in initViews, sets the message's visibility, and posts itself again. When the view stops being
 * active, run does not post again and the chain ends.
 */
package com.velrofen.heos.control.ui.launch;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.pages.PageStack;
import app.startup.StartupController;
import app.util.AppPreferences;
import app.util.DeviceController;
import app.util.DisplayInfo;
import app.util.UiThread;

public class StartupView extends BaseDataView implements Runnable {

    public static class StartupFactory extends StartupController.BaseStartupTask {

        /**
         * When this is false, bind posts nothing and the message stays at the first phase set in
         * initViews.
         */
        public boolean repeating;

        public StartupFactory(boolean repeating) {
            this.repeating = repeating;
        }

        @Override
        public PageStack.PageKind getType() {
            return PageStack.PageKind.Loading;
        }

        public boolean isNavigable() {
            return false;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public StartupView getView() {
            StartupView view = (StartupView) createInflater()
                    .inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_util_startup;
        }

    }

    private TextView messageView;
    /**
     * Holds the troubleshooting timeout in milliseconds, read from preferences in initViews. run
     * treats it as the total span and splits it into thirds.
     */
    private long startTime;

    public StartupView(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);

        if (getSource().repeating) {
            UiThread.postOnMainDelayed(this, 1000);
        }
    }

    @Override
    public StartupFactory getSource() {
        return (StartupFactory) super.getSource();
    }

    @Override
    public void onCancel() {
        messageView = null;
        super.onCancel();
    }

    public boolean isInteractive() {
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        DisplayInfo.setFixedHeight(h);
        DisplayInfo.setFixedWidth(w);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void run() {
        if (isActive()) {

            // An app start time of 0 or less leaves the message untouched, but run still posts
            // itself again.
            if (DeviceController.getAppStartTime() > 0) {
                long time = SystemClock.elapsedRealtime() - DeviceController.getAppStartTime();
                // Example with a 9000 ms timeout: at 3500 ms elapsed the second phase shows, and
                // past 6000 ms the third. Up to 3000 ms, the first phase set in initViews remains.
                if (time > 2 * startTime / 3) {
                    messageView.setText(R.string.loading_message_phase3);
                } else if (time > startTime / 3) {
                    messageView.setText(R.string.loading_message_phase2);
                }

                // The message is visible only while the elapsed time is below the timeout, so a
                // timeout of 0 hides it at once. Elapsed time is read again here, so it can differ
                // slightly from time.
                messageView.setVisibility((startTime > 0 &&
                        SystemClock.elapsedRealtime() - DeviceController.getAppStartTime()
                                < startTime) 
                        ? View.VISIBLE : View.INVISIBLE);
            }

            // Posting itself again keeps the once-a-second updates going. The chain stops only
            // when a run finds the view inactive.
            UiThread.postOnMainDelayed(StartupView.this, 1000);
        }
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        messageView = (TextView) findViewById(com.onesignal.R.id.message);
        messageView.setText(R.string.loading_message_phase1);
        // The timeout is read once, so a change in preferences takes effect only when the view is
        // rebuilt.
        startTime = AppPreferences.getTroubleshootingTimeoutMs();
    }

}
