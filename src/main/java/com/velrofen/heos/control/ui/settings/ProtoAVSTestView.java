/*
 * A test screen that sends one named action command to the soundbar device behind the currently
 * selected player and shows the reply as text. initViews looks up the input, response and preset
 * views and wires the next button to sendAction. bind clears the input and adds preset buttons.
 * Tapping a preset copies its text into the input and sends it at once, so both paths end in
 * sendAction, which reads the command back from the input field.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.browse2.BrowseItem;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerManager;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.TextFormat;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import app.devices.SoundbarDevice;

public class ProtoAVSTestView extends BaseDataView {
    /**
     * Single source of the command text: sendAction always reads it from here, whether it was
     * typed or filled in by a preset button.
     */
    private CustomEditText actionInput;
    private TextView responseText;
    /**
     * Vertical container that receives one text button per preset; it is looked up in initViews,
     * so initViews must run before bind adds any presets.
     */
    private LinearLayout presets;
    private View nextButton;

    public ProtoAVSTestView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds a padded, full-width text button for one preset command. Clicking it fills the input
     * and then sends, so the request carries exactly the preset string.
     */
    private void addPresetButton(final String preset) {
        final int gapLarge = getResources().getDimensionPixelSize(R.dimen.gap_screen_large);
        final int gap = getResources().getDimensionPixelSize(R.dimen.gap_screen);

        final TextView button = new TextView(getContext());
        button.setText(preset);
        button.setPadding(gapLarge, gap, gapLarge, gap);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionInput.setInputText(preset);
                // Only non-empty presets send; an empty one just clears the input instead of
                // raising the empty-action notice.
                if (!TextFormat.isEmpty(preset)) {
                    sendAction();
                }
            }
        });

        // The single-argument setTextAppearance exists only from API 23 (M); older devices need
        // the overload that takes a Context.
        if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.M)) {
            button.setTextAppearance(R.style.TextStyle_Grey_18);
        } else {
            button.setTextAppearance(getContext(), R.style.TextStyle_Grey_18);
        }

        presets.addView(button);
        // Layout params are set after addView, replacing the defaults the container assigned, so
        // each button spans the row and aligns top-left.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        button.setLayoutParams(layoutParams);
    }

    /**
     * Reads the current input; empty text shows a notice and sends nothing. Otherwise it resolves
     * the device for the selected player's id and sends a single action request whose command is
     * that text. The reply arrives later through the listener, which writes into responseText.
     */
    private void sendAction() {
        final String action = actionInput.getInputText().toString();

        if (TextFormat.isEmpty(action)) {
            ErrorController.showNotice(new Notice("Empty action, do you need help? Contact Acme support/SQA"));
        } else {
            // The device is looked up by player id; when no soundbar device is registered for that
            // id, nothing is sent and no message appears.
            SoundbarDevice currentDeviceController = DeviceRegistry.getDevice(PlayerManager.getSelectedPlayer().getPlayerId());
            if (currentDeviceController != null)
                currentDeviceController.sendProtoSingleAction(
                        new SoundbarDevice.ActionRequest() {
                            @Override
                            public byte[] getPayload() {
                                // Only the command is customized; the payload is whatever the base
                                // request returns.
                                return super.getPayload();
                            }

                            @Override
                            public String getCommand() {
                                return action;
                            }
                        },
                        new SoundbarDevice.ActionListener() {
                            @Override
                            public void onSuccess(byte[] bytes) {
                                // A null reply is decoded as an empty US-ASCII string, so the text
                                // view is still updated with an empty body.
                                String response = new String(bytes == null ? new byte[]{} : bytes, StandardCharsets.US_ASCII);
                                AppLog.logInfo("TESST", String.format(Locale.US, "onError(%s)", response));
                                // responseText is nulled in onCancel, so a reply that arrives
                                // after the screen is cancelled only gets logged.
                                if (responseText != null) {
                                    responseText.setText(String.format(Locale.US, "Error: %s", response));
                                }
                            }

                            @Override
                            public void onError(byte[] bytes) {
                                String response = new String(bytes == null ? new byte[]{} : bytes, StandardCharsets.US_ASCII);
                                AppLog.logInfo("TESST", String.format(Locale.US, "onSuccess(%s)", response));
                                if (responseText != null) {
                                    responseText.setText(String.format(Locale.US, "Success: %s", response));
                                }
                            }
                        }
                );
        }
    }

    @Override
    public void bind(final BrowseItem item) {
        super.bind(item);

        // Each bind starts from an empty input before the preset buttons are added.
        actionInput.setInputText("");

        addPresetButton("Aios.Avs.Proto.Setup.Actions.GetProductMetadata");
        addPresetButton("Aios.Avs.Proto.Setup.Actions.GetSignInState");
        addPresetButton("Aios.Avs.Proto.Setup.Actions.SignOut");
    }

    @Override
    public void onCancel() {
        // The next button's listener is removed before its reference is dropped, so the view no
        // longer calls sendAction on this instance.
        actionInput = null;
        responseText = null;
        nextButton.setOnClickListener(null);
        nextButton = null;
        super.onCancel();
    }

    @Override
    public void initViews(int flags) {
        super.initViews(flags);

        actionInput = (CustomEditText) findViewById(com.onesignal.R.id.action);
        responseText = (TextView) findViewById(R.id.response);
        presets = (LinearLayout) findViewById(R.id.presets);

        // Both the next button and the preset buttons route through sendAction.
        nextButton = findViewById(R.id.next);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAction();
            }
        });

        addBackButton();
    }
}
