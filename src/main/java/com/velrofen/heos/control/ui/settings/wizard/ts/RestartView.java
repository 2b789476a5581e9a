/*
 * Shows the last troubleshooting step, which tells the user to restart and offers a button to
 * search again. Its RestartScreen inflates the layout and calls initViews, which gets the
 * TroubleshootFlow, sets the help text and wires the button. A click closes the discovery session
 * in AppPreferences, sends the false-positive count and completion analytics, raises a CLOSE_DONE
 * progress spinner and posts RunnableImp.
 */
package com.velrofen.heos.control.ui.settings.wizard.ts;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.browse2.ViewHandlerProvider;
import app.html.LinkFormatter;
import app.setup.WizardManager;
import app.settings.SettingsScreen;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import analytics.AnalyticsEvent;
import analytics.DiscoverySessionReport;
import analytics.EventParam;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import java.util.Date;

import troubleshoot.HitCounter;

import app.analytics.Analytics;

public class RestartView extends BaseDataView
{
    private TextView nextButton;
    
    /**
     * Set in initViews and cleared in onCancel. The click handler reads the flow's session id
     * through it, so a click after onCancel would fail.
     */
    private TroubleshootFlow controller;
    
    public static class RestartScreen extends SettingsScreen
    {
        public int getLayoutResource()
        {
            return R.layout.settings_view_troubleshoot_restart;
        }
        
        @Override
        public RestartView getView()
        {
            RestartView view = (RestartView) createInflater().inflate(getLayoutResource(), null);
            view.initViews(getLayoutResource());
            return view;
        }

        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.troublesh_restart_title);
        }

        @Override
        public int getWizardStepBit()
        {
            // Same value as TroubleshootFlow.getWizardOwnerId.
            return 1048576;
        }
    }
    /**
     * Posted after a delay: it dismisses CLOSE_DONE and resets the view stack, closing
     * the wizard UI.
     */
    private static class RunnableImp implements Runnable {
      public void run() {
    		ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
        ViewHandlerProvider.initialize(null);
      }
    }
    public RestartView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    @Override
    public boolean isBound()
    {
        // Unlike DeviceNotFoundView, this does not pop a step; it only reports false.
        return false;
    }
    
    @Override
    public void onCancel()
    {
        controller = null;
        
        nextButton.setOnClickListener(null);
        nextButton = null;
        
        super.onCancel();
    }
    
    @Override
    public void initViews(int resourceId)
    {
        super.initViews(resourceId);
        
        controller = WizardManager.findOrCreate(TroubleshootFlow.class);
        
        nextButton = (TextView) findViewById(R.id.next);
        
        nextButton.setText(R.string.troublesh_search_for_device);
        nextButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Analytics - need to mark end of discovery session
                int reason = DiscoverySessionReport.SessionEndReason.TROUBLESHOOTING.ordinal();
                // The end reason is stored as the enum ordinal, so reordering SessionEndReason
                // would change the meaning of stored values.
                AppPreferences.setDiscoverySessionEndReason(reason);
                // The end time is in milliseconds since the epoch, taken from the current clock.
                long endTime = (new Date()).getTime();
                AppPreferences.setDiscoverySessionEnd(endTime);
                // The count is read from HitCounter under this flow's session id, which applyInfo
                // set when the flow started.
                Analytics.trackParam(getContext(), AnalyticsEvent.D_T_FALSE_POSITIVES, EventParam.FALSE_POSITIVE_COUNT, HitCounter.getCount(controller.getSessionId()));
                
                Analytics.trackEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.D_T_COMPLETED, null);
                
                // CLOSE_DONE must match the dismiss in RunnableImp; the spinner shows for
                // 3000 ms before the reset.
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(getResources().getString(R.string.troublesh_searching_for_device)));
                Runnable task = new RunnableImp();
                // Posted to the main thread, so the reset runs on the UI thread once the delay has
                // passed.
                UiThread.postOnMainDelayed(task, 3000L);
            }
        });
        
        TextView restartMessage = (TextView) findViewById(R.id.issues_persist);
        // The link text is formatted and rendered as HTML, like the not-found step's help message.
        // The movement method argument follows the flow's auto-retry flag, which the dialog
        // builder sets to true before starting the flow.
        String issuesMessage = LinkFormatter.formatLink(ResourceHelper.getString(R.string.troublesh_issues_persist_msg), ResourceHelper.getString(R.string.troublesh_talk_link));
        restartMessage.setText(Html.fromHtml(issuesMessage));
        restartMessage.setLinkTextColor(ResourceHelper.getColor(R.color.defaultTextColor));
        restartMessage.setMovementMethod(new DeviceNotConnectedView.HelpLinkMovementMethod(controller.isAutoRetry()));
    }
}
