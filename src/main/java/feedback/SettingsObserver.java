package feedback;

import com.velrelor.aios.aci.Metadata;

import app.help.FeedbackSettingsListener;
import app.util.AppLog;
import app.util.UiThread;

/**
 * Receives one settings document of the feedback service on the main thread, or the error code
 * when the request failed.
 */
public abstract class SettingsObserver extends FeedbackSettingsListener
{
    public abstract void onSettingsReceived(String json);

    public void onFailure(int resultCode, Metadata metadata)
    {
        AppLog.logInfo("FeedbackSettings", "Settings request failed: " + resultCode);
    }

    @Override
    public void onResult(String json)
    {
        onSettingsReceived(json);
    }

    @Override
    public void onMetadataIndexed(final int error, final Metadata metadata)
    {
        UiThread.postOnMain(new Runnable()
        {
            @Override
            public void run()
            {
                onFailure(error, metadata);
            }
        });
    }
}
