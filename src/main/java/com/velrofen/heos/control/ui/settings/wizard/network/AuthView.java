/*
 * Asks for the password of the home network that the wizard is joining, showing the network name
 * in a message built from the layout's text. The password may be submitted from the keyboard's
 * action key. It is checked against length rules for the controller's encryption type and, if
 * accepted, passed to the controller's secure configuration. A switch toggles between masked and
 * plain text while keeping the cursor. The keyboard is hidden on refresh and shown on recycle when
 * the field is empty. onCancel detaches every listener and drops every reference.
 */
package com.velrofen.heos.control.ui.settings.wizard.network;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppInfo;
import com.velrofen.heos.control.ResourceStrings;
import app.browse2.BrowseItem;
import app.status.ErrorController;
import app.status.Notice;
import app.util.TextFormat;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.HeosSwitch;
import com.velrofen.heos.control.ui.RobotoTextView;
import com.velrofen.heos.control.ui.UiManager;
import app.settings.SettingsScreen;
import com.velrofen.heos.control.ui.settings.wizard.WizardLocator;
import com.velrofen.heos.phone.R;

public class AuthView extends BaseDataView {
    private RobotoTextView messageView;
    private String messageTemplate;
    private EditText passwordField;
    private HeosSwitch showPasswordSwitch;
    /**
     * False at start, matching the masked transformation set in initViews; each switch tap flips
     * it.
     */
    private boolean passwordVisible;

    private NetworkSetupStep controller;

    public AuthView(Context context) {
        this(context, null);
    }

    public AuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(int layout)
    {
        super.initViews(layout);

        messageView = (RobotoTextView)findViewById(R.id.message);
        // If the layout has no message view, the template stays null and bind skips formatting.
        if (messageView != null) messageTemplate = messageView.getText().toString();

        addBackButton();

        passwordField = (EditText)findViewById(R.id.password);

        // On the device type AppInfo flags, the action key is set to Go.
        if(AppInfo.isKindleFire()) {
            passwordField.setImeOptions(EditorInfo.IME_ACTION_GO);
        }

        passwordField.setFocusable(true);
        passwordField.setFocusableInTouchMode(true);
        passwordField.setOnFocusChangeListener(getFocusListener());

        passwordField.setTypeface(RobotoTextView.getTypeface(getContext(), Typeface.NORMAL));

        // The password is checked before submitAction runs; returning true consumes the action,
        // while false leaves the key's default handling in place after the error notice.
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isValidPassword = isValidPassword(passwordField.getText().toString());
                if( isValidPassword ) {
                    submitAction.run();
                } else {
                    ErrorController.showError(new Notice(ResourceStrings.getString(R.string.error_controller_invalid_input), ResourceStrings.getString(R.string.error_controller_password_too_short_message)));
                }
                return isValidPassword;
            }
        });

        passwordField.setTransformationMethod(hiddenTransformation);

        showPasswordSwitch = (HeosSwitch)findViewById(R.id.show_password);
        showPasswordSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordVisible = !passwordVisible;

                showPasswordSwitch.setOn(passwordVisible);

                // The selection is captured before the transformation changes and restored
                // afterwards, so the caret stays where the user left it.
                int cursorStart = passwordField.getSelectionStart();
                int cursorEnd = passwordField.getSelectionEnd();

                passwordField.setTransformationMethod(passwordVisible? null:hiddenTransformation);

                passwordField.setSelection(cursorStart, cursorEnd);
            }
        });

        // Looked up after the listeners are set; they read it only when triggered, which is after
        // initViews returns.
        controller = (NetworkSetupStep)WizardLocator.get(NetworkSetupStep.class);
    }

    @Override
    public void bind(BrowseItem dataModel) {
        super.bind(dataModel);

        if(messageView!=null) {
            // The layout text is used as a format string, with the network name filling its
            // placeholder; the original pattern is kept, so every bind formats from it.
            messageView.setText(String.format(messageTemplate, controller.getHomeSsid()));
        }

        // Each bind starts with an empty field, so an earlier entry never carries over.
        passwordField.setText("");
    }


    @Override
    public void onCancel() {
        messageView = null;
        // Listeners are detached before the field is dropped so they no longer point back into
        // this view.
        passwordField.setOnEditorActionListener(null);
        passwordField.setOnFocusChangeListener(null);
        passwordField.setTransformationMethod(null);
        passwordField = null;
        showPasswordSwitch.setOnClickListener(null);
        showPasswordSwitch = null;
        controller = null;
        super.onCancel();
    }

    @Override
    public void recycle() {
        super.recycle();
        // The keyboard is raised only if nothing has been typed yet.
        if(passwordField.getText().length()==0) {
            UiManager.setKeyboardVisible(true, passwordField);
        }
    }

    private TransformationMethod hiddenTransformation = new PasswordTransformationMethod() {};

    private boolean isValidPassword(String password) {
        boolean isValid = true;

        // A null password counts as length 0. ENC_NONE keeps the initial true, so any length
        // passes. Unlisted types need at least one character. Example: WEP128 with 20 characters
        // fails, and TKIP with 8 passes.
        final int passwordLength = (password!=null)?password.length():0;
        switch (controller.getEncryption()) {
            case ENC_WEP64:
                // wep key: 5 ASCII and 10 hexadecimal
                isValid = (passwordLength==5 || passwordLength==10);
                break;
            case ENC_WEP128:
                // wep key: 13 ASCII and 26 hexadecimal
                isValid = (passwordLength==13 || passwordLength==26);
                break;
            case ENC_TKIP:
            case ENC_AES:
            case ENC_TKIP_AES:
            case ENC_AES_TKIP:
                // AES and TKIP passwords have 8 to 64 characters
                isValid = (passwordLength>=8 && passwordLength<=64);
                break;
            case ENC_NONE:
                break;
            default:
                isValid = passwordLength > 0;
        }

        return isValid;
    }

    @Override
    public void refresh() {
        // The keyboard is hidden before the base refresh runs.
        UiManager.setKeyboardVisible(false, passwordField);
        super.refresh();
    }

    private Runnable submitAction = new Runnable() {
        @Override
        public void run() {
            // Empty or missing text shows a toast. Non-empty text that fails the length check does
            // nothing here, and valid text hides the keyboard and starts secure configuration.
            if(passwordField != null && !TextFormat.isEmpty(passwordField.getText().toString())) {
                if(isValidPassword(passwordField.getText().toString())) {
                    UiManager.setKeyboardVisible(false, passwordField);
                    controller.startSecureConfig(passwordField.getText().toString());
                }
            }
            else {
                Toast.makeText(getContext(), ResourceStrings.getString(R.string.value_empty_error), Toast.LENGTH_LONG).show();
            }
        }
    };

    public static class AuthViewFactory extends SettingsScreen {
        @Override
        public BaseDataView getView() {
            return inflateView();
        }

        public AuthView inflateView() {
            AuthView view = (AuthView)createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_network_auth;
        }

        @Override
        public String getTitle() {
            return ResourceStrings.getString(R.string.network);
        }

        @Override
        public int getWizardStepBit() {
            // Same step value as UnplugViewFactory.
            return 4;
        }
    }

    @Override
    public boolean isBound() {
        // Pops the controller's current step and then reports false.
        controller.popStep();
        return false;
    }

    protected void onNext() {
        controller.popStep();
    }
}
