/*
 * Searches Pandora stations as the user types and turns a tapped result into a new station. Text
 * changes pass through a 100 ms debounce in the TextWatcher. searchStations then hands the query
 * to the NewStationPage source, which reports back through the ChangeListener registered in bind
 * and removed in onRecycled. Tapping an EntryItem calls PandoraSource.addStation under a progress
 * overlay. When the station loads, the view chains a play-or-switch step, flags the root for
 * refresh and exits.
 */
package com.velrofen.heos.control.ui.media.pandora;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.PlayerController;
import app.pages.JobPage;
import app.pages.PageStack;
import app.source.PandoraSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.status.ErrorController;
import app.ui.item.ListItem;
import app.ui.item.EntryItem;
import app.util.ChainRegistry;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import actionsheet.StationPlayer;

import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Station;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

public class NewStationView extends BaseDataListView implements NewStationPage.ChangeListener {
    /**
     * Example, with lastChangeTime starting at 0: a key at t=5000 ms is 5000 ms past it, so it
     * searches at once. A key at 5040 is only 40 ms later, so pendingChange is posted for 5140. A
     * key at 5090 removes that post and posts again for 5190. There pendingChange zeroes
     * lastChangeTime and re-enters afterTextChanged, so the 100 ms check passes and the latest
     * text is searched.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        long lastChangeTime;
        // Takes up the text of a change made too soon after the one before, once typing has paused.
        final Runnable pendingChange = new Runnable() {
            @Override
            public void run() {
                // A change posted before onCancel can still fire after it. This null check turns
                // it into a no-op, because onCancel clears searchText.
                if (NewStationView.this.searchText != null) {
                    lastChangeTime = 0;
                    afterTextChanged(NewStationView.this.searchText.getInputText());
                }
            }
        };

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (NewStationView.this.isActive()) {
                NewStationView.this.removeCallbacks(this.pendingChange);
                // Changes closer than 100 ms to the previous one do not trigger a search at once
                if (SystemClock.elapsedRealtime() - this.lastChangeTime >= 100) {
                    // Empty text never searches. It clears the list and calls onVarietyChanged
                    // instead, so deleting all the text, or pressing the cancel button, empties
                    // the results.
                    if (s.length() > 0) {
                        NewStationView.this.searchStations(true);
                    } else {
                        NewStationView.this.clearItems();
                        NewStationView.this.onVarietyChanged();
                    }
                } else {
                    NewStationView.this.postDelayed(this.pendingChange, 100);
                }
                // The timestamp updates on every change, even deferred ones. So during typing
                // faster than 100 ms per key, the first keystroke of the burst starts a search
                // and the text it ends with is searched 100 ms after the last keystroke.
                this.lastChangeTime = SystemClock.elapsedRealtime();
            }
        }
    };
    /**
     * Holds the last value returned by addStation. A value that isSuccess rejects is treated as an
     * error code and shown.
     */
    private int addStationRequestId = 0;
    private TextView cancelButton;
    private CustomEditText searchText;

    public NewStationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * queued is true from the debounced watcher and false from the keyboard search action. Blank
     * text sends no query at all.
     */
    private void searchStations(boolean queued) {
        String query = this.searchText.getInputText().toString();
        if (!TextFormat.isEmpty(query)) {
            getSource().startSearch(query, queued);
        }
    }

    /**
     * Nothing changes when placeholder is empty, so the edit text keeps whatever hint it had. The
     * span covers the whole placeholder, so the hint is drawn at argHintSize.
     */
    public static void setHintText(EditText editText, String placeholder, int argHintSize) {
        if (!TextFormat.isEmpty(placeholder)) {
            SpannableString ss = new SpannableString(placeholder);
            // The size is in dp because the second constructor argument is true.
            ss.setSpan(new AbsoluteSizeSpan(argHintSize, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(new SpannedString(ss));
        }
    }

    @Override
    public void bind(BrowseItem args) {
        super.bind(args);
        // Registering here is paired with clearing the listener in onRecycled, so a recycled view
        // stops receiving results.
        getSource().setResultsListener(this);
        String placeholder = getSource().getPlaceholderText();
        // searchText is null before initViews and after onCancel; in those states the hint and the
        // restored query are skipped.
        if (this.searchText != null) {
            EditText editText = this.searchText.getEditText();
            if (editText != null) {
                setHintText(editText, placeholder, ResourceHelper.getResources().getInteger(R.integer.edittext_hint_size));
                this.searchText.setInputText(getSource().getQuery());
            }
        }
        onVarietyChanged();
    }

    @Override
    public void refresh() {
        ViewHandlerProvider.onTouchInput(false, this.searchText);
        super.refresh();
    }

    @Override
    public void recycle() {
        super.recycle();
        ViewHandlerProvider.onTouchInput(true, this.searchText);
    }

    @Override
    public NewStationPage getSource() {
        return (NewStationPage) super.getSource();
    }

    @Override
    public void onCancel() {
        // Unlike cancelButton, searchText is not null-checked, so onCancel requires initViews to
        // have run first.
        this.searchText.removeTextWatcher(this.textWatcher);
        this.searchText.setEditorActionListener(null);
        this.searchText.setOnFocusChangeListener(null);
        this.searchText = null;
        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(null);
        }
        this.cancelButton = null;
        super.onCancel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only EntryItem rows create a station. Any other row type falls through to the base class
        // handling.
        ListItem item = (ListItem) parent.getAdapter().getItem(position);
        if (item instanceof EntryItem) {
            PandoraSource pandora = ServiceProvider.getPandoraService();
            // With no Pandora service the tap does nothing: no progress request and no error.
            if (pandora != null) {
                ViewHandlerProvider.onTouchInput(false, this.searchText);
                // CLOSE_DONE must match the dismiss in onStationLoaded.
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_creating_station)));
                // The observer treats onMetadataReady as an error report and passes its argument
                // to the error controller.
                this.addStationRequestId = pandora.addStation(((EntryItem) item).getSourceMedia(), new ServiceWrapper.StationObserver() {
                    @Override
                    public void onMetadataReady(int error) {
                        // The error shown closes CLOSE_DONE, as every request closes on error.
                        ErrorController.showError(ErrorController.createErrorWithArg(error, -10000));
                    }

                    @Override
                    public void onStationLoaded(final Station station) {
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                        // A null station ends with a short toast instead of navigation.
                        if (station != null) {
                            station.prefetch();
                            // The play step is queued under the "Job-OnNavigate" key instead of
                            // running here, and the exit follows at once. Playback is therefore
                            // decided when that chain runs.
                            ChainRegistry.addChain("Job-OnNavigate", new ChainRegistry.ChainedRunnable() {
                                @Override
                                public void run() {
                                    // Start the new station unless it is the one already playing
                                    String playingStationId = PandoraSource.getPlayingStationId();
                                    String id = station != null ? station.getMetadata(Media.MetadataKey.MD_ID) : "";
                                    // Example: with playing id "ST1" and new id "st1", the ids
                                    // match ignoring case, so only the Now tab is selected. An
                                    // empty id also just selects the tab. Any other non-empty id
                                    // starts the new station with PLAY_NOW.
                                    if (TextFormat.equalsIgnoreCaseNonEmpty(id, playingStationId) || TextFormat.isEmpty(id)) {
                                        ViewHandlerProvider.selectTab(PageStack.PageKind.Now);
                                    } else {
                                        StationPlayer.play(station, PlayerController.PlayAction.PLAY_NOW, -10000);
                                    }
                                }
                            });
                            RootView.setRefreshPending(true);
                            // tryExitWith gets a JobPage whose isOverLimit is true only for
                            // RootPager items.
                            ViewHandlerProvider.tryExitWith(new JobPage() {
                                @Override
                                public boolean isOverLimit(BrowseItem item) {
                                    return item instanceof RootPager;
                                }
                            });
                            return;
                        }
                        Toast.makeText(ContextRegistry.getApplicationContext(), R.string.error_controller_generic_station_not_available, Toast.LENGTH_SHORT).show();
                    }
                });
                // A synchronous failure from addStation is reported here; the error shown closes
                // CLOSE_DONE.
                if (!ErrorController.isSuccess(this.addStationRequestId)) {
                    ErrorController.showError(ErrorController.createErrorWithArg(this.addStationRequestId, -10000));
                    return;
                }
                return;
            }
            return;
        }
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void initViews(int resId) {
        super.initViews(resId);
        this.searchText = (CustomEditText) findViewById(R.id.search_text);
        this.searchText.addTextWatcher(this.textWatcher);
        this.searchText.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the keyboard search action is handled. It sends an unqueued search at once,
                // bypassing the debounce, and returns true to consume the action; every other
                // action returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    NewStationView.this.searchStations(false);
                    ViewHandlerProvider.onTouchInput(false, NewStationView.this.searchText);
                    result = true;
                }
                return result;
            }
        });
        this.searchText.setFocusableInTouchMode(true);
        this.searchText.setFocusable(true);
        this.searchText.setOnFocusChangeListener(getOnFocusChangeListener());
        this.cancelButton = (TextView) findViewById(R.id.edittext_cancel);
        // Emptying the field goes through the TextWatcher like typing. While the view is active,
        // the empty-text branch then clears the result list.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewStationView.this.searchText.setInputText("");
            }
        });
        addBackButton();
    }

    @Override
    public void onRecycled() {
        // Unregistering before super.onRecycled stops results from reaching a view that is being
        // reused.
        getSource().setResultsListener(null);
        super.onRecycled();
    }
}
