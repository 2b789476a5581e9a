/*
 * Renames a Pandora station carried by its ForegroundState source. bind prefills the field with
 * the station's title. The done icon and any editor action both run doneClickListener, which
 * validates the text, calls PandoraSource.renameStation and, when the request finishes, flags the
 * root for refresh and exits. Empty names and the reserved names quickmix and shuffle are refused
 * with a toast before any request is made. onCancel detaches the listeners set in initViews, so it
 * needs initViews to have run.
 */
package com.velrofen.heos.control.ui.media.pandora;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.pages.JobPage;
import app.source.PandoraSource;
import app.source.ServiceProvider;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppInfo;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;
import pandorapages.ForegroundState;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class RenameStationView extends BaseDataView {
    private CustomEditText stationNameEdit;
    /**
     * Also called with a null view from the editor action; it never reads its argument.
     */
    protected View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PandoraSource pandora = ServiceProvider.getPandoraService();
            if (pandora != null) {
                ViewHandlerProvider.onTouchInput(false, RenameStationView.this.stationNameEdit);
                String newName = RenameStationView.this.stationNameEdit.getInputText().toString();
                // Checks run in order: empty, then quickmix, then shuffle. The first match shows
                // its toast and sends nothing.
                if (TextFormat.isEmpty(newName)) {
                    Toast.makeText(RenameStationView.this.getContext(), ResourceHelper.getString(R.string.value_empty_error), Toast.LENGTH_LONG).show();
                } else if (TextFormat.equalsIgnoreCaseNonEmpty(newName.toLowerCase(Locale.getDefault()).trim(), "quickmix")) {
                    Toast.makeText(RenameStationView.this.getContext(), ResourceHelper.getString(R.string.pandora_quickmix_reserved), Toast.LENGTH_LONG).show();
                } else if (TextFormat.equalsIgnoreCaseNonEmpty(newName.toLowerCase(Locale.getDefault()).trim(), "shuffle")) {
                    Toast.makeText(RenameStationView.this.getContext(), ResourceHelper.getString(R.string.pandora_shuffle_reserved), Toast.LENGTH_LONG).show();
                } else {
                    // CLOSE_SUCCESS is raised only after a successful request id, and is dismissed
                    // in onRequestFinished; onRequestResult does not dismiss it.
                    int result = pandora.renameStation(RenameStationView.this.getSource().getStation(), newName, new ServiceRequestObserver() {
                        @Override
                        public void onRequestResult(ContentService service, int result, Metadata responseMetadata) {
                            ErrorController.showError(ErrorController.createErrorWithArg(result, -10000));
                        }

                        @Override
                        public void onRequestFinished(ContentService service, Metadata responseMetadata) {
                            ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                            // The refresh flag and the exit run through postOnMain, after the
                            // progress has been dismissed.
                            UiThread.postOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    RootView.setRefreshPending(true);
                                    // As in NewStationView, the exit is bounded by a JobPage whose
                                    // isOverLimit is true only for RootPager items.
                                    ViewHandlerProvider.tryExitWith(new JobPage() {
                                        @Override
                                        public boolean isOverLimit(BrowseItem item) {
                                            return item instanceof RootPager;
                                        }
                                    });
                                }
                            });
                        }
                    });
                    if (ErrorController.isSuccess(result)) {
                        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_renaming_station)));
                    } else {
                        ErrorController.showError(ErrorController.createErrorWithArg(result, -10000));
                    }
                }
            } else {
                ErrorController.showError(new Notice(ResourceHelper.getString(R.string.pandora_unavailable)));
            }
        }
    };
    private View clearButton;

    public RenameStationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void bind(BrowseItem args) {
        super.bind(args);
        // The current title is prefilled, so pressing done without edits sends a rename to the
        // same name.
        this.stationNameEdit.setInputText(getSource().getStation().getTitle());
    }

    @Override
    public void refresh() {
        ViewHandlerProvider.onTouchInput(false, this.stationNameEdit);
        super.refresh();
    }

    @Override
    public void recycle() {
        super.recycle();
        ViewHandlerProvider.onTouchInput(true, this.stationNameEdit);
    }

    @Override
    public ForegroundState getSource() {
        return (ForegroundState) super.getSource();
    }

    @Override
    public void onCancel() {
        // stationNameEdit and clearButton are dereferenced unguarded, so this must not run before
        // initViews.
        this.stationNameEdit.setEditorActionListener(null);
        this.stationNameEdit.setOnFocusChangeListener(null);
        this.stationNameEdit = null;
        this.clearButton.setOnClickListener(null);
        this.clearButton = null;
        super.onCancel();
    }

    @Override
    public void initViews(int resId) {
        super.initViews(resId);
        this.stationNameEdit = (CustomEditText) findViewById(R.id.station_name);
        if (AppInfo.isKindleFire()) {
            this.stationNameEdit.setInputMode(2);
        }
        this.stationNameEdit.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only done, submits the rename; a key-up event does not.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    RenameStationView.this.doneClickListener.onClick(null);
                }
                // Returns true in every case, so the field never falls back to its default
                // editor-action handling.
                return true;
            }
        });
        this.stationNameEdit.setFocusableInTouchMode(true);
        this.stationNameEdit.setFocusable(true);
        this.stationNameEdit.setOnFocusChangeListener(getOnFocusChangeListener());
        this.clearButton = findViewById(R.id.edittext_clear);
        // The clear button only empties the field; no request is sent.
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RenameStationView.this.stationNameEdit.setInputText("");
            }
        });
        addBackButton();
        // The done icon uses the same listener as the editor action, so both paths share the
        // validation.
        addRightIconButton(R.drawable.navbar_icon_done, this.doneClickListener, R.id.caption_done, 0);
    }
}
