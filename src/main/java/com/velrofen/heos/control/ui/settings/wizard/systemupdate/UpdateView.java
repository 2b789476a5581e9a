/*
 * Progress page shown while the firmware update runs, listing the players that
 * SystemUpdateController supplies. bind makes the view the controller's active update handler, so
 * the controller can call onUpdateStep and onTick on it. Both calls are skipped while uiActive is
 * false after a UI pause. initViews must run before bind because it obtains the controller, and
 * onRecycled undoes the handler and interrupt registrations.
 */
package com.velrofen.heos.control.ui.settings.wizard.systemupdate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ItemAdapter;
import app.browse2.ViewHandlerProvider;
import app.settings.BaseSettingsPage;
import app.setup.WizardManager;
import app.ui.item.ListItem;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.InterruptManager;
import app.util.ResourceHelper;
import app.util.ScreenName;

import analytics.AnalyticsScreen;

public class UpdateView extends BaseDataListView
        implements SystemUpdateController.ActiveUpdateHandler, InterruptManager.InterruptListener
{
    private SystemUpdateController controller;
    /**
     * False between UI_PAUSE and UI_RESUME; other interrupt events leave it unchanged.
     */
    private boolean uiActive = true;


    public UpdateView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    @Override
    public void bind(BrowseItem item)
    {
        super.bind(item);
        controller.setActiveUpdateHandler(this);
        // Runs once right away so that the list or the progress box is set before any controller
        // callback arrives.
        onUpdateStep();

        InterruptManager.addListener(this);
        AnalyticsReporter.sendScreenName(ScreenName.screenSettingsSoftwareUpdating);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsSoftwareUpdating.getValue());
    }

    @Override
    public void onInterrupt(InterruptManager.InterruptEvent event)
    {
        if (event == InterruptManager.InterruptEvent.UI_PAUSE)
        {
            uiActive = false;
        } else if (event == InterruptManager.InterruptEvent.UI_RESUME)
        {
            uiActive = true;
        }
    }


    @Override
    public ArrayAdapter<ListItem> createAdapter()
    {
        // Rows come from the controller's player list.
        return new ItemAdapter(getContext(), controller.getPlayers());
    }

    @Override
    public UpdateViewFactory getSource()
    {
        return (UpdateViewFactory) super.getSource();
    }

    @Override
    public void onTick()
    {
        // Callbacks that arrive while paused are dropped rather than queued; the first tick or
        // step after resume redraws.
        if (!uiActive)
        {
            return;
        }
        onVarietyChanged();
        getListView().invalidateViews();
    }

    @Override
    public void onUpdateStep()
    {
        if (!uiActive)
        {
            return;
        }
        AppLog.logInfo("Update", "UpdateView.addPlayerItem()");
        boolean empty = controller.hasNoPlayers();
        // Example: with zero players the list is GONE and progress_box is shown; with any players
        // it is the other way round, and the list is refreshed.
        getListView().setVisibility(empty ? View.GONE : View.VISIBLE);
        findViewById(R.id.progress_box).setVisibility(empty ? View.VISIBLE : View.GONE);
        if (!empty)
        {
            onVarietyChanged();
            getListView().invalidateViews();
        }
    }


    @Override
    public void onCancel()
    {
        controller = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId)
    {
        super.initViews(layoutId);
        controller = WizardManager.findOrCreate(SystemUpdateController.class);
    }

    @Override
    public void onRecycled()
    {
        InterruptManager.removeListener(this);
        // Clears the handler so the controller stops calling this recycled view.
        controller.clearActiveUpdateHandler();
        super.onRecycled();
    }

    @Override
    public boolean isBound()
    {
        return false;
    }

    public static class UpdateViewFactory extends BaseSettingsPage
    {

        @Override
        public UpdateView getView()
        {
            LayoutInflater inflater = createInflater();
            UpdateView view = (UpdateView) inflater.inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.software_update);
        }

        @Override
        public int getLayoutId()
        {
            return R.layout.wizard_view_systemupd_update;
        }

        @Override
        public int getWizardStepBit()
        {
            return 8;
        }
    }
}
