/*
 * Handles broadcasts from the now-playing widget's buttons by matching the action against string
 * resources for close, play, skip and volume. Play, skip and volume pass a boolean extra straight
 * to NowPlayingWidget. Close reports the widget state and sends an analytics event. When a device
 * controller exists, close also records a user-ended discovery session, shuts the app down and
 * then refreshes the widget.
 */
package com.velrofen.heos.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrofen.heos.phone.mediaserver.LocalService;

import java.util.Date;

import analytics.DiscoverySessionReport;

import app.mediaserver.NowPlayingWidget;

import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.AppShutdown;
import app.util.DeviceController;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.TrackingEvent;
import app.util.UiLabel;

public class WidgetReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        AppLog.logInfo("Data", String.format("WidgetReceiver.onReceive(%s)", action));

        if (TextFormat.equalsIgnoreCaseNonEmpty(action, context.getResources().getString(R.string.intent_widget_close)))
        {
            // The big-notification extra defaults to false when the intent does not carry it.
            NowPlayingWidget.reportWidgetState(intent.getBooleanExtra(ResourceHelper.getString(R.string.intent_widget_extra_big_notification), false));
            AnalyticsReporter.sendWidgetInteraction(TrackingEvent.trackWidgetAction, UiLabel.labelWidgetButtonClose);

            // Without a created controller, close only reports the widget state and sends
            // analytics; nothing is shut down or recorded.
            if (DeviceController.isControllerCreated())
            {
                AppLog.logInfo("Data", "Shutdown via [X] notification button");

                // The end reason is stored as the enum's ordinal, so reordering SessionEndReason
                // changes what the stored values mean.
                AppPreferences.setDiscoverySessionEndReason(DiscoverySessionReport.SessionEndReason.USER.ordinal());
                // The end time is stored as wall-clock epoch milliseconds.
                AppPreferences.setDiscoverySessionEnd(new Date().getTime());

                AppShutdown.shutdown("Notification widget");

                // Runs only after shutdown has returned.
                LocalService.refreshWidget();
            }
        }
        else if (TextFormat.equalsIgnoreCaseNonEmpty(action, context.getResources().getString(R.string.intent_widget_play)))
        {
            NowPlayingWidget.togglePlayPause(intent.getBooleanExtra(ResourceHelper.getString(R.string.intent_widget_extra_big_notification), false));
        }
        else if (TextFormat.equalsIgnoreCaseNonEmpty(action, context.getResources().getString(R.string.intent_widget_skip)))
        {
            NowPlayingWidget.skipTrack(intent.getBooleanExtra(ResourceHelper.getString(R.string.intent_widget_extra_big_notification), false));
        }
        else if (TextFormat.equalsIgnoreCaseNonEmpty(action, context.getResources().getString(R.string.intent_widget_volume)))
        {
            // Volume reads a different extra from the other buttons, intent_widget_extra_volume,
            // which also defaults to false when absent.
            NowPlayingWidget.changeVolume(intent.getBooleanExtra(ResourceHelper.getString(R.string.intent_widget_extra_volume), false));
        }
    }
}
