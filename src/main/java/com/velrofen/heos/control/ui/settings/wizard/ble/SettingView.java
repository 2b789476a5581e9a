/*
 * Shows the progress screen while a BLE device is set up to join the network, with the model name
 * from the shared BleSetupFlow. initViews must run before bind, since it finds the views, loads
 * the connecting animation and fetches the flow. bind fills the message, reports analytics and
 * registers this view with its BleSetupPage, which can then call onPageCancelled until onRecycled
 * removes the listener.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.setup.WizardManager;

import app.util.AnalyticsReporter;
import app.util.ScreenName;

import analytics.AnalyticsScreen;

import java.util.Locale;

/**
 * Shows the progress while the device is set up to join the network during BLE setup.
 */
public class SettingView extends BaseDataView
    implements BleSetupPage.CancelListener {
    private BleSetupFlow step;
    private TextView titleView;
    private LottieAnimationView animationView; 
    private TextView messageView;


    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isBound() {
        return false;
    }

    @Override
    public int getBackgroundColorRes() {
        return R.drawable.view_background_setup;
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);

        // The model name comes from the flow fetched in initViews.
        String message = String.format(Locale.getDefault(), getResources().getString(R.string.ble_setting_message_2), step.getModelName());
        messageView.setText(message);

        AnalyticsReporter.sendScreenName(ScreenName.screenSettingsAddDevice_BLE_Set_Wifi_Password);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAddDevice_BLE_Set_Wifi_Password.getValue());

        // Registered last, once text and analytics are set.
        getSource().setListener(this);
    }

    @Override
    public BleSetupPage getSource()
    {
        return (BleSetupPage) super.getSource();
    }

    // BleSetupPage.CancelListener

    @Override
    public void onPageCancelled() {
        // INVISIBLE keeps the space of both texts, so the layout does not shift when the page is
        // cancelled.
        titleView.setVisibility(INVISIBLE);
        messageView.setVisibility(INVISIBLE);
    }


    @Override
    public void onCancel() {

        messageView = null;
        titleView = null;
        animationView = null;
        step = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        titleView = (TextView) findViewById(com.onesignal.R.id.message);
        messageView = (TextView) findViewById(R.id.message_secondary);

        animationView = (LottieAnimationView) findViewById(com.onesignal.R.id.image);
        animationView.setAnimation(R.raw.setup_network_connecting);

        // WizardManager returns the flow shared across the BLE setup screens, or creates one.
        step = WizardManager.findOrCreate(BleSetupFlow.class);
    }

    @Override
    public void onRecycled() {

        // The page must drop this view as listener before recycling, or it could call
        // onPageCancelled on a recycled view.
        getSource().setListener(null);
        super.onRecycled();
    }

}
