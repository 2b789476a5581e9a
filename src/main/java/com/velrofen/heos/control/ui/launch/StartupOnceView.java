/*
 * Shows a one-time loading page of kind Loading, which cannot be navigated to and is not
 * interactive. Its single next button is labelled from a string resource. Pressing next turns off
 * both new-UI introduction flags, clears every page from the page stack, and schedules the startup
 * monitor, in that order. isLoadingScreenActive lets other code check whether the current Loading
 * page came from this factory. Like the other launch pages, it stores its measured size as the
 * fixed display size.
 */
package com.velrofen.heos.control.ui.launch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.pages.PageStack;
import app.startup.StartupController;
import app.util.AppPreferences;
import app.util.DisplayInfo;

public class StartupOnceView extends BaseDataView {

    public static class StartupOnceFactory extends StartupController.BaseStartupTask {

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
        public StartupOnceView getView() {
            StartupOnceView view = (StartupOnceView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_util_startup_once;
        }

    }

    public static final String[] supportedVersions = {"2.1.x"};

    private TextView nextButton;

    public StartupOnceView(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    /** Whether the current loading page is the startup-once page. */
    public static boolean isLoadingScreenActive() {
        // findPage returns whatever page is registered for Loading. The instanceof test is false
        // both for a null result and for the repeating loading page, whose factory is also of kind
        // Loading.
        return PageStack
                .findPage(PageStack.PageKind.Loading) instanceof StartupOnceFactory;
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
    }

    @Override
    public StartupOnceFactory getSource() {
        return (StartupOnceFactory) super.getSource();
    }

    @Override
    public void onCancel() {
        nextButton.setOnClickListener(null);
        nextButton = null;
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
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        nextButton = (TextView) findViewById(R.id.next);
        // The label is set in code, so it replaces any text the layout gives the button.
        nextButton.setText(getResources().getString(R.string.letsgo));
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both preference flags are updated before the stack is cleared and the monitor is
                // scheduled.
                AppPreferences.setIntroduceNewUi(false);
                AppPreferences.setIntroduceNewUiDev(false);

                PageStack.clearAll();

                StartupController.scheduleMonitor();
            }
        });
    }

}
