/*
 * Shows the page for when no Wi-Fi is available, registered under the NoWifi page kind with an
 * empty title. It offers a demo button that enters demo mode and a settings button that asks the
 * system to open its Wi-Fi network picker. initViews sets both click listeners, and onCancel
 * releases them.
 */
package com.velrofen.heos.control.ui.launch;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.view.View;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.pages.PageStack;
import app.startup.StartupController;
import app.util.DeviceController;

public class NoWifiView extends BaseDataView {

    protected AutoFitTextView demoButton;
    protected AutoFitTextView settingsButton;
    
    public static class NoWifiFactory extends StartupController.BaseStartupTask {

        @Override
        public PageStack.PageKind getType() {
            return PageStack.PageKind.NoWifi;
        }

        @Override
        public String getTitle() {
            // The title is an empty string rather than the null that the loading pages return.
            return "";
        }
        
        @Override
        public NoWifiView getView() {
            NoWifiView view = (NoWifiView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_util_no_wifi;
        }

    }
    
    public NoWifiView(Context context, AttributeSet attrs) {
      super(context, attrs);
    }
    
    @Override
    public void onCancel() {
        // This assumes initViews has run. Nulling the fields drops the cancelled page's button
        // references.
        demoButton.setOnClickListener(null);
        demoButton = null;
        settingsButton.setOnClickListener(null);
        settingsButton = null;
        super.onCancel();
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
        
        settingsButton = (AutoFitTextView) findViewById(R.id.settings);
        settingsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                // FLAG_ACTIVITY_NEW_TASK lets the picker start in its own task, which Android
                // requires when an activity is started from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ViewHandlerProvider.dispatchIntent(intent);
            }
        });
    }
}
