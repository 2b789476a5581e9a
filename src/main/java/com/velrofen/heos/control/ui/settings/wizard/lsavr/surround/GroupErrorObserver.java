/*
 * Forwards group-change error codes to a host as notices, with one exception: the first error 501
 * seen by an instance triggers a single delayed re-registration instead of an immediate notice.
 * The retry runs on the main thread after 5000 ms. It re-registers this same observer with the
 * host and shows an error only if registration reports failure. retryCount is only ever
 * incremented, so any later 501 goes straight to showError.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.surround;

import com.velrelor.aios.aci.GroupObserver;

import java.util.Locale;

import app.status.ErrorController;
import app.status.Notice;
import app.util.AppLog;
import app.util.UiThread;

/**
 * Reports group errors to its host, retrying once after error 501.
 * */
public class GroupErrorObserver implements GroupObserver
{
    /**
     * The host supplies the registration call, the name used in log lines and the place where
     * notices are shown.
     */
    public interface GroupErrorHost
    {
        int registerObserver( GroupObserver observer );
        String getWizardName();
        void showError( Notice error );
    }

    private GroupErrorHost wizard;
    /**
     * Starts at 0 and only grows, so an instance retries at most once in its lifetime.
     */
    private int retryCount;

    public GroupErrorObserver( GroupErrorHost wizard )
    {
        this.wizard = wizard;
    }

    @Override
    public void onGroupUpdated()
    {
    }

    @Override
    public void onGroupChanged( final int errorCode )
    {
        // Only the first 501 qualifies; for example, a 501 followed by another 501 gives one retry
        // and then one notice.
        if( errorCode == 501 && retryCount < 1 )
        {
            AppLog.logInfo( "SurroundWizard", String.format( Locale.US, "Error: %s, gotta try again!", wizard.getWizardName() ) );
            retryCount++;
            // Re-registers this same instance, so its retryCount carries over to any later
            // callback.
            UiThread.postOnMainDelayed( new Runnable()
            {
                @Override
                public void run()
                {
                    int result = wizard.registerObserver( GroupErrorObserver.this );
                    if( !ErrorController.isSuccess( result ) )
                    {
                        wizard.showError( ErrorController.createError( result ) );
                    }
                }
            }, 5000L );
        }
        else
        {
            // Every other code lands here, including a second 501 after the retry has been used.
            AppLog.logInfo( "SurroundWizard", String.format( Locale.US, "Error: %s=%d", wizard.getWizardName(), errorCode ) );
            wizard.showError( ErrorController.createError( errorCode ) );
        }
    }
}
