/*
 * Offers a choice between ethernet and Wi-Fi. The message comes from an abstract SwitchPresenter,
 * and the two buttons forward to its onEthernetClicked and onWifiClicked. The presenter's getView
 * inflates the layout and calls initViews, which wires both buttons once. bind sets the message
 * and adds a close button only when the presenter reports ethernet as the default. onCancel
 * detaches both listeners before dropping the widgets.
 */
package com.velrofen.heos.control.ui.settings.wizard.ethernet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.settings.SettingsScreen;

import app.util.ResourceHelper;

public class SwitchView extends BaseDataView {

    private View ethButton, wifiButton;
    private TextView messageView;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem data) {
        super.bind(data);

        messageView.setText(getSource().getMessage());
        
        // The base isEthernetDefault returns false, so a close button appears only for subclasses
        // that override it.
        if (getSource().isEthernetDefault()) {
            addCloseButton();
        }
    }

    @Override
    public SwitchPresenter getSource() {
        return (SwitchPresenter) super.getSource();
    }

    @Override
    public void onCancel() {
        // Listeners are cleared before the references go, so a pending click cannot reach the
        // presenter after teardown.
        ethButton.setOnClickListener(null);
        ethButton = null;

        wifiButton.setOnClickListener(null);
        wifiButton = null;

        messageView = null;

        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        ethButton = findViewById(R.id.eth);
        // The handlers resolve getSource when clicked, so they follow whichever presenter is bound
        // at that time.
        ethButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getSource().onEthernetClicked();
            }
        });

        wifiButton = findViewById(R.id.wifi);
        wifiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getSource().onWifiClicked();
            }
        });

        messageView = findViewById(com.onesignal.R.id.message);
    }

    @Override
    protected void navigateHome() {
        // Home navigation calls only onShow, which is empty in the base presenter. Unless a
        // subclass overrides onShow, this does nothing.
        getSource().onShow();
    }

    @Override
    public boolean isBound() {
        return false;
    }

    @Override
    public int getBackgroundColorRes() {
        return R.drawable.view_background_setup;
    }

    /**
     * Settings presenter.
     */
    public static abstract class SwitchPresenter extends SettingsScreen {
        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.add_device);
        }

        @Override
        public SwitchView getView() {
            final SwitchView view =
                    (SwitchView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());

            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_ethernet_switch;
        }

        public abstract String getMessage();
        public abstract void onEthernetClicked();
        public abstract void onWifiClicked();

        /**
         * Defaults to false. Override it to return true and the screen gets a close button when
         * bound.
         */
        public boolean isEthernetDefault() {
            return false;
        }

        /**
         * Empty hook called from SwitchView.navigateHome. Subclasses override it to react to home
         * navigation.
         */
        public void onShow() { }
    }
}
