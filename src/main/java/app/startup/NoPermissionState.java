/*
 * Startup state for ID_NO_PERMISSION. When it is dismissed, it asks for read access to external
 * storage. If the user grants it, the startup monitor is scheduled again. If the user refuses, a
 * notice offers two actions, and both end in an app shutdown: one right away, the other after
 * opening this app's page in the system settings.
 */
package app.startup;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppInfo;
import app.util.AppShutdown;
import app.util.ResourceHelper;

public class NoPermissionState extends StartupState
{
    /**
     * Read when the request is made on dismissal, not at construction, so it holds the permissions
     * asked for at that moment.
     */
    public static String[] requiredPermissions =
            {
                 Manifest.permission.READ_EXTERNAL_STORAGE
            };

    public NoPermissionState()
    {
        super(StartupState.StateId.ID_NO_PERMISSION, "No Permission");
        setListener
        (
            new StateCallback()
            {
                @Override
                public void onDismissed()
                {
                    ViewHandlerProvider.requestPermissions(requiredPermissions, new ViewHandlerProvider.RequestCallback()
                    {
                        @Override
                        public int getRequestId()
                        {
                            // The same code, 10, is returned on every call, so this request's
                            // result can be matched to this callback.
                            final int RequestCodePermissions = 10;
                            return RequestCodePermissions;
                        }

                        @Override
                        public void onResult(boolean granted)
                        {
                            if (granted)
                            {
                                // scheduleMonitor detects the next blocking state, or proceeds at
                                // once when none is left. It does nothing while a monitor chain is
                                // still scheduled.
                                StartupController.scheduleMonitor();
                            }
                            else
                            {
                                // The notice is titled and worded for a refused startup
                                // permission. Each button's listener runs only when that button is
                                // chosen.
                                Notice notice = new Notice(ResourceHelper.getString(R.string.no_permission_start), ResourceHelper.getString(R.string.no_permission_start_message));
                                notice.addAction(new AlertButton(ResourceHelper.getString(R.string.dismiss), new AlertButton.ButtonListener()
                                {
                                    @Override
                                    public void onSelected()
                                    {
                                        // The negative action shuts the app down with no retry.
                                        AppShutdown.shutdown("Startup permission is not granted");
                                    }
                                }, AlertButton.ButtonType.NEGATIVE));
                                notice.addAction(new AlertButton(ResourceHelper.getString(R.string.settings), new AlertButton.ButtonListener()
                                {
                                    @Override
                                    public void onSelected()
                                    {
                                        // The settings screen opens in a new task. NO_HISTORY and
                                        // EXCLUDE_FROM_RECENTS keep it out of the back stack and
                                        // out of recents.
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        // The package: URI picks which app's details page the
                                        // settings screen shows.
                                        intent.setData(Uri.parse("package:" + AppInfo.getAppPackageName()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        ViewHandlerProvider.dispatchIntent(intent);

                                        // The app shuts down right after handing off to settings
                                        // instead of waiting for the user to come back.
                                        AppShutdown.shutdown("Manual startup permission");
                                    }
                                }, AlertButton.ButtonType.POSITIVE));
                                // The notice is shown only on refusal, after both actions have
                                // been added.
                                ErrorController.showError(notice);
                            }
                        }
                    });
                }
            }
        );
    }
}
