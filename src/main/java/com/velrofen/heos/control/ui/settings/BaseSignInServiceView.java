/*
 * Base sign-in screen for a music service: the user enters an email or a user name and a password,
 * which are checked and sent to add the service to the signed-in user. The next button and the
 * password field's keyboard action both run one sign-in routine. On success, unless the page's
 * keep-alive flag is set, navigation into the service is chained, and then the screen exits. Typed
 * text is saved to the page on recycle and restored on bind. Subclasses choose email or name
 * login, the logo, the forgot-password target and whether that link shows.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.pages.JobPage;
import app.settings.SettingsScreen;
import app.settings.SignInPage;
import app.source.ServiceWrapper;
import app.status.ErrorController;
import app.status.Notice;
import app.user.UserManager;
import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.ChainRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

public abstract class BaseSignInServiceView extends BaseDataView
{
    private CustomEditText emailInput;
    private CustomEditText passwordInput;
    private ImageView      clearButton;
    private ImageView      logoView;
    private TextView       forgotPasswordView;
    private AutoFitTextView nextButton;

    /**
     * Failed validation, or a missing user or service, stops the routine before any progress is
     * raised; the user, the service and the new-user flag are captured once as finals for use in
     * the callbacks.
     */
    private Runnable signInRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            hideKeyboard();

            if (!validateInput())
            {
                return;
            }

            final User           user       = UserManager.getUser();
            final ServiceWrapper service    = getServiceInfo();
            final boolean        isNewUser  = isNewUser();

            if (user == null || service == null)
                return;

            // Raised before the request so the progress is up while the callback is pending;
            // onSuccess dismisses it.
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));

            UserRequestObserver callback = new UserRequestObserver()
            {
                @Override
                public void onSuccess(final User user)
                {
                    ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                    // Reports the login to analytics with the service name before any navigation.
                    AnalyticsReporter.sendMusicServiceLogin(service.getName());

                    UiThread.postOnMain(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // For a sign-in that is not flagged new, a runnable is queued under
                            // the Job-OnNavigate chain to push the service's view; the push is
                            // skipped when createView returns null.
                            if (!isNewUser)
                            {
                                ChainRegistry.addChain("Job-OnNavigate", new ChainRegistry.ChainedRunnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (service != null)
                                        {
                                            BaseItem item = service.createView(false);
                                            if (item != null)
                                            {
                                                ViewHandlerProvider.pushView(item);
                                            }
                                        }
                                    }
                                });
                            }

                            // The JobPage's isOverLimit is true for any page that is not a
                            // SettingsScreen and for a SettingsScreen without a service; only a
                            // settings screen with a service gives false.
                            ViewHandlerProvider.tryExitWith(new JobPage()
                            {
                                @Override
                                public boolean isOverLimit(BrowseItem page)
                                {
                                    return !(page instanceof SettingsScreen) || (((SettingsScreen) page).getService() == null);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onError(User user, int errorCode)
                {
                    // The error is always shown; for the read-only and maintenance results the
                    // routine then runs onSuccess, so the progress is dismissed and navigation
                    // goes on as for a normal login.
                    ErrorController.show(ErrorController.fromServiceResult(errorCode, service.getLegacyId()));

                    // Login regardless!
                    if (errorCode == Status.Result.CONTENT_READ_ONLY_ERROR.getValue() ||
                            errorCode == Status.Result.CONTENT_MAINTENANCE_ERROR.getValue())
                        onSuccess(user);
                }
            };
            int request = user.addService(service.getService(), emailInput.getInputText().toString(), passwordInput.getInputText().toString(), callback);

            // A failed request id means no callback will come; the error shown closes the progress
            // raised above.
            if (!ErrorController.isSuccess(request))
            {
                ErrorController.show(ErrorController.fromServiceResult(request, service.getLegacyId()));
            }
        }
    };

    public BaseSignInServiceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private ServiceWrapper getServiceInfo()
    {
        return getSource().getService();
    }

    /**
     * Returns the page's keep-alive flag; when it is true, success skips queuing the service view.
     */
    private boolean isNewUser()
    {
        return getSource().getKeepAlive();
    }

    /**
     * Picks the field to end touch input on: the email field when the password field exists and
     * lacks focus, and the password field in every other case.
     */
    private void hideKeyboard()
    {
        // Was in password?
        ViewHandlerProvider
                .onTouchInput(false, passwordInput != null && !passwordInput.isFocused() ? emailInput : passwordInput);
    }

    /**
     * Checks in order and stops at the first failure with a single error. An email login must
     * match the platform's email pattern and any other login needs a non-empty name; then the
     * password must not be empty. For example, an email login with 'abc' fails the pattern before
     * the password is checked.
     */
    private boolean validateInput()
    {
        String      emailValue = emailInput.getInputText().toString();

        if (isEmailLogin())
        {
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(emailValue).matches())
            {
                ErrorController.show(ErrorController.fromResult(Status.Result.USER_EMAIL_ERROR.getValue()));
                return false;
            }
        }
        else
        {
            if (TextFormat.isEmpty(emailValue))
            {
                ErrorController.show(new Notice(ResourceHelper.getString(R.string.error_controller_invalid_input),
                                             ResourceHelper.getString(R.string.error_controller_username_empty_message)));
                return false;
            }
        }

        if (TextFormat.isEmpty(passwordInput.getInputText().toString()))
        {
            ErrorController.show(new Notice(ResourceHelper.getString(R.string.error_controller_invalid_input),
                                         ResourceHelper.getString(R.string.error_controller_password_empty_message)));
            return false;
        }

        return true;
    }

    /**
     * Hooks for subclasses: whether the first field is an email, the logo drawable, the page
     * pushed by the forgot-password link, and a callback that receives the raw email EditText in
     * bind.
     */
    public abstract boolean isEmailLogin();
    public abstract int getLogoResId();

    public abstract BaseItem createNextNavigation();
    public abstract void setEmailField(EditText field);

    /**
     * Runs after initViews and restores the text that onRecycled stored on the page; the subclass
     * gets the email EditText before its text is set.
     */
    @Override
    public void bind(BrowseItem _item)
    {
        super.bind(_item);

        logoView.setImageResource(getLogoResId());
        if (emailInput != null)
        {
            setEmailField(emailInput.getEditText());
            emailInput.setInputText(getSource().email);
        }
        passwordInput.setInputText(getSource().password);
    }

    @Override
    public void refresh()
    {
        hideKeyboard();
        super.refresh();
    }

    /**
     * Enables touch input on the email field again after the base recycle; refresh does the
     * reverse through hideKeyboard.
     */
    @Override
    public void recycle()
    {
        super.recycle();
        ViewHandlerProvider.onTouchInput(true, emailInput);
    }

    @Override
    public SignInPage getSource()
    {
        return (SignInPage) super.getSource();
    }

    protected void onForgotPasswordClicked()
    {
        ViewHandlerProvider.pushView(createNextNavigation());
    }

    public void addLayout(LinearLayout layout)
    {
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(layout);
    }

    /**
     * Clears every listener set in initViews and drops the view references; the logo's image is
     * cleared as well.
     */
    @Override
    public void onCancel()
    {
        emailInput.setOnFocusChangeListener(null);
        emailInput = null;

        logoView.setImageResource(0);
        logoView = null;

        passwordInput.setEditorActionListener(null);
        passwordInput.setOnFocusChangeListener(null);
        passwordInput = null;

        clearButton.setOnClickListener(null);
        clearButton = null;

        forgotPasswordView.setOnClickListener(null);
        forgotPasswordView = null;

        nextButton.setOnClickListener(null);
        nextButton = null;

        super.onCancel();
    }

    @Override
    public void initViews(int timestamp)
    {
        super.initViews(timestamp);

        addBackButton();
        addCloseButton();

        emailInput = (CustomEditText) findViewById(R.id.email);
        passwordInput = (CustomEditText) findViewById(R.id.password);

        // On Kindle Fire devices the password field's input type is set to the raw value 2 before
        // the masking transformation is applied.
        if (AppInfo.isKindleFire())
        {
            passwordInput.setEditTextInputType(2);
        }

        emailInput.setFocusable(true);
        emailInput.setFocusableInTouchMode(true);

        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);

        passwordInput.setEditTextTransformation(new PasswordTransformationMethod());

        // Both fields take the listener returned by getFocusListener.
        emailInput.setOnFocusChangeListener(getFocusListener());
        passwordInput.setOnFocusChangeListener(getFocusListener());

        passwordInput.setEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // For a hardware key only the key down signs in; other key events are consumed.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                    return true;
                signInRunnable.run();
                return true;
            }
        });

        // The clear button empties only the email field.
        clearButton = (ImageView) findViewById(R.id.edittext_clear);
        clearButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                emailInput.setInputText("");
            }
        });

        forgotPasswordView = (TextView) findViewById(R.id.forgot_your_password);
        // When the subclass hides the link, it is set to GONE and takes no space; otherwise its
        // text comes from getForgotPasswordTextResId and a click pushes createNextNavigation.
        if (shouldShowForgotPassword())
        {
            forgotPasswordView.setText(getForgotPasswordTextResId());
            forgotPasswordView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onForgotPasswordClicked();
                }
            });
        }
        else
            forgotPasswordView.setVisibility(View.GONE);

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                signInRunnable.run();
            }
        });

        logoView = (ImageView) findViewById(R.id.logo);
    }

    /**
     * Saves the typed email and password into the page's fields before the base recycle, so bind
     * can put them back when the view is shown again.
     */
    @Override
    public void onRecycled()
    {
        getSource().email= emailInput.getInputText().toString();
        getSource().password= passwordInput.getInputText().toString();

        super.onRecycled();
    }

    protected abstract boolean shouldShowForgotPassword();
    /**
     * Default forgot-password text; subclasses may return another string resource.
     */
    public int getForgotPasswordTextResId()
    {
        return R.string.forgot_your_password;
    }
}
