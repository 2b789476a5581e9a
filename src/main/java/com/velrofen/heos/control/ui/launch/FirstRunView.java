/*
 * Shows the welcome page of the first-run flow. The nested factory is a startup task of page kind
 * FirstTime; it inflates the layout and calls initViews, which looks up both buttons and attaches
 * their click handlers. The demo button enters demo mode. The set-up button opens model selection
 * when the network is ready or connected, and otherwise switches to the NoWifi page. The view also
 * records its measured size as the fixed display size.
 */
package com.velrofen.heos.control.ui.launch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.pages.PageStack;
import app.setup.WizardManager;
import app.startup.StartupController;
import app.util.DeviceController;
import app.util.DisplayInfo;
import app.util.NetworkMonitor;
import app.util.ResourceHelper;

public class FirstRunView extends BaseDataView {

    protected AutoFitTextView demoButton;
    protected AutoFitTextView setupNowButton;

    public static class FirstRunFactory extends StartupController.BaseStartupTask {

        @Override
        public PageStack.PageKind getType() {
            return PageStack.PageKind.FirstTime;
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.welcome);
        }

        @Override
        public FirstRunView getView() {
            // The view is inflated with a null parent, and initViews must follow because the
            // buttons are found by id inside the inflated tree. The id passed to initViews is the
            // same layout returned by getLayoutId.
            FirstRunView view = (FirstRunView) createInflater().inflate(R.layout.wizard_view_util_first_run, null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_util_first_run;
        }

    }

    public FirstRunView(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    @Override
    public void onCancel() {
        // Clearing the listeners and nulling the fields assumes initViews has run, because a null
        // button would throw here.
        demoButton.setOnClickListener(null);
        demoButton = null;
        setupNowButton.setOnClickListener(null);
        setupNowButton = null;
        super.onCancel();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every size change overwrites the fixed width and height in DisplayInfo with this page's
        // size before the base class handles the change.
        DisplayInfo.setFixedHeight(h);
        DisplayInfo.setFixedWidth(w);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        demoButton = (AutoFitTextView) findViewById(R.id.demo);
        demoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DeviceController.enterDemo();
            }
        });
        
        setupNowButton = (AutoFitTextView) findViewById(R.id.setup_now);
        setupNowButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Either a ready or a connected network is enough to go on. With neither, the user
                // is sent to the NoWifi page instead of the wizard.
                if (NetworkMonitor.isNetworkReady() || NetworkMonitor.isNetworkConnected()) {
                    WizardManager.showSelectModel();
                } else {
                    ViewHandlerProvider.selectTab(PageStack.PageKind.NoWifi);
                }
            }
        });
    }
}
