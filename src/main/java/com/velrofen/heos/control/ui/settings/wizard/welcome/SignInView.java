/*
 * Signs an existing user in, either with email and password or, when a token and a username are
 * already saved, with that token alone. bind decides the mode, and updatePasswordMask shows a
 * five-asterisk placeholder whose first edit switches back to password mode. The Next button and
 * the password field's keyboard action both run signInAction, which validates, obtains a token,
 * raises a progress indicator and calls UserService.login. The observer's complete callback posts
 * the follow-up to the main thread, caches the credentials and routes the wizard through the
 * shared WelcomeController. initViews must run first, and onCancel drops every reference so
 * nothing else may run after it.
 */
package com.velrofen.heos.control.ui.settings.wizard.welcome;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRetrieveObserver;
import com.velrelor.aios.aci.UserService;
import com.velrofen.heos.control.ui.AutoFitTextView;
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
import app.user.UserManager;
import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.DeviceController;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

public class SignInView extends BaseDataView
{
    private CustomEditText emailInput;
    private CustomEditText passwordInput;
    private AutoFitTextView nextButton;
    private TextView forgotPasswordLink;
    protected CustomSwitch showPasswordSwitch;
    /**
     * Whether the password shows as plain text; starts false, matching the masking set in
     * initViews.
     */
    protected boolean showPassword;
    private WelcomeController accountPresenter;
    /**
     * True when bind found both a saved token and a username; signInAction then uses the saved
     * token, and PasswordMaskWatcher clears the flag on the first edit of the password field.
     */
    private boolean isTokenSignIn;

    private TransformationMethod passwordTransformation = new PasswordTransformationMethod();

    public SignInView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Passes the password field to ViewHandlerProvider.onTouchInput with false when it has focus,
     * and the email field otherwise.
     */
    private void hideKeyboard()
    {
        View view = passwordInput;
        if (view != null && !view.isFocused())
        {
            view = emailInput;
        }
        ViewHandlerProvider.onTouchInput(false, view);
    }

    /**
     * Show or hide the password field.
     */
    private void togglePasswordVisibility()
    {
        // Flips the flag and pushes it to the switch so they stay in step. The collapsed selection
        // taken from the caret is put back after the transformation swap, so the caret stays where
        // it was.
        showPassword = !showPassword;
        showPasswordSwitch.setChecked(showPassword);
        final int selS = passwordInput.getCursorPosition();
        final int selE = passwordInput.getCursorPosition();
        passwordInput.setInputTransformation(showPassword ? null : passwordTransformation);
        passwordInput.setInputSelection(selS, selE);

    }

    /**
     * For a token sign in, fill the passwordInput with *****'s and hide the
     * show password switch.
     */
    private void updatePasswordMask()
    {
        // The placeholder is written before the watcher is attached, so writing it does not
        // trigger the watcher itself.
        if (isTokenSignIn)
        {
            passwordInput.setInputText("*****");
            passwordInput.addInputWatcher(new PasswordMaskWatcher());
        }
        // INVISIBLE hides the switch during token sign-in while keeping its space in the layout.
        showPasswordSwitch.setVisibility(isTokenSignIn ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Checks only that each field is non-empty, email first, and shows one error for the first
     * empty field; unlike registration, no format check is made.
     */
    private boolean validateCredentials()
    {
        // Validate username
        if (TextFormat.isEmpty(emailInput.getInputText().toString()))
        {
            ErrorController.showError(
                    new Notice(ResourceHelper.getString(R.string.error_controller_invalid_input),
                            ResourceHelper
                                    .getString(R.string.error_controller_username_empty_message)));
            return false;
        }

        // Validate Password
        if (TextFormat.isEmpty(passwordInput.getInputText().toString()))
        {
            ErrorController.showError(
                    new Notice(ResourceHelper.getString(R.string.error_controller_invalid_input),
                            ResourceHelper
                                    .getString(
                                            R.string.error_controller_password_empty_message)));
            return false;
        }

        return true;
    }

    @Override
    public boolean isBound()
    {
        // Pops this wizard step and returns false; unlike registration, nothing stored in the
        // controller is cleared.
        accountPresenter.popStep();
        return false;
    }

    @Override
    public void bind(BrowseItem item)
    {
        super.bind(item);
        // Restores the values kept in the controller, which onRecycled and a successful sign-in
        // store.
        String username = accountPresenter.getUsername();
        emailInput.setInputText(username);
        passwordInput.setInputText(accountPresenter.getPassword());

        // If there is a saved token and a username, try to sign in with
        // username/token without a password.

        isTokenSignIn = !TextFormat.isEmpty(AppPreferences.getToken()) && !TextFormat.isEmpty(username);
        // Token mode needs both values non-empty: a saved token with a blank username gives a
        // normal password sign-in with the switch visible. In token mode the mask replaces
        // whatever password was restored above.
        updatePasswordMask();
    }

    @Override
    public void refresh()
    {
        // Hands a field to onTouchInput before the base refresh.
        hideKeyboard();
        super.refresh();
    }

    @Override
    public void recycle()
    {
        super.recycle();

        // After the base recycle, an empty email field gets the touch input with true; otherwise
        // the password field does.
        if (emailInput.getInputText().length() == 0)
        {
            ViewHandlerProvider.onTouchInput(true, emailInput);
        }
        else
        {
            ViewHandlerProvider.onTouchInput(true, passwordInput);
        }
    }

    /**
     * Update the state of the NEXT button based on whether the input fields
     * have text in them.
     */
    void updateNextButton()
    {
        // The null checks make this a no-op before initViews and after onCancel. Next is enabled
        // only when both fields hold text, and the token placeholder counts as text.
        if (nextButton != null && emailInput != null && passwordInput != null)
        {
            String email = emailInput.getInputText().toString();
            String password = passwordInput.getInputText().toString();

            if (TextFormat.isEmpty(email) || TextFormat.isEmpty(password))
            {
                nextButton.setEnabled(false);
            }
            else
            {
                nextButton.setEnabled(true);
            }
        }
    }

    /**
     * Shared by the Next button and the keyboard action so both follow one path. When the user
     * service or the token is missing it only logs, and no error is shown.
     */
    private Runnable signInAction = new Runnable()
    {
        public void run()
        {
            hideKeyboard();
            // An invalid form stops here with the error already shown by validateCredentials.
            if (!validateCredentials())
            {
                return;
            }

            // Get the user service.
            final UserService userService = DeviceController.getUserService();
            if (userService != null)
            {
                String username = emailInput.getInputText().toString();

                // For a token sign in use the saved token, else get a token
                // for the password provided.
                final String token;
                // In token mode the password field holds only the placeholder, so the saved token
                // is used instead of asking the service for one.
                if (isTokenSignIn)
                {
                    token = AppPreferences.getToken();
                }
                else
                {
                    token = userService.getAuthToken(username, passwordInput.getInputText().toString());
                }

                // If we have a token we can try to do a sign in.
                if (!TextFormat.isEmpty(token))
                {
                    // CLOSE_SUCCESS is dismissed in complete(), also when the view is gone.
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
                    // login returns a result code straight away and reports later through the
                    // observer. The code is checked below, while the observer drives what happens
                    // next.
                    int result = userService.login(
                            username,
                            token,
                            new UserRetrieveObserver()
                            {
                                // Set by onError and read in the posted runnable; volatile makes
                                // the write visible there if onError runs on another thread.
                                private volatile boolean failed;

                                // Stores the retrieved user in UserManager, which the completion
                                // step later reads for its password-change metadata, then runs the
                                // device check.
                                @Override
                                public void onUserRetrieved(User user)
                                {
                                    // Set valid user in UserManager.
                                    UserManager.setUser(user);
                                    AppLog.logInfo("Device_Control",
                                            "User Sign In - checkCODDCondition");
                                    DeviceController.checkCoddCondition();
                                }

                                @Override
                                public void onError(int error)
                                {
                                    // Recorded before the error is shown so the completion step
                                    // skips the success path.
                                    failed = true;
                                    ErrorController.showError(ErrorController.createError(error));
                                    AnalyticsReporter.sendHeosAccountLoginFailed();
                                }

                                @Override
                                public void complete()
                                {
                                    // The follow-up is posted to the main thread because it
                                    // touches the views and the wizard.
                                    UiThread.postOnMain(
                                            new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    // The progress indicator is dismissed in every case,
                                                    // even when the view is no longer active.
                                                    ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                                                    // Success handling runs only when the view is still
                                                    // active and no error arrived.
                                                    if (isActive() && !failed)
                                                    {
                                                        AnalyticsReporter
                                                                .sendHeosAccountLoginSucceeded();
                                                        // Cache the credentials.
                                                        AppPreferences.setUserName(
                                                                emailInput.getInputText().toString());
                                                        // The token is cached so a later bind with the saved
                                                        // username can offer token sign-in.
                                                        AppPreferences.setToken(token);

                                                        accountPresenter.setUsername(
                                                                emailInput.getInputText().toString());
                                                        accountPresenter.setPassword(
                                                                passwordInput.getInputText().toString());

                                                        // The USER_PASSWORD_CHANGE metadata chooses the next
                                                        // step. Empty or "0" returns to the welcome screen;
                                                        // any other value, such as "1", shows the status
                                                        // step with the typed password.
                                                        String passwordChange = UserManager
                                                                .getUser().getMetadata(
                                                                        User.UserAttrs.USER_PASSWORD_CHANGE);

                                                        if (TextFormat.isEmpty(passwordChange) ||
                                                                TextFormat.equalsIgnoreCaseNonEmpty(
                                                                        passwordChange, "0"))
                                                        {
                                                            accountPresenter
                                                                    .returnToWelcome();
                                                        }
                                                        else
                                                        {
                                                            accountPresenter.showStatus(
                                                                    passwordInput.getInputText().toString());
                                                        }
                                                    }

                                                }
                                            });

                                }
                            },
                            false);

                    // A failing result code shows its error here. On success the username is
                    // stored now, and the token only later in complete.
                    if (!ErrorController.isSuccess(result))
                    {
                        ErrorController.showError(ErrorController.createError(result));
                    }
                    else
                    {
                        AppPreferences.setUserName(username);
                    }
                }
                else
                {
                    AppLog.logInfo("User", "Couldn't get credentials token");
                }
            }
            else
            {
                AppLog.logInfo("User", "User Service could not be found");
            }
        }
    };


    @Override
    public void onCancel()
    {
        // Listeners are detached before references are dropped. Any later call into this view
        // other than the base onCancel would dereference null.
        emailInput.setOnFocusChangeListener(null);
        emailInput = null;

        passwordInput.setOnFocusChangeListener(null);
        passwordInput.setEditorActionListener(null);
        passwordInput = null;

        nextButton.setOnClickListener(null);
        nextButton = null;

        forgotPasswordLink.setOnClickListener(null);
        forgotPasswordLink = null;

        if (showPasswordSwitch != null)
        {
            showPasswordSwitch.cleanup();
        }
        showPasswordSwitch = null;

        accountPresenter = null;

        super.onCancel();
    }

    @Override
    public void initViews(int layoutId)
    {
        super.initViews(layoutId);

        emailInput = findViewById(R.id.email);
        passwordInput = findViewById(R.id.password);

        // On Kindle Fire devices the password field switches to numeric input.
        if (AppInfo.isKindleFire())
        {
            passwordInput.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        }
        passwordInput.setEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Returns true so the action is always consumed, even when validation fails.
                signInAction.run();
                return true;
            }
        });

        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                signInAction.run();
            }
        });

        forgotPasswordLink = findViewById(R.id.forgot_your_password);
        forgotPasswordLink.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Opens the recovery step from this page's position.
                        accountPresenter.showRecovery(getSource().getPosition());
                    }
                });

        emailInput.setFocusable(true);
        emailInput.setFocusableInTouchMode(true);
        emailInput.addInputWatcher(inputWatcher);

        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
        // Starts masked, matching showPassword being false.
        passwordInput.setInputTransformation(passwordTransformation);
        passwordInput.addInputWatcher(inputWatcher);

        emailInput.setOnFocusChangeListener(getFocusListener());
        passwordInput.setOnFocusChangeListener(getFocusListener());

        showPasswordSwitch = findViewById(R.id.show_password);
        showPasswordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                togglePasswordVisibility();
            }
        });

        addBackButton();

        // Assigned after the listeners that use it; they only read it when triggered later.
        accountPresenter = WizardManager.findOrCreate(WelcomeController.class);
        updateNextButton();
    }

    /**
     * Saves both fields into the controller before the base onRecycled, so bind can restore them
     * when the page returns.
     */
    @Override
    public void onRecycled()
    {
        // Save the entry
        accountPresenter.setUsername(emailInput.getInputText().toString());
        accountPresenter.setPassword(passwordInput.getInputText().toString());
        super.onRecycled();
    }

    @Override
    protected void goBack()
    {
        // Pops the step without clearing the saved values.
        accountPresenter.popStep();
    }

    @Override
    protected void navigateHome()
    {
        // Ends the whole account wizard through the controller.
        accountPresenter.finish();
    }

    /**
     * Field initializer shared by both fields; only afterTextChanged does work, re-evaluating Next
     * after every edit.
     */
    private TextWatcher inputWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            // Do nothing.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Do nothing.
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            updateNextButton();
        }
    };

    @Override
    protected int getSoftInputModeOverride()
    {
        // Resize mode so the window shrinks when the soft keyboard opens.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    /**
     * Turns the first edit of the token placeholder into a fresh password. It keeps only the
     * characters just inserted and leaves token mode.
     */
    private class PasswordMaskWatcher implements TextWatcher
    {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            // Do nothing.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Removed first so the setInputText below does not re-enter this watcher;
            // updatePasswordMask will not add it back once the flag is false.
            passwordInput.removeInputWatcher(this);

            try
            {
                // The inserted text is s[start, start + count). Typing "a" after "*****" gives
                // start 5 and count 1, so the field becomes "a" with the caret at 1. A deletion
                // has count 0 and leaves the field empty.
                int end = start + count;
                String newInput = s.subSequence(start, end).toString();

                // Now, make sure only the new input displays.
                passwordInput.setInputText(newInput);
                int newLen = newInput.length();
                passwordInput.setInputSelection(newLen, newLen);
            }
            catch (Exception e)
            {
                // Any failure while slicing or setting the text falls back to an empty field.
                passwordInput.setInputText("");
            }

            // User is typing a new password, so drop the token sign in and
            // its mask.
            isTokenSignIn = false;
            // With the flag now false, this only makes the show-password switch visible again.
            updatePasswordMask();
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Do nothing.
        }

    }

    /**
     * Screen entry for this step, supplying its title, layout and wizard step bit.
     */
    public static class SignInPage extends SettingsScreen
    {

        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.sign_in);
        }

        @Override
        public SignInView getView()
        {
            // Inflated without a parent, then initViews runs before the view is returned.
            SignInView view = (SignInView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId()
        {
            return R.layout.wizard_view_welcome_sign_in;
        }

        @Override
        public int getWizardStepBit()
        {
            // Same value as RegisterPage and WelcomePage.
            return 32;
        }

    }
}
