/*
 * Walks the user through learning three remote keys in turn (volume up, volume down, then mute),
 * after which Next starts the IR test. bind starts with volume up and registers this view as the
 * wizard's IR key callback. A received key that matches learningKey reaches showKeyLearned, which
 * shows the learned image and starts the next key by its position in IRKey.values(). Each learning
 * step arms a one-minute timer that sends the wizard back to startLearnIr if no key arrives. Back,
 * home and isBound all cancel the timer and withdraw the awaited key before moving on.
 */
package com.velrofen.heos.control.ui.settings.wizard.cinema;

import static com.velrelor.aios.aci.TVConfigCapability.IRKey.IR_VOL_MUTE;
import static com.velrelor.aios.aci.TVConfigCapability.IRKey.IR_VOL_UP;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrelor.aios.aci.TVConfigCapability.IRKey;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.setup.WizardManager;

import app.browse2.BrowseItem;

import java.util.Timer;
import java.util.TimerTask;

import app.util.ResourceHelper;
import app.util.UiThread;

import app.settings.SettingsScreen;

public class LearnIrVolumeView extends BaseDataView implements CinemaWizard.IrKeyCallback {

    // Ready and learned images for volume up, volume down and mute
    private static final int[] volumeImages = new int[]{
            R.drawable.setup_tv_remote_learning_volume_up_ready,
            R.drawable.setup_tv_remote_learning_volume_up_learned,
            R.drawable.setup_tv_remote_learning_volume_down_ready,
            R.drawable.setup_tv_remote_learning_volume_down_learned,
            R.drawable.setup_tv_remote_learning_volume_mute_ready,
            R.drawable.setup_tv_remote_learning_volume_mute_learned
    };
    private ImageView imageView;
    private AutoFitTextView nextButton;
    private TextView messageView;
    private TextView messageSecondaryView;
    private TextView messageTertiaryView;
    private CinemaWizard controller;
    /**
     * The key currently awaited. It is null after a key is learned until the next step starts, and
     * it stays null if startLearning's sends fail, so onIrKey then accepts nothing.
     */
    private IRKey learningKey;
    private Timer timeoutTimer;
    /**
     * Holds the awaited key's getValue(). showKeyLearned indexes IRKey.values() with keyIndex + 1,
     * which picks the following key only if getValue equals the key's declaration position; for
     * example, keyIndex 0 selects values()[1].
     */
    private int keyIndex;

    public LearnIrVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Learned images sit at odd indices (up 1, down 3, mute 5), each following its ready image in
     * volumeImages. The Next text is set before branching, and startLearning replaces it when the
     * following key starts. Mute is the last key, so only it enables Next with a listener that
     * starts the IR test; up and down go straight on to the next key.
     */
    private void showKeyLearned(final IRKey irKey) {
        int imageIndex;
        switch (irKey) {
            case IR_VOL_UP:
                imageIndex = 1;
                break;
            case IR_VOL_DOWN:
                imageIndex = 3;
                break;
            case IR_VOL_MUTE:
                imageIndex = 5;
                break;
            default:
                imageIndex = 0;
                break;
        }
        learningKey = null;
        imageView.setImageResource(volumeImages[imageIndex]);
        nextButton.setText(R.string.next);
        cancelTimer();
        if (irKey == IR_VOL_MUTE) {
            nextButton.setEnabled(true);
            nextButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.startTestIr();
                }
            });
        } else {
            startLearning(IRKey.values()[keyIndex + 1]);
        }
    }

    private void startLearning(final IRKey irKey) {
        int imageIndex;
        int nextLabel;
        int learnLabel;
        int instructionsLabel;
        // && short-circuits, so sendIrKey runs only after sendIrKeyVerify succeeds. If either
        // returns false, nothing on screen changes and no timer is armed.
        if (controller.sendIrKeyVerify(irKey) && controller.sendIrKey(irKey)) {
            learningKey = irKey;
            keyIndex = irKey.getValue();
            // Ready images use even indices (up 0, down 2, mute 4). Each key also gets its own
            // title, instructions and "learning" label for the disabled Next button.
            switch (irKey) {
                case IR_VOL_UP:
                    imageIndex = 0;
                    nextLabel = R.string.learning_volume_up;
                    learnLabel = R.string.learn_volume_up;
                    instructionsLabel = R.string.learning_volume_up_message;
                    break;
                case IR_VOL_DOWN:
                    imageIndex = 2;
                    nextLabel = R.string.learning_volume_down;
                    learnLabel = R.string.learn_volume_down;
                    instructionsLabel = R.string.learning_volume_down_message;
                    break;
                case IR_VOL_MUTE:
                    imageIndex = 4;
                    nextLabel = R.string.learning_volume_mute;
                    learnLabel = R.string.learn_mute;
                    instructionsLabel = R.string.learning_volume_mute_message;
                    break;
                default:
                    imageIndex = 0;
                    nextLabel = 0;
                    learnLabel = 0;
                    instructionsLabel = 0;
                    break;
            }
            imageView.setImageResource(volumeImages[imageIndex]);
            messageView.setText(ResourceHelper.getString(learnLabel));
            messageSecondaryView.setText(ResourceHelper.getString(instructionsLabel));
            messageTertiaryView.setVisibility(GONE);
            nextButton.setEnabled(false);
            nextButton.setText(nextLabel);
            startTimer();
        }
    }

    /**
     * Can be called when no timer is armed, and it always leaves the field null. A cancelled
     * java.util.Timer cannot take new tasks, so startTimer creates a fresh one each time.
     */
    private void cancelTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = null;
    }

    /**
     * Fires once after 60 * 1000 = 60000 ms on the Timer's own thread. It therefore posts to the
     * main thread before calling startLearnIr. Re-arming cancels the previous timer first, so at
     * most one timeout is pending.
     */
    private void startTimer() {
        cancelTimer();
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        controller.startLearnIr();
                    }
                });
            }
        }, 60 * 1000);
    }

    /**
     * Performs the same exit as goBack (cancel the timer, withdraw the awaited key, return to
     * startLearnIr) and reports false.
     */
    @Override
    public boolean isBound() {
        cancelTimer();
        controller.cancelExpectedIrKey(learningKey);
        controller.startLearnIr();
        return false;
    }

    /**
     * Always begins at volume up, so a re-bound view restarts the sequence from the first key.
     */
    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        startLearning(IR_VOL_UP);
        controller.setIrKeyCallback(this);
    }

    @Override
    public void onCancel() {
        nextButton = null;
        imageView = null;
        messageView = null;
        messageSecondaryView = null;
        messageTertiaryView = null;
        controller = null;
        cancelTimer();
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        nextButton = findViewById(R.id.next);
        imageView = findViewById(R.id.image);
        messageView = findViewById(R.id.message);
        messageSecondaryView = findViewById(R.id.message_secondary);
        messageTertiaryView = findViewById(R.id.message_tertiary);
        addBackButton();
        controller = WizardManager.findOrCreate(CinemaWizard.class);
    }

    /**
     * Unhooks the Next listener and the wizard's IR callback, so a recycled view no longer reacts
     * to clicks or received keys.
     */
    @Override
    public void onRecycled() {
        nextButton.setOnClickListener(null);
        controller.setIrKeyCallback(null);
        super.onRecycled();
    }

    @Override
    protected void goBack() {
        cancelTimer();
        controller.cancelExpectedIrKey(learningKey);
        controller.startLearnIr();
    }

    @Override
    protected void navigateHome() {
        // Cancelling the timer first means no timeout can send the wizard back to learning after
        // setup is completed.
        cancelTimer();
        controller.cancelExpectedIrKey(learningKey);
        controller.completeSetup();
    }

    /**
     * Called when the wizard reports a received IR key.
     *
     * @param irKey the {@code IRKey} that was received.
     */
    @Override
    public void onIrKey(IRKey irKey, int keyId) {
        // keyId is not used. Only the awaited key counts, so stray keys, and repeats after
        // learningKey is cleared, are dropped.
        if (irKey == learningKey) {
            showKeyLearned(irKey);
        }
    }

    /**
     * Supplies no texts, because startLearning sets every message itself. Each getView call
     * inflates and initialises a fresh view.
     */
    public abstract static class LearnIrViewFactory extends SettingsScreen {

        @Override
        public LearnIrVolumeView getView() {
            LearnIrVolumeView dv = (LearnIrVolumeView) createInflater().inflate(getLayoutId(), null);
            dv.initViews(getLayoutId());
            return dv;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_cinema_bar_learning_volume_buttons;
        }

        @Override
        public int getWizardStepBit() {
            return 128;
        }

    }

}
