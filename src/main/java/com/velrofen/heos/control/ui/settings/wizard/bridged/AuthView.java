/*
 * Shows a password prompt for the network whose SSID the BridgedDeviceWizard reports, checks the
 * password length against that wizard's encryption type, and hands an accepted password to
 * applyPassword. initViews finds the child views and fetches the wizard through
 * WizardManager.findOrCreate, so it must run before bind. bind then formats the message from the
 * layout's own text and clears the field. A show-password switch swaps the field between a
 * password transformation and none. onCancel detaches the listeners and drops every view and
 * wizard reference.
 */
package com.velrofen.heos.control.ui.settings.wizard.bridged;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.setup.WizardManager;

import app.settings.SettingsScreen;

import app.status.ErrorController;
import app.status.Notice;

import app.util.ResourceHelper;
import app.util.TextFormat;

public class AuthView extends BaseDataView
{
    private CustomEditText passwordField;
    private TextView messageView;
    private String messageTemplate;
    private View clearButton;
    private CustomSwitch showPasswordSwitch;
    private boolean passwordVisible;
    private BridgedDeviceWizard controller;

    public AuthView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * One PasswordTransformationMethod instance, reused each time the field goes back to hidden
     * text.
     */
    private TransformationMethod hiddenTransformation = new PasswordTransformationMethod();
    /**
     * An empty entry shows a long toast and stops, and a non-empty entry that fails
     * isValidPassword stops with no message. Only an accepted entry calls onTouchInput with false
     * and then reaches the wizard.
     */
    private Runnable submitAction = new Runnable()
    {
        @Override
        public void run()
        {
            String input = passwordField.getInputText().toString();
            if (TextFormat.isEmpty(input))
            {
                Toast.makeText(getContext(), ResourceHelper.getString(R.string.value_empty_error), Toast.LENGTH_LONG).show();
                return;
            }

            if (!isValidPassword(input)) {
                return;
            }

            ViewHandlerProvider.onTouchInput(false, passwordField);
            controller.applyPassword(input);
        }
    };

    @Override
    public void bind(BrowseItem ds)
    {
        super.bind(ds);

        // The layout text is used as a format pattern with the SSID filled in. The original
        // pattern is kept, so every bind formats from it.
        if (messageView != null) messageView.setText(String.format(messageTemplate, controller.getSsid()));

        // Clearing the field here means a rebound view never shows a password typed during an
        // earlier bind.
        passwordField.setInputText("");
    }

    @Override
    public void refresh() {
        ViewHandlerProvider.onTouchInput(false, passwordField);
        super.refresh();
    }

    @Override
    public void recycle()
    {
        super.recycle();
        // Passes true to onTouchInput only when nothing was typed, the opposite value from refresh
        // and submit, which pass false.
        if (passwordField.getInputText().length() == 0) ViewHandlerProvider.onTouchInput(true, passwordField);
    }

    @Override
    public void onCancel()
    {
        // After this method, the fields that bind, the listeners and isValidPassword read are
        // null, so the view needs initViews again before it is reused.
        removeCaptionButton(R.id.caption_done);
        messageView = null;
        passwordField.setEditorActionListener(null);
        passwordField.setInputTransformation(null);
        passwordField.setOnFocusChangeListener(null);
        passwordField = null;
        clearButton.setOnClickListener(null);
        clearButton = null;
        if (showPasswordSwitch != null) showPasswordSwitch.release();
        showPasswordSwitch = null;
        controller = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId)
    {
        super.initViews(layoutId);
        messageView = (TextView) findViewById(com.onesignal.R.id.message); // set sub title
        // The template is read once, before any bind formats it; if the message view is absent,
        // messageTemplate stays null and bind skips the message.
        if (messageView != null) messageTemplate = messageView.getText().toString();
        addRightIconButton(R.drawable.icon_modal_close, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                controller.goBack();
            }
        }, R.id.caption_cancel, 0);

        passwordField = (CustomEditText)findViewById(R.id.password);

        // Returns the validation result, so an invalid entry reports the action as not handled and
        // shows the password-too-short notice. A valid entry goes through submitAction, which
        // checks it again.
        passwordField.setEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView view, int action, KeyEvent keyEvent)
            {
                boolean valid = isValidPassword(passwordField.getInputText().toString());
                if (valid) submitAction.run();
                else
                {
                    ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_invalid_input), ResourceHelper.getString(R.string.error_controller_password_too_short_message)));
                }
                return valid;
            }
        });
        passwordField.setInputTransformation(hiddenTransformation);

        passwordField.setFocusable(true);
        passwordField.setFocusableInTouchMode(true);

        passwordField.setOnFocusChangeListener(getFocusListener());
        clearButton = findViewById(R.id.edittext_clear);
        clearButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                passwordField.setInputText("");
            }
        });
        showPasswordSwitch = (CustomSwitch) findViewById(R.id.show_password);
        showPasswordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                passwordVisible = !passwordVisible;// toggle password visibility
                showPasswordSwitch.setChecked(passwordVisible);

                // Both ends read the same cursor position, so after the transformation changes,
                // the caret is put back where it was, with no range selected.
                int selectionStart = passwordField.getCursorPosition();
                int selectionEnd = passwordField.getCursorPosition();

                passwordField.setInputTransformation(passwordVisible ? null : hiddenTransformation);
                passwordField.setInputSelection(selectionStart, selectionEnd);
            }
        });

        // The same WizardManager lookup that the other bridged pages use for goBack and
        // submitDeviceName.
        controller = WizardManager.findOrCreate(BridgedDeviceWizard.class);


    }

    /**
     * Checks length only, by the controller's encryption. For ENC_WEP128, 13 or 26 characters pass
     * and 12 fails. The four WPA cases accept 8 to 64 characters. ENC_NONE accepts anything, even
     * empty, and an unlisted type needs at least one character. A null password counts as length
     * 0.
     */
    private boolean isValidPassword(String password)
    {
        int len = password != null ? password.length() : 0;

        switch (controller.getEncryption())
        {
            // wep keys are 5 or 10 characters (64 bit) or 13 or 26 characters (128 bit)
            case ENC_WEP64:
                return len == 5 || len == 10;
            case ENC_WEP128:
                return len == 13 || len == 26;
            // wpa requires passwords of 8 to 64 characters
            case ENC_AES:
            case ENC_TKIP:
            case ENC_TKIP_AES:
            case ENC_AES_TKIP:
                return len >= 8 && len <= 64;
            case ENC_NONE:
                return true;
            default:
                return len > 0;
        }
    }

    @Override
    public boolean isBound() {
        return false;
    }

    public static class AuthPage extends SettingsScreen
    {
        @Override
        public AuthView getView()
        {
            // Inflates first, then calls initViews, using the bridged auth layout.
            AuthView view = (AuthView)createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.add_device);
        }

        public int getLayoutId()
        {
            return R.layout.wizard_view_bridged_auth;
        }

        @Override
        public int getWizardStepBit() {
            return -1;
        }
    }

}
