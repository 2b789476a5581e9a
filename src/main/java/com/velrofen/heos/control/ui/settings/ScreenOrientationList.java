/*
 * Builds a settings page that lets the user pick a screen orientation and stores the choice in
 * AppPreferences. Each row is an IconItem carrying an OrientationSelector with a fixed value, and
 * the row matching the stored preference starts with the tick icon. When a row is tapped, its
 * selector saves the value, moves the tick to that row, notifies the registered listener and
 * passes the value to the action bar mode.
 */
package com.velrofen.heos.control.ui.settings;

import android.os.Build;

import com.velrofen.heos.phone.R;

import java.util.List;

import app.browse2.ViewHandlerProvider;
import app.settings.BaseSettingsPage;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.AppInfo;
import app.util.AppPreferences;
import app.util.ResourceHelper;

public class ScreenOrientationList extends BaseSettingsPage {

    /**
     * May be null, in which case selections are still saved and shown but no one is notified.
     */
    private OrientationListener listener;

    public ScreenOrientationList() {
        createOrientationItems();
    }

    @Override
    public ScreenOrientationView getView() {
        ScreenOrientationView view = (ScreenOrientationView) createInflater().inflate(
                getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.screen_orientation);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_screen_orientation;
    }

    private void createOrientationItems() {
        // The stored value is compared against each row's fixed value; if it matches none of the
        // added rows, no row starts ticked.
        int ornt = AppPreferences.getScreenOrientation();

        String title = ResourceHelper.getString(R.string.screen_orientation_portrait);
        IconItem iconStatusItem = new IconItem(title, 0);
        iconStatusItem.setLayoutRes(R.layout.item_icon_simple_right);

        iconStatusItem.setAction(new OrientationSelector(0, iconStatusItem));
        if (ornt == 0) {
            iconStatusItem.setIconRes(R.drawable.cell_background_selected_tick);
            iconStatusItem.setSelected(true);
        }

        addItem(iconStatusItem);

        title = ResourceHelper.getString(R.string.screen_orientation_landscape);
        iconStatusItem = new IconItem(title, 0);
        iconStatusItem.setLayoutRes(R.layout.item_icon_simple_right);
        iconStatusItem.setAction(new OrientationSelector(1, iconStatusItem));
        if (ornt == 1) {
            iconStatusItem.setIconRes(R.drawable.cell_background_selected_tick);
            iconStatusItem.setSelected(true);
        }

        addItem(iconStatusItem);

        // The row with value 3 is added only at or above JELLY_BEAN_MR2, so list positions do not
        // match values: on older SDKs the sensor row (value 2) is third, and on newer ones it is
        // fourth.
        if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            title = ResourceHelper.getString(R.string.screen_orientation_user);
            iconStatusItem = new IconItem(title, 0);
            iconStatusItem.setLayoutRes(R.layout.item_icon_simple_right);
            iconStatusItem.setAction(new OrientationSelector(3, iconStatusItem));
            if (ornt == 3) {
                iconStatusItem.setIconRes(R.drawable.cell_background_selected_tick);
                iconStatusItem.setSelected(true);
            }
            addItem(iconStatusItem);
        }

        title = ResourceHelper.getString(R.string.screen_orientation_sensor);
        iconStatusItem = new IconItem(title, 0);
        iconStatusItem.setLayoutRes(R.layout.item_icon_simple_right);
        iconStatusItem.setAction(new OrientationSelector(2, iconStatusItem));
        if (ornt == 2) {
            iconStatusItem.setIconRes(R.drawable.cell_background_selected_tick);
            iconStatusItem.setSelected(true);
        }
        addItem(iconStatusItem);
    }

    /**
     * Runnable attached to one row, pairing the orientation value to save with the exact item that
     * must show the tick.
     */
    private class OrientationSelector implements Runnable {

        private int orientation;
        private IconItem item;

        public OrientationSelector(int orientation, IconItem item) {
            this.orientation = orientation;
            this.item = item;
        }

        @Override
        public void run() {
            AppPreferences.setScreenOrientation(this.orientation);

            // Rows are matched by identity rather than by value, so the tapped item gets the tick
            // while every other IconItem has its icon cleared and is deselected.
            List<ListItem> items = getItems();
            for (ListItem li : items) {
                if (li instanceof IconItem) {
                    if (li == item) {
                        ((IconItem) li).setIconRes(R.drawable.cell_background_selected_tick);
                        li.setSelected(true);
                    }
                    else {
                        ((IconItem) li).setIconRes(0);
                        li.setSelected(false);
                    }
                }
            }

            // The listener is called after the items are updated, so it sees the new selection
            // state.
            if (listener != null) {
                listener.onVarietyChanged();
            }

            ViewHandlerProvider.setActionBarMode(orientation);
        }
    }


    public interface OrientationListener {

        void onVarietyChanged();
    }
}
