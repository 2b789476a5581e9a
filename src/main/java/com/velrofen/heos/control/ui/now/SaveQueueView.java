/*
 * Dialog page for naming the current play queue and saving it as a playlist. Both the done icon
 * and the keyboard's editor action run saveAction. saveAction reads the queue from the bound
 * SaveQueuePage, rejects an empty name, shows a progress message and starts an asynchronous save
 * whose id blocks repeat taps. The success callback dismisses the progress and exits the page on
 * the main thread, while failures show an error. The input and clear-button fields are set in
 * initViews and released in onCancel.
 */
package com.velrofen.heos.control.ui.now;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrelor.aios.aci.PlayQueue;
import com.velrelor.aios.aci.PlayQueueRequestObserver;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.UiActionReport;

import app.browse2.ViewHandlerProvider;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

import nowplaying2.SaveQueuePage;

import app.analytics.Analytics;

import java.util.Locale;

/**
 * Provides an input dialog to enter a playlist name to save the specified
 * play queue to.
 *
 */
public class SaveQueueView extends BaseDataView {
    /**
     * Non-zero while a save is outstanding. It is reset to 0 by either observer callback, or at
     * once when the save call itself returns a failure code.
     */
    private int saveRequestId;
    private CustomEditText nameInput;
    private View clearButton;

    private Runnable saveAction = new Runnable() {

        @Override
        public void run() {
            PlayQueue queue;
            // A second tap or Done press while a save is pending returns here, so no second save
            // starts.
            if (saveRequestId != 0) {
                AppLog.logInfo("SaveQueueView", "Suppress duplicate call CPlayQueue::Save()");
                return;
            }

            queue = ((SaveQueuePage)getSource()).getQueue();
            // With no queue on the page nothing happens, and no analytics event is sent.
            if(queue != null) {
                ViewHandlerProvider.onTouchInput(false, nameInput);
                String saveName = nameInput.getInputText().toString();
                // An empty name shows a toast and returns before any progress message or request
                // id is set, so the user can simply retry.
                if(TextFormat.isEmpty(saveName)) {
                    Toast.makeText(getContext(), ResourceHelper.getString(R.string.value_empty_error), Toast.LENGTH_LONG).show();
                    return;
                }

                // CLOSE_SUCCESS is the same flag dismissed on success, so both must stay equal.
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_saving)));
                // The callbacks can arrive after save returns. Both clear saveRequestId, so a
                // later attempt is accepted again.
                saveRequestId = queue.save(saveName, new PlayQueueRequestObserver() {

                    @Override
                    public void onSaveComplete(PlayQueue playQueue) {
                        AppLog.logInfo("SaveQueueView", "CPlayQueue::Save().Success");
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                        saveRequestId = 0;
                        UiThread.postOnMain(() -> ViewHandlerProvider.tryExit());
                    }

                    @Override
                    public void onSaveFailed(PlayQueue playQueue, int err) {
                        AppLog.logInfo("SaveQueueView", String.format(Locale.US, "CPlayQueue::Save().Failure=%d", err));
                        // The content-limit code gets a playlist-specific notice; every other code
                        // goes through the generic error mapping.
                        if (err == Status.Result.CONTENT_MAX_LIMIT_ERROR.getValue()) {
                            ErrorController.showError(
                                    new Notice(ResourceHelper.getString(R.string.error_controller_max_limit_title_playlists),
                                    ResourceHelper.getString(R.string.error_controller_max_limit_playlist_message_heos_playlists)));
                        } else {
                            ErrorController.showError(ErrorController.createError(err));
                        }
                        saveRequestId = 0;
                    }
                });

                AppLog.logInfo("SaveQueueView", String.format(Locale.US, "CPlayQueue::Save(%s)=%d", saveName, saveRequestId));
                // The value returned by save doubles as a result code. If it is not a success
                // value, the error is shown and the id reset so the duplicate guard does not block
                // later attempts.
                if(!ErrorController.isSuccess(saveRequestId)) {
                    ErrorController.showError(ErrorController.createError(saveRequestId));
                    saveRequestId = 0;
                }

                // Sent once for each attempt that reaches the save call, whatever its outcome.
                Analytics.report(ContextRegistry.getApplicationContext(),
                        AnalyticsEvent.UI_ACTION,
                        new UiActionReport().setScreen(AnalyticsScreen.screenUIQueue)
                                .setCategory("HEOS Queue").setAction("Save as playlist"));
            }
        }

    };

    public SaveQueueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void refresh() {
        ViewHandlerProvider.onTouchInput(false, nameInput);
        super.refresh();
    }

    @Override
    public void recycle() {
        super.recycle();
        ViewHandlerProvider.onTouchInput(true, nameInput);
    }

    @Override
    public void onCancel() {
        // Listeners are detached before the fields are nulled, so no callback reaches the dropped
        // references.
        nameInput.setEditorActionListener(null);
        nameInput.setOnFocusChangeListener(null);
        nameInput = null;
        clearButton.setOnClickListener(null);
        clearButton = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        // The done icon runs the same saveAction as the keyboard's editor action.
        addRightIconButton(R.drawable.navbar_icon_done, new OnClickListener() {

            @Override
            public void onClick(View v) {
                saveAction.run();
            }
        }, R.id.caption_done, 0);
        addBackButton();

        nameInput = (CustomEditText) findViewById(R.id.playlist_name);
        // The name starts empty each time the views are built.
        nameInput.setInputText("");
        if (AppInfo.isKindleFire()) {
            nameInput.setKeyboardType(2);
        }
        nameInput.setEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // on "Done" close the edit text and save
                saveAction.run();
                // Returning true consumes every action id, so any editor action, not only Done,
                // triggers a save.
                return true;
            }
        });
        nameInput.setFocusable(true);
        nameInput.setFocusableInTouchMode(true);
        nameInput.setOnFocusChangeListener(getOnFocusChangeListener());

        clearButton = findViewById(R.id.edittext_clear);
        clearButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears only the text; a pending save is unaffected.
                nameInput.setInputText("");
            }
        });
    }
}
