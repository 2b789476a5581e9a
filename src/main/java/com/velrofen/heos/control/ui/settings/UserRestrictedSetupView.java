package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.pages.JobPage;
import app.settings.DevelopmentSettingsPage;
import app.settings.SettingsScreen;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppInfo;
import app.util.AppPreferences;
import app.util.ResourceHelper;
import app.util.TextFormat;

/**
 * Turns the user-restriction password on or off and sets its value. The enable switch shows or
 * hides the password area, and turning it off clears the stored restriction at once. Submitting
 * from the confirm field runs isPasswordValid. On success it stores the flag and password in
 * AppPreferences and leaves through popSetupScreens. Both fields are prefilled from preferences
 * while a restriction exists, and a show-password switch toggles masking on both fields together.
 */
public class UserRestrictedSetupView extends BaseDataView {

    private CustomEditText passwordField;
    private CustomEditText confirmField;
    protected CustomSwitch showPasswordSwitch;
    protected CustomSwitch enableSwitch;
    private ScrollView scrollView;
    /**
     * Tracks the show-password state here rather than reading it from the switch, and flips it on
     * every change event.
     */
    private boolean showPasswords;
    /**
     * Taken from preferences in initViews and updated by the enable switch. recycle uses it to
     * decide whether to turn touch input on.
     */
    private boolean restrictionsEnabled;
    private TransformationMethod passwordTransformation = new PasswordTransformationMethod();

    public static class SetupPage extends SettingsScreen {

        public SetupPage() {
        }

        @Override public void cancel() {
            super.cancel();

        }

        @Override public String getTitle() {
            return ResourceHelper.getString(R.string.user_restrictions);
        }

        /**
         * Inflates the layout without a parent, then calls initViews explicitly with the same
         * layout id.
         */
        @Override public UserRestrictedSetupView getView() {
            UserRestrictedSetupView view = (UserRestrictedSetupView) createInflater().inflate(
                getLayoutResId(), null);
            view.initViews(getLayoutResId());
            return view;
        }

        public int getLayoutResId() {
            return R.layout.settings_view_user_restrict_setup_password;
        }
    }

    /**
     * Hands ViewHandlerProvider a LimitReached job whose isOverLimit test matches only a
     * DevelopmentSettingsPage.
     */
    public static void popSetupScreens() {
        ViewHandlerProvider.tryExitWith(new LimitReached());
    }

    public UserRestrictedSetupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Picks confirmField when passwordField exists but lacks focus, and passwordField otherwise.
     * Example: with focus in the confirm field, confirmField is passed.
     */
    private void updateInputFocus() {
        ViewHandlerProvider.onTouchInput(false,
            passwordField != null && !passwordField.isFocused() ? confirmField : passwordField);
    }

    /**
     * Fills both fields with the stored password while restrictions are on, and with null
     * otherwise, so switching restrictions off empties them.
     */
    private void restorePasswords() {
        passwordField.setInputText(AppPreferences.getUserRestricted() ? AppPreferences.getUserRestrictPassword()
            : null);
        confirmField.setInputText(AppPreferences.getUserRestricted() ? AppPreferences.getUserRestrictPassword()
            : null);
    }

    /**
     * Checks if both password fields contain the same non-empty value. If not
     * produces an alert message
     * 
     * @return true if non-empty and matched, false otherwise
     */
    private boolean isPasswordValid() {
        String password = passwordField.getInputText().toString();

        // The password must be non-empty and pass isUnbrokenToken before the confirm field is
        // compared. A failing password therefore shows the requirements notice and never reaches
        // the mismatch check.
        if (!TextFormat.isEmpty(password) && TextFormat.isUnbrokenToken(password)) {
            // Matches only identical strings. Example: "abc" against "abd" shows the mismatch
            // notice and returns false.
            if (password.compareTo(confirmField.getInputText().toString()) != 0) {
                ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_invalid_input),
                    ResourceHelper.getString(R.string.error_controller_password_mismatch_message)));
                return false;
            }
            else {
                return true;
            }
        }
        else {
            ErrorController
                .showError(new Notice(
                    ResourceHelper.getString(R.string.error_controller_invalid_input),
                    ResourceHelper.getString(R.string.error_controller_password_doesnt_meet_req_message)));
            return false;
        }
    }

    @Override public void refresh() {
        updateInputFocus();
        super.refresh();
    }

    @Override public void recycle() {
        super.recycle();
        // Turns touch input on for passwordField only while restrictions are enabled.
        if (restrictionsEnabled) {
            ViewHandlerProvider.onTouchInput(true, passwordField);
        }
    }

    @Override public SetupPage getSource() {
        return (SetupPage) super.getSource();
    }

    @Override public void onCancel() {
        // Releases the switches and detaches listeners before dropping references. passwordField
        // and confirmField are used without null checks, so initViews must have run first.
        if (enableSwitch != null) {
            enableSwitch.release();
        }
        enableSwitch = null;
        passwordField.setOnFocusChangeListener(null);
        passwordField = null;
        confirmField.setOnFocusChangeListener(null);
        confirmField.setEditorActionListener(null);
        confirmField = null;
        if (showPasswordSwitch != null) {
            showPasswordSwitch.release();
        }
        showPasswordSwitch = null;
        scrollView = null;

        super.onCancel();
    }

    @Override public void initViews(int layoutId) {
        super.initViews(layoutId);
        // Read first because both the scroll view's visibility and the enable switch's initial
        // state depend on it.
        restrictionsEnabled = AppPreferences.getUserRestricted();

        passwordField = (CustomEditText) findViewById(R.id.password);
        confirmField = (CustomEditText) findViewById(R.id.confirm);
        // On devices matched by this AppInfo check, the confirm field takes numeric input only,
        // while passwordField keeps its layout input type.
        if (AppInfo.isKindleFire()) {
            confirmField.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        confirmField.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                updateInputFocus();
                // Sets the restricted flag before storing the password. The action is always
                // reported as handled, and a failed check only shows its notice.
                if(isPasswordValid()) {
                    AppPreferences.setUserRestricted(true);
                    AppPreferences.setUserRestrictPassword(passwordField.getInputText().toString());
                    popSetupScreens();
                }
                return true;
            }
        });

        passwordField.setFocusable(true);
        passwordField.setFocusableInTouchMode(true);
        passwordField.setOnFocusChangeListener(getFocusListener());

        confirmField.setFocusable(true);
        confirmField.setFocusableInTouchMode(true);
        // Sets a transformation only on confirmField here. passwordField gets one only when the
        // show-password switch changes.
        confirmField.setTransformation(passwordTransformation);
        confirmField.setOnFocusChangeListener(getFocusListener());

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        scrollView.setVisibility(restrictionsEnabled ? View.VISIBLE : View.GONE);

        enableSwitch = (CustomSwitch) findViewById(R.id.enableToggle);
        // The state is set before the listener is attached, so the initial value does not run
        // RestrictionToggleListener or clear preferences.
        enableSwitch.setChecked(restrictionsEnabled);
        enableSwitch.setOnCheckedChangeListener(new RestrictionToggleListener());

        showPasswordSwitch = (CustomSwitch) findViewById(R.id.show_password);
        showPasswordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips the field instead of using isChecked, then forces the switch to match it.
                showPasswords = !showPasswords;
                showPasswordSwitch.setChecked(showPasswords);
                // Start and end both come from the cursor position, so the reapplied selection is
                // a collapsed caret that keeps the cursor in place after the transformation
                // changes.
                int passwordStart = confirmField.getCursorPosition();
                int passwordEnd = confirmField.getCursorPosition();
                confirmField.setTransformation(showPasswords ? null : passwordTransformation);
                confirmField.setSelection(passwordStart, passwordEnd);

                passwordStart = passwordField.getCursorPosition();
                passwordEnd = passwordField.getCursorPosition();
                passwordField.setTransformation(showPasswords ? null : passwordTransformation);
                passwordField.setSelection(passwordStart, passwordEnd);
            }
        });
        // Prefills the fields from preferences after every listener is attached, independent of
        // the switch state.
        restorePasswords();

        addBackButton();
    }

    /**
     * Asks the window to resize when the soft keyboard opens, so the scrolling fields can move
     * above it.
     */
    @Override protected int getSoftInputModeOverride() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    private class RestrictionToggleListener implements CompoundButton.OnCheckedChangeListener {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Turning the switch off clears the stored restriction at once. Turning it on stores
            // nothing until a valid confirmation is entered. restorePasswords then reads the
            // updated preferences: after off then on, getUserRestricted is false, so both fields
            // come back empty.
            restrictionsEnabled = isChecked;

            enableSwitch.setChecked(restrictionsEnabled);
            if (!restrictionsEnabled) {
                AppPreferences.clearUserRestriction();
            }
            scrollView.setVisibility(restrictionsEnabled ? View.VISIBLE : View.GONE);
            restorePasswords();
        }
    }

    /**
     * isOverLimit is true only for DevelopmentSettingsPage instances.
     */
    private static class LimitReached extends JobPage {

        @Override
        public boolean isOverLimit(BrowseItem item) {
            return item instanceof DevelopmentSettingsPage;
        }
    }
}
