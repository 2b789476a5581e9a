/*
 * Turns the outcome of a ContentService request into either a confirmation notice or a direct call
 * to a subclass hook. Both callbacks dismiss the progress indicator and record metadata; if the
 * subclass supplies a TaskMessage, ErrorController shows a notice with one positive button whose
 * selection calls the matching onFailureAccepted or onSuccessAccepted, and otherwise the observer
 * posts itself to UiThread so run() picks the hook from the stored result code.
 */
package app.source;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Status;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.UiThread;

public abstract class ServiceRequestDialogObserver implements ServiceRequestObserver, Runnable {

    /**
     * Starts at OK and is set only in onRequestResult, so a request that finishes without a
     * failure leads run() to onSuccessAccepted.
     */
    private int resultCode = Status.Result.OK.getValue();
    private Metadata metadata;

    @Override
    public void onRequestResult(ContentService service, int resultCode, Metadata metadata) {
        AppLog.logInfo("Content", String.format("ServiceRequestObserver.failure(%s, code:%d)", service.getName(), resultCode));
        ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS); // the progress the page raised for the request
        this.resultCode = resultCode;
        this.metadata = metadata;
        // Subclasses decide here whether a failure needs a notice; the base returns null, which
        // skips straight to the posted run().
        TaskMessage taskMessage = getFailureDialogInfo();
        if (taskMessage != null) {
            AlertButton.ButtonListener buttonListener = new AlertButton.ButtonListener() {
                @Override
                public void onSelected() {
                    onFailureAccepted();
                }
            };
            // The message's title becomes the button label and its message the notice body.
            AlertButton okButton = new AlertButton(taskMessage.getTitle(), buttonListener, AlertButton.ButtonType.POSITIVE);
            Notice notice = new Notice(taskMessage.getMessage());
            notice.addAction(okButton);
            ErrorController.showError(notice);

        } else {
            UiThread.postOnMain(this);
        }
    }

    @Override
    public void onRequestFinished(ContentService service, Metadata metadata) {
        AppLog.logInfo("Content", String.format("ServiceRequestObserver.Success(%s)", service.getName()));
        ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
        this.metadata = metadata;
        TaskMessage taskMessage = getSuccessDialogInfo();
        if (taskMessage != null) {
            AlertButton.ButtonListener buttonListener = new AlertButton.ButtonListener() {
                @Override
                public void onSelected() {
                    onSuccessAccepted();
                }
            };
            AlertButton okButton = new AlertButton(taskMessage.getTitle(), buttonListener, AlertButton.ButtonType.POSITIVE);
            Notice notice = new Notice(taskMessage.getMessage());
            notice.addAction(okButton);
            ErrorController.showError(notice);
        } else {
            UiThread.postOnMain(this);
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * Chooses the hook by ErrorController.isSuccess on the stored code; reached through the post
     * when no TaskMessage was given.
     */
    @Override
    public void run() {
        if (!ErrorController.isSuccess(getResultCode())) {
            onFailureAccepted();
        } else {
            onSuccessAccepted();
        }
    }

    protected TaskMessage getFailureDialogInfo() {
        return null;
    }

    protected TaskMessage getSuccessDialogInfo() {
        return null;
    }

    protected abstract void onFailureAccepted();

    protected abstract void onSuccessAccepted();

    public interface TaskMessage {
        String getMessage();

        String getTitle();
    }


}
