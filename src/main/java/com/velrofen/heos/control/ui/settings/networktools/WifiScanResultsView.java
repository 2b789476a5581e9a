/*
 * Displays the Wi-Fi scan results page for a WifiScanResultsController, with a refresh button,
 * ascending and descending toggles, and a button that opens an action sheet of sort modes.
 * initViews finds the widgets, wires their click handlers to the controller and creates a
 * capability provider. bind then shows the current sort label, registers the view as the
 * controller's ResultsListener and registers the provider. onRecycled undoes those two
 * registrations, and onCancel detaches click handlers and drops the widget references. The
 * provider leaves the page once its device disappears from the registry.
 */
package com.velrofen.heos.control.ui.settings.networktools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.settings.BaseSettingsListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.CapabilityProvider;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import analytics.AnalyticsScreen;
import actionsheet.ActionSheet;
import actionsheet.MenuAction;

import java.util.ArrayList;
import java.util.List;

/**
 * View showing results of a Wi-Fi Scan results.
 */
public class WifiScanResultsView extends BaseSettingsListView implements WifiScanResultsController.ResultsListener {
    private View refreshButton;
    private View sortButton;
    /**
     * Kept in step with the controller: it is set from the controller's mode in bind and after
     * each action-sheet choice.
     */
    private TextView sortLabel;
    /**
     * Created in initViews, registered with HostProvider in bind and unregistered in onRecycled,
     * so initViews must run before bind.
     */
    private CapabilityProvider provider;
    /**
     * Holds the ascending and descending buttons in that order; selectSortButton highlights
     * exactly one of them.
     */
    private List<TextView> sortButtons = new ArrayList<TextView>();

    /**
     * Constructor.
     *
     * @param context Context
     * @param attrs   Attributes
     */
    public WifiScanResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
    private void selectSortButton(View clicked) {
        for (TextView button : sortButtons) {
            if (button == clicked) {
                button.setSelected(true);
                button.setTextAppearance(button.getContext(), R.style.ButtonSelectorStyle_Selected);
            } else {
                button.setSelected(false);
                button.setTextAppearance(button.getContext(), R.style.ButtonSelectorStyle_Normal);
            }
        }
    }

    /**
     * Bind this view to the selected data. Prepares the view with the given data so that when it
     * is activated it will display appropriately
     *
     * @param item Item
     */
    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        sortLabel.setText(WifiScanResultsController.sortLabel(getSource().getSortMode()));
        // From here on, setSortMode and setAscending call back into this view through
        // onVarietyChanged.
        getSource().setListener(this);

        HostProvider.registerHost(provider);

        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsMyDeviceDetails.getValue());
    }

    @Override
    public WifiScanResultsController getSource() {
        return (WifiScanResultsController) super.getSource();
    }

    @Override
    public void onCancel() {
        // Detaches the click handlers so the widgets stop referencing this view. The provider
        // reference is only dropped here; onRecycled handles its unregistration.
        refreshButton.setOnClickListener(null);
        refreshButton = null;
        sortButton.setOnClickListener(null);
        sortButton = null;
        sortLabel = null;
        sortButtons.clear();
        provider = null;
        super.onCancel();
    }

    /**
     * Initializes the views associated with the data view. Inflates and adds the views based upon
     * layout settings and other things
     *
     * @param layoutId Layout id
     */
    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        // The title-bar widget serves as the refresh button and must be a TextView for the cast
        // below.
        refreshButton = findViewById(R.id.button_title);
        ((TextView) refreshButton).setText(getResources().getString(R.string.refresh));
        refreshButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getSource().refresh();
            }
        });

        TextView button = findViewById(R.id.btn_left);
        button.setText(getResources().getString(R.string.sort_asc));
        button.setOnClickListener(new SortClickListener(true));
        sortButtons.add(button);

        TextView rightButton = findViewById(R.id.btn_right);
        rightButton.setText(getResources().getString(R.string.sort_dec));
        rightButton.setOnClickListener(new SortClickListener(false));
        sortButtons.add(rightButton);

        // Starts with ascending highlighted, which matches the controller's default direction.
        selectSortButton(button);

        sortLabel = findViewById(R.id.sort_by);

        sortButton = findViewById(R.id.sort);
        // Add an onclick listener to trigger the action sheet displaying
        sortButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCancelable and isDismissible both return false for this sheet. Each of the
                // four actions sets the controller's mode and updates the label to match.
                ActionSheet sheet = new ActionSheet(getResources().getString(R.string.sort_by)) {
                    @Override
                    public boolean isCancelable() {
                        return false;
                    }

                    @Override
                    public boolean isDismissible() {
                        return false;
                    }
                };

                sheet.addAction(new MenuAction(WifiScanResultsController.sortLabel(WifiScanResultsController.SORT_BY_NAME)) {

                    @Override
                    public void run() {
                        getSource().setSortMode(WifiScanResultsController.SORT_BY_NAME);
                        sortLabel.setText(WifiScanResultsController.sortLabel(WifiScanResultsController.SORT_BY_NAME));
                    }
                });

                sheet.addAction(new MenuAction(WifiScanResultsController.sortLabel(WifiScanResultsController.SORT_BY_CHANNEL)) {
                    @Override
                    public void run() {
                        getSource().setSortMode(WifiScanResultsController.SORT_BY_CHANNEL);
                        sortLabel.setText(WifiScanResultsController.sortLabel(WifiScanResultsController.SORT_BY_CHANNEL));
                    }
                });

                sheet.addAction(new MenuAction(WifiScanResultsController.sortLabel(WifiScanResultsController.SORT_BY_RSSI)) {
                    @Override
                    public void run() {
                        getSource().setSortMode(WifiScanResultsController.SORT_BY_RSSI);
                        sortLabel.setText(WifiScanResultsController.sortLabel(WifiScanResultsController.SORT_BY_RSSI));
                    }
                });

                sheet.addAction(new MenuAction(WifiScanResultsController.sortLabel(WifiScanResultsController.SORT_BY_QUALITY)) {
                    @Override
                    public void run() {
                        getSource().setSortMode(WifiScanResultsController.SORT_BY_QUALITY);
                        sortLabel.setText(WifiScanResultsController.sortLabel(WifiScanResultsController.SORT_BY_QUALITY));
                    }
                });

                ViewHandlerProvider.showDialog(sheet);
            }
        });

        provider = new CapabilityProvider() {
            @Override
            public boolean isEnabled() {
                // The provider reports itself enabled only while this view is active.
                return super.isEnabled() && isActive();
            }

            @Override
            public int getEventMask() {
                return EventType.CONFIG_OUT.getValue();
            }

            @Override
            public void handleEvent(int deviceID, EventType event) {
                // Leaves the page when the event concerns this page's device and that device is no
                // longer registered. Events for other devices, or for a device still present,
                // change nothing.
                if (deviceID == getSource().getDeviceId()) {
                    if (DeviceRegistry.getDevice(getSource().getDeviceId()) == null) {
                        ViewHandlerProvider.tryExit();
                    }
                }
            }

            @Override
            public int getPriority() {
                return 0;
            }

            @Override
            public String getName() {
                return "NetworkTools:WifiScanResultsView";
            }

            @Override
            public boolean isUserSelectable() {
                return false;
            }
        };
    }

    @Override
    public void onRecycled() {
        // Undoes the listener and host registrations made in bind.
        getSource().setListener(null);
        HostProvider.unregisterHost(provider);
        super.onRecycled();
    }

    /**
     * Bound to one fixed direction. A click applies that direction to the controller, which
     * re-sorts, and then highlights the clicked button.
     */
    private class SortClickListener implements OnClickListener {
        private boolean ascending = false;

        public SortClickListener(boolean asc) {
            ascending = asc;
        }

        /**
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {
            getSource().setAscending(ascending);
            selectSortButton(v);
        }
    }
}
