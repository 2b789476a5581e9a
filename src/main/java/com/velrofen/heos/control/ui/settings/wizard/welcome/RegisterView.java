/*
 * Collects an email, a password and a confirmation for a new account on one wizard step. Whatever
 * is typed is kept in the WelcomeController obtained from WizardManager, so it survives leaving
 * and returning to the page. initViews must run first, because it finds the views, wires the
 * listeners and fetches the controller that every other method uses; RegisterPage.getView calls it
 * right after inflating. bind copies the controller's values back into the fields. Next or the
 * keyboard action validate them and hand username and password to the controller before it detects
 * the location. onCancel detaches listeners and drops every reference, so nothing else may run
 * afterwards.
 */
package com.velrofen.heos.control.ui.settings.wizard.welcome;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velrelor.aios.aci.Status;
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
import app.util.AppInfo;
import app.util.ResourceHelper;
import app.util.TextFormat;

public class RegisterView extends BaseDataView
{
    /**
     * Fetched at the end of initViews from WizardManager.findOrCreate, the same call the sign-in
     * and welcome views make. The confirm field is stored in it through the postal-code setter and
     * getter.
     */
    private WelcomeController accountPresenter;

    private CustomEditText usernameInput;
    private CustomEditText passwordInput;
    private CustomEditText confirmInput;
    private AutoFitTextView nextButton;
    private TextView whyCreateLink;
    protected CustomSwitch showPasswordSwitch;
    /**
     * Whether password and confirm show plain text; it starts false, matching the masking
     * initViews applies.
     */
    private boolean passwordVisible;

    /**
     * One masking instance shared by both password fields; passing null instead shows the text
     * unmasked.
     */
    private TransformationMethod passwordTransformation = new PasswordTransformationMethod();

    public RegisterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Blanks the controller's password and the value kept for the confirm field, so the next bind
     * starts those two fields empty while the username survives.
     */
    private void clearPasswordFields()
    {
        accountPresenter.setPassword("");
        accountPresenter.setPostalCode("");
    }

    /**
     * Picks the username field if it has focus, otherwise the password field if it has focus,
     * otherwise the confirm field. That view is then passed to ViewHandlerProvider.onTouchInput
     * with false.
     */
    private void focusEmptyField()
    {
        View view = usernameInput;
        if (view != null && !view.isFocused())
        {
            view = passwordInput;
        }
        if (view != null && !view.isFocused())
        {
            view = confirmInput;
        }
        ViewHandlerProvider.onTouchInput(false, view);
    }

    /**
     * Show or hide the password and confirm password fields.
     */
    private void togglePasswordVisibility()
    {
        // Flips the flag and pushes it back to the switch so the two stay in step; the switch
        // handler ignores its isChecked argument and relies on this flag instead.
        passwordVisible = !passwordVisible;
        showPasswordSwitch.setChecked(passwordVisible);
        // Start and end both come from the cursor position, so the selection put back after
        // swapping the transformation is collapsed at the caret where the user left it.
        final int passSelS = passwordInput.getCursorPosition();
        final int passSelE = passwordInput.getCursorPosition();
        passwordInput.setInputTransformation(passwordVisible ? null : passwordTransformation);
        passwordInput.setInputSelection(passSelS, passSelE);

        // Same caret save and restore for the confirm field, so both fields always share one
        // masking state.
        int confirmSelS = confirmInput.getCursorPosition();
        int confirmSelE = confirmInput.getCursorPosition();
        confirmInput.setInputTransformation(passwordVisible ? null : passwordTransformation);
        confirmInput.setInputSelection(confirmSelS, confirmSelE);

    }

    /**
     * Make sure the form information is all valid.
     * @return True if everything is OK.
     */
    private boolean validateInput()
    {
        // Validate Email
        String email = usernameInput.getInputText().toString();
        // Checks run in the order email, password, confirm, and the first failure shows its own
        // error and returns false, so one message appears per attempt. The email must be non-empty
        // and match Android's EMAIL_ADDRESS pattern, which needs at least one dot-separated part
        // after the @.
        if (TextFormat.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches())
        {
            ErrorController.showError(
                    ErrorController.createError(Status.Result.USER_EMAIL_ERROR.getValue()));
            return false;
        }
        // Validate Password
        String password = passwordInput.getInputText().toString();
        // The password must be non-empty and pass TextFormat.isUnbrokenToken.
        if (TextFormat.isEmpty(password) || !TextFormat.isUnbrokenToken(password))
        {
            ErrorController.showError(
                    new Notice(ResourceHelper.getString(R.string.error_controller_invalid_input),
                            ResourceHelper
                                    .getString(R.string.error_controller_password_doesnt_meet_req_message)));
            return false;
        }
        // Validate Confirm
        String confirmPassword = confirmInput.getInputText().toString();
        // compareTo gives zero only for identical strings, so the match is exact and
        // case-sensitive: "Secret1" against "secret1" shows the mismatch message.
        if (password.compareTo(confirmPassword) != 0)
        {
            ErrorController.showError(
                    new Notice(ResourceHelper.getString(R.string.error_controller_invalid_input),
                            ResourceHelper
                                    .getString(R.string.error_controller_password_mismatch_message)));
            return false;
        }
        return true;
    }

    @Override
    public boolean isBound()
    {
        // Behaves like goBack: clears the stored password and confirm values, pops this wizard
        // step, then returns false.
        clearPasswordFields();
        accountPresenter.popStep();
        return false;
    }

    @Override
    public void bind(BrowseItem item)
    {
        super.bind(item);

        // Restores what the controller holds; after goBack or isBound only the username is still
        // non-empty.
        usernameInput.setInputText(accountPresenter.getUsername());
        passwordInput.setInputText(accountPresenter.getPassword());
        confirmInput.setInputText(accountPresenter.getPostalCode());

        passwordVisible = false;
    }

    @Override
    public void refresh()
    {
        // Hands a field to onTouchInput before the base refresh runs.
        focusEmptyField();
        super.refresh();
    }

    @Override
    public void recycle()
    {
        super.recycle();
        // Passes the username field with true once the base recycle has finished.
        ViewHandlerProvider.onTouchInput(true, usernameInput);
    }

    /**
     * Update the state of the NEXT button based on whether the input fields
     * have text in them.
     */
    void updateNextButton()
    {
        // The null checks make this a no-op before initViews assigns the views and after onCancel
        // clears them.
        if (nextButton != null && usernameInput != null &&
                passwordInput != null && confirmInput != null)
        {
            String username = usernameInput.getInputText().toString();
            String password = passwordInput.getInputText().toString();
            String confirm = confirmInput.getInputText().toString();

            // Next is enabled only when all three fields hold text; "a", "b", "" leaves it
            // disabled. Format checks wait for validateInput when the button is pressed.
            if (TextFormat.isEmpty(username) || TextFormat.isEmpty(password)
                    || TextFormat.isEmpty(confirm))
            {
                nextButton.setEnabled(false);
            }
            else
            {
                nextButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onCancel()
    {
        // Each listener is detached before its reference is dropped. After this, any other method
        // would dereference null, so only the base onCancel below may still run.
        usernameInput.setOnFocusChangeListener(null);
        usernameInput = null;

        passwordInput.setOnFocusChangeListener(null);
        passwordInput = null;

        confirmInput.setOnFocusChangeListener(null);
        confirmInput.setEditorActionListener(null);
        confirmInput = null;

        nextButton.setOnClickListener(null);
        nextButton = null;

        // Only the switch is null-checked here; the other views are expected to have been set by
        // initViews.
        if (showPasswordSwitch != null)
        {
            showPasswordSwitch.cleanup();
        }
        showPasswordSwitch = null;

        whyCreateLink.setOnClickListener(null);
        whyCreateLink = null;

        accountPresenter = null;

        super.onCancel();
    }

    @Override
    public void initViews(int layoutId)
    {
        super.initViews(layoutId);

        usernameInput = findViewById(R.id.username);
        passwordInput = findViewById(R.id.password);
        confirmInput = findViewById(R.id.confirm);
        nextButton = findViewById(R.id.next);
        // Next runs the same steps as the keyboard action below: touch-input handling, validation,
        // then saving username and password to the controller and starting location detection. The
        // confirm value is not saved on this path.
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                focusEmptyField();
                if (validateInput())
                {
                    // Save the credentials.
                    accountPresenter.setUsername(usernameInput.getInputText().toString());
                    accountPresenter.setPassword(passwordInput.getInputText().toString());

                    accountPresenter.detectLocation();
                }
            }
        });
        // On Kindle Fire devices the confirm field switches to numeric input.
        if (AppInfo.isKindleFire())
        {
            confirmInput.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Returns true for every action so the event is consumed whether or not validation passed.
        confirmInput.setEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                focusEmptyField();
                if (validateInput())
                {

                    // Save the credentials.
                    accountPresenter.setUsername(usernameInput.getInputText().toString());
                    accountPresenter.setPassword(passwordInput.getInputText().toString());

                    accountPresenter.detectLocation();
                }
                return true;
            }
        });

        // Each field gets the shared inputWatcher so any edit re-evaluates the Next button; both
        // password fields start masked.
        usernameInput.setFocusable(true);
        usernameInput.setFocusableInTouchMode(true);
        usernameInput.addInputWatcher(inputWatcher);

        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
        passwordInput.setInputTransformation(passwordTransformation);
        passwordInput.addInputWatcher(inputWatcher);

        confirmInput.setFocusable(true);
        confirmInput.setFocusableInTouchMode(true);
        confirmInput.setInputTransformation(passwordTransformation);
        confirmInput.addInputWatcher(inputWatcher);

        // The focus listener from BaseDataView is applied to all three fields.
        usernameInput.setOnFocusChangeListener(getFocusListener());
        passwordInput.setOnFocusChangeListener(getFocusListener());
        confirmInput.setOnFocusChangeListener(getFocusListener());

        showPasswordSwitch = findViewById(R.id.show_password);
        showPasswordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                togglePasswordVisibility();
            }
        });
        whyCreateLink = findViewById(R.id.why_create);
        // ORs in the underline flag so the existing paint flags are kept.
        whyCreateLink.setPaintFlags(whyCreateLink.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        // Saves all three fields, including confirm through setPostalCode, before opening the
        // privacy info, so bind can restore the whole form when the user comes back.
        whyCreateLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                accountPresenter.setUsername(usernameInput.getInputText().toString());
                accountPresenter.setPassword(passwordInput.getInputText().toString());
                accountPresenter.setPostalCode(confirmInput.getInputText().toString());

                accountPresenter.showPrivacyInfo();
            }
        });

        addBackButton();

        // Assigned after the listeners that use it; they only dereference it when triggered later,
        // by which time this line has run.
        accountPresenter = WizardManager.findOrCreate(WelcomeController.class);
        // Sets the initial enabled state from whatever the inflated fields already hold.
        updateNextButton();
    }

    @Override
    protected void goBack()
    {
        // Clears the stored password values before popping the step.
        clearPasswordFields();
        accountPresenter.popStep();
    }

    @Override
    protected void navigateHome()
    {
        // Ends the whole account wizard through the controller.
        accountPresenter.finish();
    }

    @Override
    protected int getSoftInputModeOverride()
    {
        // Resize mode so the window shrinks when the soft keyboard opens.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    /**
     * Screen entry for this step, supplying its title, layout and wizard step bit.
     */
    public static class RegisterPage extends SettingsScreen
    {

        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.create_account);
        }

        @Override
        public RegisterView getView()
        {
            // Inflates with no parent and then calls initViews, the order every other method of
            // the view depends on.
            RegisterView view = (RegisterView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId()
        {
            return R.layout.wizard_view_welcome_register;
        }

        @Override
        public int getWizardStepBit()
        {
            // Same value as SignInPage and WelcomePage.
            return 32;
        }
    }
    /**
     * Field initializer, so it exists before initViews attaches it; only afterTextChanged does
     * work.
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
}
