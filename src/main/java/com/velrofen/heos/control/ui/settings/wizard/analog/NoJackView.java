package com.velrofen.heos.control.ui.settings.wizard.analog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrofen.heos.control.Callbacks;
import com.velrofen.heos.control.Logger2;
import com.velrofen.heos.control.ResourceStrings;
import com.velrofen.heos.control.Timeout;
import com.velrofen.heos.control.player.PlayerEvent;
import com.velrofen.heos.control.player.PlayerEventListener;
import com.velrofen.heos.control.player.PlayerInfo;
import com.velrofen.heos.control.player.PlayerListeners;
import com.velrofen.heos.control.player.PlayerRegistry;
import com.velrofen.heos.control.player.PlayerStore;
import com.velrofen.heos.control.player.Player;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.ViewDataModel;
import com.velrofen.heos.control.ui.settings.SettingsPage;
import com.velrofen.heos.phone.R;

import java.util.Locale;

/**
 * NoJackView is the analog wizard step that waits for a player to be added when no jack is used.
 */
public class NoJackView extends BaseDataView implements PlayerEventListener {

    private AutoFitTextView nextButton;
    private int playerId;

    public NoJackView(Context context) {
        super(context);
    }

    public NoJackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(int layoutId) {
        super.initialize(layoutId);

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a player was already reported, checkIfDone2 selects it and returns true; only
                // otherwise is the fallback timer started.
                if (!checkIfDone2()) {
                    // no player yet: wait a minute, then continue without one
                    Timeout.start(new Timeout(16) {
                        @Override
                        public long getDuration() {
                            return 60000;
                        }
                    }.withCallback(new Callbacks.TimeoutCallback() {
                        @Override
                        public void run() {
                            // Zero stands for "no player" here, matching the non-zero check in
                            // onHostUpdate and checkIfDone2.
                            getStep().selectPlayer(0);
                        }
                    }));
                }
            }
        });

        setupHeader();
        setupFooter();
    }

    @Override
    public void release() {
        nextButton.setOnClickListener(null);
        nextButton = null;

        super.release();
    }

    @Override
    public boolean onBack() {
        // Back calls next() just like onAdvance, so it never returns to an earlier screen from
        // here.
        getStep().next();
        return false;
    }

    @Override
    protected void onAdvance() {
        getStep().next();
    }

    @Override
    protected void onRetry() {
        getStep().retry();
    }

    @Override
    public void setViewState(ViewDataModel viewModel) {
        super.setViewState(viewModel);
        // Player events arrive only while a view state is set. clearViewState cancels the pending
        // timeout and removes this listener.
        PlayerListeners.addListener(this);
    }

    @Override
    public void clearViewState() {
        Timeout.cancel(16);
        PlayerListeners.removeListener(this);
        super.clearViewState();
    }

    @Override
    public int getEventMask() {
        // Only player-add-complete and config-in events are delivered to onHostUpdate.
        return PlayerEvent.PLAYER_ADD_COMPLETE.getMask() | PlayerEvent.CONFIG_IN.getMask();
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public void onHostUpdate(int netInterface, PlayerEvent pev) {
        Player player = PlayerRegistry.getPlayer(netInterface);
        PlayerInfo info = PlayerStore.getPlayerInfo(netInterface);
        // A host counts only when its id is non-zero and both the registry and the store know it.
        if (netInterface != 0 && player != null && info != null) {
            Logger2.log("NoJack", String.format(Locale.US, "hostUpdate netInterface=%d", player.getNetworkInterfaces().ordinal()));
            if (player.isReady()) {
                // A ready player that is not yet configured is reset in the store before it is
                // selected.
                if (!player.isConfigured()) {
                    PlayerStore.resetPlayer(netInterface);
                }
                // Keeping the id lets a later Next click finish at once through checkIfDone2.
                playerId = netInterface;
                checkIfDone2();
            }
        }
    }

	/**
	 * Returns true once a player id is known, after cancelling the fallback timer and selecting
	 * that player. playerId is not cleared, so every call with a known id selects it again.
	 */
	private boolean checkIfDone2() {
		if (playerId != 0) {
			Logger2.log("NoJack", String.format(Locale.US, "checkIfDone(%d)", playerId));
			Timeout.cancel(16);
			getStep().selectPlayer(playerId);
			return true;
		}
		return false;
	}

    @Override
    public String getStepText() {
        return getStep().getStatusText();
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public ViewDataModel getViewState() {
        // The view state is the step itself; getStep casts it, so the model set on this view must
        // be a NoJackStep.
        return getStep();
    }

    /**
     * Subclasses supply player selection, navigation and status text for this view.
     */
    public static abstract class NoJackStep extends SettingsPage {

        @Override
        public BaseDataView createView() {
            return inflateView();
        }

        public NoJackView inflateView() {
            NoJackView view = (NoJackView) getInflater().inflate(getLayoutId(), null);
            view.initialize(getLayoutId());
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
        public int getStepCount() {
            return 1;
        }

        public abstract void selectPlayer(int netInterface);

        public abstract void next();

        public abstract void retry();

        public abstract String getStatusText();
    }

    public NoJackStep getStep() {
        return (NoJackStep) super.getViewState();
    }
}
