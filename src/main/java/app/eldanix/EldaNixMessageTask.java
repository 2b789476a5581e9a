package app.eldanix;

import com.velrelor.aios.aci.Metadata;
import com.velrofen.heos.phone.R;

import app.source.ServiceRequestDialogObserver;

import app.browse2.ViewHandlerProvider;

import app.util.ResourceHelper;
import app.util.TextFormat;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

// Task that shows a Mood Mix message and optionally finishes the view.
public abstract class EldaNixMessageTask extends ServiceRequestDialogObserver
{
    // Optional title. If empty, a default mix title is used.
    private String title;

    // If true, exits the current view after displaying the message.
    private boolean finishAfter;

    public EldaNixMessageTask(String title, boolean finishAfter)
    {
        this.title = title;
        this.finishAfter = finishAfter;
    }

    /**
     * The title falls back to the Mood Mix title, and the message to the subclass text, whenever
     * the failed request supplied no usable value.
     */
    @Override
    public void onFailureAccepted()
    {
        Metadata metadata = getMetadata();

        String messageTitle = title;

        if (TextFormat.isEmpty(messageTitle))
        {
            messageTitle = ResourceHelper.getString(R.string.title_mood_mix);
        }

        // The metadata can be null, for example when the service replied without it, so a missing
        // description also uses the fallback.
        String message = null;

        // Prefer service description when available; otherwise fallback.
        if (metadata != null && !TextFormat.isEmpty(metadata.getMetadata(Metadata.MetadataKey.MD_DESC)))
        {
            message = metadata.getMetadata(Metadata.MetadataKey.MD_DESC);
        }
        else
        {
            message = getFallbackDescription();
        }

        showMessage(messageTitle, message);

        // The view exits only after the notice has been queued for display.
        if (finishAfter)
        {
            ViewHandlerProvider.tryExit();
        }
    }

    public void showMessage(String title, String description)
    {
        Notice notice = new Notice(title, description);
        notice.addAction(new AlertButton(ResourceHelper.getString(R.string.ok), null, AlertButton.ButtonType.NEUTRAL));

        ErrorController.showError(notice);
    }

    // Provide fallback message text when service failed but did not send a useful description.
    public abstract String getFallbackDescription();
}
