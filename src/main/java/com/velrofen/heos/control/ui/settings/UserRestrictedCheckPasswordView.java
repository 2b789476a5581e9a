package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.settings.PlayersPage;
import app.settings.SettingsScreen;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ResourceHelper;
import app.util.TextFormat;

/**
 * Prompts for the user-restriction password before opening a guarded settings page. The entered
 * text must exactly match the password stored in AppPreferences. On a match, SubmitTask calls
 * onTouchInput(false) for the field and opens the page chosen by CheckPasswordPage.targetPage. On
 * a mismatch, an error label fades in and the field is cleared. recycle turns touch input back on
 * only while the field is empty, and refresh turns it off.
 */
public class UserRestrictedCheckPasswordView extends BaseDataView {

    private CustomEditText passwordField;
    private AutoFitTextView errorMessage;
    private AlphaAnimation errorAnimation;
    private TransformationMethod passwordTransformation = new PasswordTransformationMethod();

    /**
     * When validate is false, empty input shows a toast and a wrong password shows the mismatch
     * error, and both stop before navigation. When validate is true, navigation happens with no
     * checks.
     */
    private class SubmitTask implements Runnable {

        private final boolean validate;

        SubmitTask(boolean validate) {
            this.validate = validate;
        }

        @Override
        public void run() {
            String passInput = passwordField.getInputText().toString();
            if (!validate) {
                if (TextFormat.isEmpty(passInput)) {
                    Toast.makeText(getContext(), ResourceHelper.getString(R.string.value_empty_error),
                        Toast.LENGTH_LONG).show();
                    return;
                } else if (!checkPassword(passInput)) {
                    return;
                }
            }
            ViewHandlerProvider.onTouchInput(false, passwordField);
            BaseItem target;
            // Only the two resource ids below lead anywhere. Any other value ends the task after
            // touch input has been switched off.
            switch (getSource().targetPage) {
                case R.id.settings_user_restrictions: {
                    target = new UserRestrictedSetupView.SetupPage();
                    // Places the setup page at this page's position, while the players page below
                    // takes getSourceId instead.
                    target.setPosition(getSource().getPosition());
                    ViewHandlerProvider.showView(target);
                    break;
                }
                case R.id.settings_players: {
                    target = new PlayersPage();
                    target.setPosition(getSourceId());
                    ViewHandlerProvider.showView(target);
                    break;
                }
                default:
                    break;
            }
        }
    }

    public static class CheckPasswordPage extends SettingsScreen {

        /**
         * Holds the resource id from the constructor argument, which SubmitTask uses to pick the
         * destination. getView inflates getLayoutResId, never this value.
         */
        int targetPage;

        public CheckPasswordPage(int layoutId) {
            this.targetPage = layoutId;
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.user_restrictions);
        }

        @Override
        public UserRestrictedCheckPasswordView getView() {
            // Inflates the layout without a parent, then calls initViews explicitly with the same
            // layout id.
            UserRestrictedCheckPasswordView view = (UserRestrictedCheckPasswordView) createInflater().inflate(
                getLayoutResId(), null);
            view.initViews(getLayoutResId());
            return view;
        }

        public int getLayoutResId() {
            return R.layout.settings_view_user_restrict_check_password;
        }
    }

    public UserRestrictedCheckPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void hideError() {
        errorMessage.setVisibility(View.GONE);
    }

    private void setupErrorView() {
        errorMessage = (AutoFitTextView) findViewById(R.id.error_message);
        hideError();

        // Fades from transparent to opaque over 300 ms, and setFillAfter keeps the final alpha
        // once the fade ends.
        errorAnimation = new AlphaAnimation(0, 1);
        errorAnimation.setDuration(300);
        errorAnimation.setFillAfter(true);
    }

    private void showMismatch(String userInput) {
        AppLog.logInfo("User Restrictions Error", "Password input mismatch.");

        errorMessage.startAnimation(errorAnimation);
        errorMessage.setVisibility(View.VISIBLE);
        // Empties the field so the next attempt starts from scratch.
        passwordField.setInputText(null);
    }

    /**
     * Runs the task synchronously on the calling thread, passing the argument on as the task's
     * validate flag.
     */
    private void submitPassword(boolean skipValidation) {
        (new SubmitTask(skipValidation)).run();
    }

    private boolean checkPassword(String userInput) {
        // compareTo returns 0 only for identical strings, so the match is exact and
        // case-sensitive.
        if (userInput.compareTo(AppPreferences.getUserRestrictPassword()) != 0) {
            showMismatch(userInput);
            return false;
        }
        return true;
    }

    @Override public void refresh() {
        ViewHandlerProvider.onTouchInput(false, passwordField);
        super.refresh();
    }

    @Override public void recycle() {
        super.recycle();
        if (passwordField.getInputText().length() == 0) {
            ViewHandlerProvider.onTouchInput(true, passwordField);
        }
    }

    @Override public CheckPasswordPage getSource() {
        return (CheckPasswordPage) super.getSource();
    }

    @Override public void onCancel() {
        // Removes the done caption button and detaches listeners before dropping references.
        // passwordField is used without a null check, so initViews must have run first.
        removeCaptionButton(R.id.caption_done);

        passwordField.setEditorActionListener(null);
        passwordField.setTransformation(null);
        passwordField.setOnFocusChangeListener(null);
        passwordField = null;

        if (errorMessage != null) {
            errorMessage = null;
        }
        passwordTransformation = null;
        errorAnimation = null;

        super.onCancel();
    }

    @Override public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
        setupErrorView();

        passwordField = (CustomEditText) findViewById(R.id.password);
        passwordField.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On a match, submitPassword(false) runs SubmitTask with its checks enabled, so
                // the input is compared a second time before navigation. Returning false on a
                // mismatch leaves the editor action unhandled.
                hideError();
                boolean result = checkPassword(passwordField.getInputText().toString());
                if(result) {
                    submitPassword(false);
                }
                return result;
            }
        });
        // Masks the typed characters with the platform password transformation.
        passwordField.setTransformation(passwordTransformation);
        passwordField.setFocusable(true);
        passwordField.setFocusableInTouchMode(true);
        passwordField.setOnFocusChangeListener(getFocusListener());
    }

    /**
     * Returns false whatever has been bound.
     */
    @Override public boolean isBound() {
        return false;
    }

}
