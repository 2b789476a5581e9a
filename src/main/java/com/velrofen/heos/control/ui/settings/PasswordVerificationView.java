/*
 * A password check screen: the user types the account password, and a match calls the page's
 * onVerified hook. initViews wires the edit field, whose editor action runs submitAction, and a
 * switch that shows or hides the typed text. validatePassword asks the user service for a token
 * made from the user's name and the typed password, then compares it with the token in
 * AppPreferences, ignoring case. PasswordVerificationPage is the abstract settings page that
 * inflates this view and supplies onVerified.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserService;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.DeviceController;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.settings.SettingsScreen;
import app.status.ErrorController;
import app.status.Notice;
import app.user.UserManager;

public class PasswordVerificationView extends BaseDataView
{
    private CustomEditText passwordEdit;
    /**
     * One transformation instance is reused, so switching back to hidden puts the same masking
     * object on the field.
     */
    private TransformationMethod passwordTransformation = new PasswordTransformationMethod();
    protected CustomSwitch showPasswordSwitch;

    /**
     * Reset to hidden in bind, which matches the masking transformation that initViews puts on the
     * field.
     */
    private boolean passwordVisible;

    public PasswordVerificationView(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    private void hideKeyboard()
    {
        ViewHandlerProvider.onTouchInput(false, passwordEdit);
    }

    /**
     * Flips the flag, sets the switch to match, swaps the field's transformation (none while
     * visible) and puts the cursor back where it was.
     */
    private void togglePasswordVisibility()
    {
        passwordVisible = !passwordVisible;

        showPasswordSwitch.setChecked(passwordVisible);

        int start = passwordEdit.getCursorPosition();
        int end = passwordEdit.getCursorPosition();

        passwordEdit.setTextTransformation(passwordVisible ? null : passwordTransformation);
        passwordEdit.setSelectionRange(start, end);
    }

    @Override
    public void bind(BrowseItem source)
    {
        super.bind(source);
        passwordVisible = false;
    }

    @Override
    public void refresh()
    {
        // The keyboard is closed before the base refresh runs.
        hideKeyboard();
        super.refresh();
    }

    @Override
    public void recycle()
    {
        super.recycle();
        // Calls onTouchInput with true for the field after the base recycle, where hideKeyboard
        // passes false.
        ViewHandlerProvider.onTouchInput(true, passwordEdit);
    }

    @Override
    public PasswordVerificationPage getSource()
    {
        return (PasswordVerificationPage) super.getSource();
    }

    @Override
    protected int getSoftInputModeOverride()
    {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    /**
     * Submits from the keyboard: closes it, stops when the check fails, and otherwise hands over
     * to the page's onVerified.
     */
    private Runnable submitAction = new Runnable() {
        @Override
        public void run()
        {
            hideKeyboard();

            if(!validatePassword())
                return;

            getSource().onVerified();
        }
    };

    public boolean validatePassword()
    {
        UserService service = DeviceController.getUserService();
        User user = UserManager.getUser();

        if (service != null && user != null)
        {
            // The token is computed by the user service from the USER_USERNAME metadata and the
            // field's current text.
            String authToken = service.getAuthToken(user.getMetadata(User.UserAttrs.USER_USERNAME), passwordEdit.getInputText().toString());

            final String token = AppPreferences.getToken();

            // On a mismatch the field is emptied, a notice is shown under the delete-account title
            // string, and the caller gets false.
            if (!TextFormat.equalsIgnoreCaseNonEmpty(authToken, token))
            {
                passwordEdit.setTextValue("");
                ErrorController.showError(new Notice(ResourceHelper.getString(R.string.delete_account),
                        ResourceHelper.getString(R.string.verify_heos_account_password_error_message)));
                return false;
            }
            return true;

        }
        else
        {
            // Without a user service or a user, the screen exits and shows a user-not-found
            // notice, and the method returns false.
            AppLog.logInfo("User", "Validate password: user could not be found");
            ViewHandlerProvider.tryExit();
            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_user_not_found_title)));
        }

        return false;
    }

    @Override
    public void onCancel()
    {
        passwordEdit.setOnFocusChangeListener(null);
        passwordEdit.setEditorActionListener(null);
        passwordEdit = null;

        if(showPasswordSwitch != null)
        {
            showPasswordSwitch.release();
        }
        showPasswordSwitch = null;

        super.onCancel();
    }

    @Override
    public void initViews(int orientation)
    {
        super.initViews(orientation);

        passwordEdit = (CustomEditText)findViewById(R.id.password);

        if(AppInfo.isKindleFire())
            passwordEdit.setInputKind(2);

        passwordEdit.setEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Any editor action, whatever the action id, submits the password. For a hardware
                // key only the key down submits; other key events are consumed.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                    return true;
                submitAction.run();
                return true;
            }
        });

        passwordEdit.setFocusable(true);
        passwordEdit.setFocusableInTouchMode(true);
        passwordEdit.setTextTransformation(passwordTransformation);
        passwordEdit.setOnFocusChangeListener(getFocusListener());
        showPasswordSwitch = (CustomSwitch) findViewById(R.id.show_password);
        // Any change to the switch toggles visibility from the stored flag, not from isChecked.
        showPasswordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                togglePasswordVisibility();
            }
        });
        addBackButton();
    }


    /**
     * Subclasses supply onVerified; getView inflates the layout from getLayoutId and calls
     * initViews itself, so the returned view already has its fields wired.
     */
    public static abstract class PasswordVerificationPage extends SettingsScreen
    {
        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.account);
        }

        public abstract void onVerified();

        @Override
        public PasswordVerificationView getView()
        {
            PasswordVerificationView view = (PasswordVerificationView)createInflater().inflate(getLayoutId(), null);
            view.initViews(this.getLayoutId());

            return view;
        }
        public int getLayoutId()
        {
            return R.layout.settings_view_password_verification;
        }
    }
}
