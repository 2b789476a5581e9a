/*
 * Collects the Wi-Fi password for a BLE setup step and hands it to the BlePasswordStep it is bound
 * to. initViews must run before bind, because bind writes into the field and message views that
 * initViews finds. The done button and the keyboard editor action both route the typed text
 * through submitPassword, which applies it only when the step accepts it and otherwise shows an
 * error notice. A switch, or a tap on its label, swaps the field between hidden and plain text.
 * onCancel drops every listener and view reference, so the view cannot be used afterwards.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;


import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.status.ErrorController;
import app.status.Notice;

import app.util.AppInfo;
import app.util.TextFormat;

import java.util.Locale;

/**
 * Asks the user for the Wi-Fi password during BLE setup.
 */
public class PasswordView extends BaseDataView {
    private View clearButton;
    private TextView messageView;
    private CustomSwitch showPasswordSwitch;
    private TextView showPasswordText;
    private View doneButton;
    private CustomEditText passwordField;
    /**
     * One masking instance serves both the initial state and each switch back to hidden.
     */
    private TransformationMethod hiddenTransformation = new PasswordTransformationMethod() {
    };
    /**
     * Starts false, matching the masking transformation that initViews applies first.
     */
    private boolean passwordVisible;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getBackgroundColorRes() {
        return R.drawable.view_background_setup;
    }

    /**
     * Besides reporting unbound, this moves the step back whenever a previous step exists.
     */
    @Override
    public boolean isBound() {
        if (getSource().hasPrevious()) {
            getSource().showPrevious();
        }
        return false;
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        // Populate password if there is one
        String pass = getSource().getPassword();
        passwordField.setInputText(pass);

        String ssid = getSource().getSsid();
        // The SSID goes through stripQuotes before being inserted into the network_password_ble
        // format.
        String message = String.format(Locale.getDefault(), getResources().getString(R.string.network_password_ble), TextFormat.stripQuotes(ssid));
        messageView.setText(message);
        // On the first step no back button is added, matching goBack doing nothing there.
        if (getSource().hasPrevious()) {
            addBackButton();
        }
    }

    @Override
    public void refresh() {
        ViewHandlerProvider.onTouchInput(false, passwordField);

        super.refresh();
    }

    @Override
    public void recycle() {
        super.recycle();

        // Calls onTouchInput with true only when the field is still empty, so a typed password
        // skips this call.
        if (passwordField.getInputText().length() == 0)
            ViewHandlerProvider.onTouchInput(true, passwordField);
    }

    private void submitPassword(String txt) {
        // Validity is decided by the step; on rejection nothing is applied and the
        // password-too-short notice is shown.
        if (getSource().isPasswordValid(txt)) {
            getSource().applyPassword(txt);
        } else {
            Resources r = getResources();
            Notice notice = new Notice(r.getString(R.string.error_controller_password_too_short_message));
            ErrorController.showError(notice);
        }
    }

    @Override
    public BlePasswordStep getSource()
    {
        // The bound source must be a BlePasswordStep, otherwise this cast throws.
        return (BlePasswordStep) super.getSource();
    }

    @Override
    protected void goBack() {
        if (getSource().hasPrevious()) {
            getSource().showPrevious();
        }
    }

    @Override
    protected void navigateHome() {
        // Home cancels the step instead of leaving the view state in place.
        getSource().onCancel();
    }

    @Override
    public void onCancel() {
        // Listeners are detached before each reference is cleared, since afterwards there is no
        // handle to detach them.
        messageView = null;
        passwordField.setEditorActionListener(null);
        passwordField.setOnFocusChangeListener(null);
        passwordField.setInputTransformation(null);
        passwordField = null;
        clearButton.setOnClickListener(null);
        clearButton = null;
        // Only the switch is null-checked here; the other views are dereferenced unconditionally.
        if (showPasswordSwitch != null) {
            showPasswordSwitch.release();
        }
        showPasswordSwitch = null;
        showPasswordText.setOnClickListener(null);
        showPasswordText = null;
        doneButton.setOnClickListener(null);
        doneButton = null;
        super.onCancel();
    }

    @Override
    protected int getSoftInputModeOverride() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        messageView = (TextView) findViewById(com.onesignal.R.id.message);

        passwordField = (CustomEditText) findViewById(R.id.password);
        if (AppInfo.isKindleFire()) {
            passwordField.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        passwordField.setFocusable(true);
        passwordField.setFocusableInTouchMode(true);
        // The base focus listener is attached so focus changes on the password field reach
        // BaseDataView.
        passwordField.setOnFocusChangeListener(getFocusListener());
        passwordField.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String txt = passwordField.getInputText().toString();
                submitPassword(txt);
                // Returning true consumes every editor action, whatever actionId the keyboard
                // sent.
                return true;
            }
        });
        // The field starts masked, in line with passwordVisible being false.
        passwordField.setInputTransformation(hiddenTransformation);

        clearButton = findViewById(R.id.edittext_clear);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordField.setInputText("");
            }
        });

        showPasswordSwitch = (CustomSwitch) findViewById(R.id.show_password);
        showPasswordText = (TextView) findViewById(R.id.show_password_text);
        showPasswordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // UnToggle and Toggle!

                passwordVisible = !passwordVisible;
                // Visibility comes from the flipped flag, not from isChecked, and the switch is
                // then set to match the flag.
                showPasswordSwitch.setChecked(passwordVisible);

                // Start and end both take the cursor position, so the caret is put back as an
                // empty selection after the transformation swap.
                int selectionStart = passwordField.getCursorPosition();
                int selectionEnd = passwordField.getCursorPosition();
                TransformationMethod transform;
                if (passwordVisible) {
                    // A null transformation shows the raw text.
                    transform = null;
                } else {
                    transform = hiddenTransformation;
                }
                passwordField.setInputTransformation(transform);
                passwordField.setInputSelection(selectionStart, selectionEnd);
            }
        });
        showPasswordText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label reuses the switch's click path, so both controls toggle visibility the
                // same way.
                showPasswordSwitch.performClick();
            }
        });

        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same submission path as the keyboard action, so both share validation and error
                // handling.
                String txt = passwordField.getInputText().toString();
                submitPassword(txt);
            }
        });

    }
}
