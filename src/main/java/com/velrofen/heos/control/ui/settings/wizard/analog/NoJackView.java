/*
 * Waits, in the analog wizard, for a new player to appear when the user has no jack to connect.
 * Between bind and onRecycled, a listener registered with HostProvider passes player-add and
 * config events to onHostUpdate. That method records a fully discovered player's id and finishes
 * through checkIfDone. The Next button either finishes at once with that id or raises a progress
 * request that selects no player when it times out. Every outcome goes to the NoJackStep returned
 * by getSource, whose abstract methods decide what selecting, advancing and retrying do.
 */
package com.velrofen.heos.control.ui.settings.wizard.analog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppLog;
import com.velrofen.heos.control.ResourceStrings;
import app.browse2.BrowseItem;
import app.devices.CapabilityProvider;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.SoundbarDevice;
import app.util.ChainRegistry;
import app.util.ProgressRequest;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import app.settings.SettingsScreen;
import com.velrofen.heos.phone.R;

import java.util.Locale;

/**
 * NoJackView is the analog wizard step that waits for a player to be added when no jack is used.
 */
public class NoJackView extends BaseDataView {
    // Hands the players' events to onHostUpdate while it is registered (between bind and recycle).
    private final CapabilityProvider playerListener = new CapabilityProvider() {
        // Reads the mask through the outer method on each call, so overriding getEventMask in the
        // view changes which events the listener receives.
        @Override public int getEventMask() { return NoJackView.this.getEventMask(); }
        // The priority comes from getFlags, which returns 0 here.
        @Override public int getPriority() { return getFlags(); }
        @Override public boolean isUserSelectable() { return false; }
        @Override public String getName() { return "Analog:NoJack"; }
        @Override public void handleEvent(int id, EventType type) { onHostUpdate(id, type); }
    };

    private AutoFitTextView nextButton;
    /**
     * Zero means no player yet. Once set, it keeps its value, so a later Next click or event
     * reuses the same id.
     */
    private int playerId;

    public NoJackView(Context context) {
        this(context, null);
    }

    public NoJackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a player was already reported, checkIfDone selects it and returns true; only
                // otherwise is the fallback timer started.
                if (!checkIfDone()) {
                    // no player yet: wait a minute, then continue without one
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE) {
                        @Override
                        public long getTimeout() {
                            return 60000;
                        }
                    }.addTimeoutCallback(new ChainRegistry.ChainedRunnable() {
                        @Override
                        public void run() {
                            // Zero stands for "no player" here, matching the non-zero check in
                            // onHostUpdate and checkIfDone.
                            getStep().selectPlayer(0);
                        }
                    }));
                }
            }
        });

        addBackButton();
        addCloseButton();
    }

    @Override
    public void onCancel() {
        nextButton.setOnClickListener(null);
        nextButton = null;

        super.onCancel();
    }

    @Override
    public boolean isBound() {
        getStep().next();
        return false;
    }

        protected void onAdvance() {
        getStep().next();
    }

        protected void onRetry() {
        getStep().retry();
    }

    @Override
    public void bind(BrowseItem viewModel) {
        super.bind(viewModel);
        HostProvider.registerHost(playerListener);
    }

    @Override
    public void onRecycled() {
        // Undoes what bind and the Next button set up: the progress request raised on Next and the
        // HostProvider registration.
        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
        HostProvider.unregisterHost(playerListener);
        super.onRecycled();
    }

    public int getEventMask() {
        // A bitwise OR of the two event values, so the listener asks for both player-add
        // completion and incoming config events.
        return EventType.PLAYER_ADD_COMPLETE.getValue() | EventType.CONFIG_IN.getValue();
    }

    public int getFlags() {
        return 0;
    }

    public void onHostUpdate(int netInterface, EventType pev) {
        // A non-zero id needs both a player and a device record. An event for an id that is not
        // yet fully discovered is ignored, and a later event for the same id can still complete
        // it.
        PlayerController player = PlayerManager.getPlayer(netInterface);
        SoundbarDevice info = DeviceRegistry.getDevice(netInterface);
        if (netInterface != 0 && player != null && info != null) {
            AppLog.logInfo("NoJack", String.format(Locale.US, "hostUpdate netInterface=%d", netInterface));
            if (info.isFullyDiscovered()) {
                // A found player other than a sub leaves the player list before it is
                // selected.
                if (!info.isHeosSub()) {
                    PlayerManager.removePlayer(netInterface);
                }
                // Keeping the id lets a later Next click finish at once through checkIfDone.
                playerId = netInterface;
                checkIfDone();
            }
        }
    }

	private boolean checkIfDone() {
		if (playerId != 0) {
			AppLog.logInfo("NoJack", String.format(Locale.US, "checkIfDone(%d)", playerId));
			// Closes the wait raised by Next, if there is one, before the step receives the
			// player.
			ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
			getStep().selectPlayer(playerId);
			return true;
		}
		return false;
	}

    public String getStepText() {
        return getStep().getStatusText();
    }

    public boolean isCancelable() {
        return false;
    }

    /**
     * Returns the same object as getStep, typed as NoJackStep.
     */
    public NoJackStep getViewState() {
        return getStep();
    }

    /**
     * Abstract: a concrete wizard step supplies selectPlayer, next, retry and getStatusText, while
     * this class only inflates and titles the page.
     */
    public static abstract class NoJackStep extends SettingsScreen {

        @Override
        public BaseDataView getView() {
            return inflateView();
        }

        public NoJackView inflateView() {
            NoJackView view = (NoJackView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_analog_no_jack;
        }

        @Override
        public String getTitle() {
            return ResourceStrings.getString(R.string.add_device);
        }

        @Override
        public int getWizardStepBit() {
            return 1;
        }

        public abstract void selectPlayer(int netInterface);

        public abstract void next();

        public abstract void retry();

        public abstract String getStatusText();
    }

    public NoJackStep getStep() {
        // Casts the source bound to this view. A non-null source of any other type throws
        // ClassCastException.
        return (NoJackStep) super.getSource();
    }
}
