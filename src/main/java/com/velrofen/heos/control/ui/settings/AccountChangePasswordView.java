/*
 * A password change form bound to a ChangePasswordPage. submitListener is reached from the next
 * button or the confirm field's editor action, and it validates first. Unless the page is
 * skippable, it derives an auth token from the stored username and the typed old password and
 * compares it with the saved token. It then checks the new password against the emptiness,
 * isUnbrokenToken and confirmation rules. It calls User.changePassword with the saved token, and
 * on success saves a token derived from the new password and pushes a confirmation page. That
 * page's Done queues the page's navigation job and exits. bind decides whether the old-password
 * row shows, and the page's required flag decides the back button and isBound.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrelor.aios.aci.UserService;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.control.ui.settings.wizard.welcome.AccountBriefView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.pages.JobPage;
import app.settings.ChangePasswordPage;
import app.status.ErrorController;
import app.status.Notice;
import app.user.UserManager;
import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ChainRegistry;
import app.util.DeviceController;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;

public class AccountChangePasswordView extends BaseDataView {
    private CustomEditText oldPasswordRow, oldPasswordField, newPasswordField, confirmPasswordField;
    private TextView loggedInAsText;
    private AutoFitTextView nextButton;

    public AccountChangePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The page's request is the chained job that the confirmation page's Done registers under
     * Job-OnNavigate; it may be null, and then nothing is registered.
     */
    private ChainRegistry.ChainedRunnable getNavigationJob() {
        return getSource().getRequest();
    }

    /**
     * Picks the field for onTouchInput: confirm if it has focus, else new if it has focus, else
     * old. For example, with focus in the new field, confirm is unfocused so the choice moves to
     * new, which is focused and kept; with no field focused, old is chosen.
     */
    private void updateKeyboardFocus() {
        View focus = confirmPasswordField;
        if ((focus != null) && (!focus.isFocused())) {
            focus = newPasswordField;
        }

        if ((focus != null) && (!focus.isFocused())) {
            focus = oldPasswordField;
        }

        ViewHandlerProvider.onTouchInput(false, focus);
    }

    private boolean validatePasswords() {
        final String password = newPasswordField.getEditText().getText().toString();
        final String confirm = confirmPasswordField.getEditText().getText().toString();

        // A skippable page skips the old-password check entirely and goes straight to the
        // new-password rules.
        if (!getSource().isSkippable()) {
            try {
                String oldPassword = oldPasswordField.getEditText().getText().toString();
                final User controller = UserManager.getUser();
                final UserService userService = DeviceController.getUserService();
                // The old password is never compared directly: a token is regenerated from the
                // stored username and the typed password, then compared with the saved token
                // through TextFormat.equalsIgnoreCaseNonEmpty.
                final String expected = (userService == null) ? "" : userService.getAuthToken(controller.getMetadata(User.UserAttrs.USER_USERNAME), oldPassword);

                if (!TextFormat.equalsIgnoreCaseNonEmpty(expected, AppPreferences.getToken())) {
                    final Notice err = new Notice(ResourceHelper.getString(R.string.error_controller_invalid_input), ResourceHelper.getString(R.string.error_controller_old_password_failed_message));
                    ErrorController.showError(err);
                    return false;
                }
            } catch (Exception exception) {
                // Any exception while reading the user or generating the token fails validation
                // with only a log entry; no notice is shown.
                AppLog.logMessage("User", "getAuthToken error occurred", exception);
                return false;
            }
        }

        // The checks run in order and stop at the first failure, so one notice is shown per tap:
        // empty password, then the isUnbrokenToken test (reported with the too-short message),
        // then a mismatch. The mismatch check uses compareTo, which is exact and case-sensitive,
        // so Abc1 against abc1 fails.
        if (TextFormat.isEmpty(password)) {
            final Notice err = new Notice(ResourceHelper.getString(R.string.error_controller_invalid_input), ResourceHelper.getString(R.string.error_controller_password_empty_message));
            ErrorController.showError(err);
            return false;

        } else if (!TextFormat.isUnbrokenToken(password)) {
            final Notice err = new Notice(ResourceHelper.getString(R.string.error_controller_invalid_input), ResourceHelper.getString(R.string.error_controller_password_too_short_message));
            ErrorController.showError(err);
            return false;

        } else if (password.compareTo(confirm) != 0) {
            final Notice err = new Notice(ResourceHelper.getString(R.string.error_controller_invalid_input), ResourceHelper.getString(R.string.error_controller_password_mismatch_message));
            ErrorController.showError(err);
            return false;
        }

        return true;
    }

    private View.OnClickListener submitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The focus update runs before validation, so it happens even when the submit is
            // rejected.
            updateKeyboardFocus();
            if (!validatePasswords()) {
                return;
            }

            User user = UserManager.getUser();
            // With no signed-in user, nothing happens after validation passes: no overlay and no
            // request.
            if (user != null) {
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
                // The change is authorised with the currently saved token, not the typed old
                // password; a failing return status and onError each show an error notice.
                int result = user.changePassword(AppPreferences.getToken(), newPasswordField.getEditText().getText().toString(),
                        new UserRequestObserver() {

                    @Override
                    public void onSuccess(User user) {
                        AnalyticsReporter.sendHeosAccountPasswordChanged();
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                        // Token derivation and navigation are posted to the UI thread, and the new
                        // password is read from the field at that point, so the field must still
                        // hold it when the runnable runs.
                        post(new Runnable() {

                            @Override
                            public void run() {
                                final UserService userService = DeviceController.getUserService();
                                final User controller = UserManager.getUser();

                                if ((userService == null) || (controller == null)) {
                                    return;
                                }

                                // The job is captured now so that Done can still hand it on after
                                // this view has been left.
                                final ChainRegistry.ChainedRunnable job = getNavigationJob();
                                final String token = userService.getAuthToken(controller.getMetadata(User.UserAttrs.USER_USERNAME), newPasswordField
                                        .getEditText().getText().toString());
                                // The saved token is replaced with one derived from the new
                                // password; a later validatePasswords compares the old-password
                                // input against this value.
                                AppPreferences.setToken(token);
                                ViewHandlerProvider.pushView(new AccountBriefView.AccountBriefDescriptor() {

                                    @Override
                                    public String getTitle() {
                                        return ResourceHelper.getString(R.string.password_changed);
                                    }

                                    @Override
                                    public String getMessage() {
                                        return ResourceHelper.getString(R.string.account_message_updated);
                                    }

                                    @Override
                                    public void onDoneClicked() {
                                        if (job != null) {
                                            ChainRegistry.addChain("Job-OnNavigate", job);
                                        }
                                        // The JobPage given to tryExitWith returns true from
                                        // isSticky and reports only ChangePasswordPage items as
                                        // over the limit.
                                        ViewHandlerProvider.tryExitWith(new JobPage() {
                                            @Override
                                            protected boolean isSticky() {
                                                return true;
                                            }

                                            @Override
                                            protected boolean isOverLimit(BrowseItem item) {
                                                return (item instanceof ChangePasswordPage);
                                            }
                                        });
                                    }
                                });
                            }
                        });

                    }

                    @Override
                    public void onError(User user, int errorCode) {
                        ErrorController.showError(ErrorController.createError(errorCode));
                    }
                });
                if (!ErrorController.isSuccess(result)) {
                    ErrorController.showError(ErrorController.createError(result));
                }
            }
        }

    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Only ime_next is handled: focus moves to the next view below, and the event is
            // consumed only if such a view is found. Any other action returns false and gets
            // default handling.
            switch (actionId) {
                case R.id.ime_next:
                    final View originator = focusSearch(FOCUS_DOWN);
                    if (originator != null) {
                        originator.requestFocus();
                        return true;
                    }
                    break;
            }
            return false;
        }

    };

    @Override
    public boolean isBound() {
        // A required page is never reported as bound, whatever the base class would return.
        if (getSource().getRequired()) {
            return false;
        }

        return super.isBound();
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
        // A required page gets no back button.
        if (!getSource().getRequired()) {
            addBackButton();
        }
        final String email = getSource().getEmail();
        // The old-password field shows only for a non-skippable page with no email. For example, a
        // skippable page, or one that carries an email, hides the row, puts the email in the field
        // and shows the forgot-password message instead.
        final boolean supportsFields = (!getSource().isSkippable()) && TextFormat.isEmpty(email);
        if (supportsFields) {
            oldPasswordRow.setVisibility(VISIBLE);
            oldPasswordField.setVisibility(VISIBLE);
            // Cleared on each bind so that text from a previous entry does not carry over.
            oldPasswordField.setText("");
        } else {
            oldPasswordRow.setVisibility(GONE);
            oldPasswordField.setText(email);
            loggedInAsText.setText(getSource().getForgotPasswordMessage());
        }
    }

    @Override
    public void refresh() {
        updateKeyboardFocus();
        super.refresh();
    }

    @Override
    public void recycle() {
        super.recycle();
        // The old-password field is the focus target when it is visible; otherwise the
        // new-password field is used.
        final View focus = (oldPasswordField.getVisibility() == VISIBLE) ? oldPasswordField : newPasswordField;
        ViewHandlerProvider.onTouchInput(true, focus);
    }

    @Override
    public ChangePasswordPage getSource() {
        return (ChangePasswordPage) super.getSource();
    }

    @Override
    public void onCancel() {
        // The editor-action and focus listeners are removed from each field before its reference
        // is set to null.
        oldPasswordField.setOnEditorActionListener(null);
        oldPasswordField.setOnFocusChangeListener(null);
        oldPasswordField = null;
        oldPasswordRow = null;
        newPasswordField.setOnEditorActionListener(null);
        newPasswordField.setOnFocusChangeListener(null);
        newPasswordField = null;
        confirmPasswordField.setOnEditorActionListener(null);
        confirmPasswordField.setOnFocusChangeListener(null);
        confirmPasswordField = null;
        nextButton = null;
        super.onCancel();
    }

    @Override
    public void initViews(int id) {
        super.initViews(id);
        loggedInAsText = (TextView) findViewById(R.id.logged_in_as);

        oldPasswordRow = (CustomEditText) findViewById(R.id.old);
        oldPasswordField = (CustomEditText) findViewById(R.id.old);
        oldPasswordField.setOnEditorActionListener(editorActionListener);

        newPasswordField = (CustomEditText) findViewById(R.id.new_password);
        newPasswordField.setOnEditorActionListener(editorActionListener);

        confirmPasswordField = (CustomEditText) findViewById(R.id.confirm);
        // On the device type that AppInfo reports, the confirm field switches to numeric input.
        if (AppInfo.isKindleFire()) {
            confirmPasswordField.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        confirmPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // For a hardware key only the key down submits; other key events are consumed.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                    return true;
                // Any editor action from the confirm field submits the form; null is passed
                // because submitListener never reads its View argument.
                submitListener.onClick(null);
                return true;
            }
        });

        // All three fields are made focusable in touch mode, so the ime_next handler's focusSearch
        // and requestFocus can land on them.
        oldPasswordField.setFocusable(true);
        oldPasswordField.setFocusableInTouchMode(true);

        newPasswordField.setFocusable(true);
        newPasswordField.setFocusableInTouchMode(true);

        confirmPasswordField.setFocusable(true);
        confirmPasswordField.setFocusableInTouchMode(true);

        // Each field gets its focus listener from the base class's getFocusListener.
        oldPasswordField.setOnFocusChangeListener(getFocusListener());
        newPasswordField.setOnFocusChangeListener(getFocusListener());
        confirmPasswordField.setOnFocusChangeListener(getFocusListener());

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(submitListener);
    }
}
