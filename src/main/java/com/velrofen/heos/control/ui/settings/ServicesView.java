/*
 * Lists the available services as rows that open each service, and rebuilds the whole list on
 * every service change, login or logout reported by ServiceProvider. Both subscriptions are taken
 * in bind and released in onRecycled.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;
import app.pages.BasePage;
import app.source.DraleRixService;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.ui.item.ListItem;
import app.ui.item.ServiceItem;

import com.velrofen.heos.control.ui.BaseDataListView;

public class ServicesView extends BaseDataListView implements ServiceProvider.ServiceChangeListener, ServiceProvider.ServiceSessionListener {
    public ServicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);

        ServiceProvider.subscribe(this);
        ServiceProvider.addObserver(this);

        // Fills the list right away; the null wrapper is fine because the rebuild ignores its
        // arguments.
        onServiceChanged(null, false);
    }

    @Override
    public void onServiceLogout(ServiceWrapper wrapper) {
        onServiceChanged(wrapper, false);
    }

    @Override
    public void onServiceLogin(ServiceWrapper wrapper, boolean isError, int errorResult) {
        onServiceChanged(wrapper, isError);
    }

    /**
     * Ignored while the view is inactive; otherwise it clears all rows and re-adds one row per
     * service, so repeated events never duplicate entries.
     */
    @Override
    public void onServiceChanged(final ServiceWrapper wrapper, boolean isError) {
        if (!isActive())
            return;

        clearItems();

        // Captured once so that every opener created in this pass returns to the same parent
        // position.
        final int parentId = getSource().getPosition();

        ServiceProvider.iterateServices(
                new BasePage<ServiceWrapper>() {
                    @Override
                    public void handle(ServiceWrapper serviceWrapper) {
                        // The cast service is left out of this list
                        if (!(serviceWrapper instanceof DraleRixService)) {
                            ListItem item = new ServiceItem(serviceWrapper);
                            item.setArrowVisible(true);
                            item.setAction(
                                    ServiceProvider.createServiceOpener(serviceWrapper.getId(), true, parentId));

                            ServicesView.this.addItem(item);
                        }
                    }
                },
                true);

        onVarietyChanged();
    }

    @Override
    public void initViews(int flags) {
        super.initViews(flags);

        addBackButton();
    }

    @Override
    public void onRecycled() {
        ServiceProvider.unsubscribe(this);
        ServiceProvider.removeObserver(this);

        super.onRecycled();
    }
}
