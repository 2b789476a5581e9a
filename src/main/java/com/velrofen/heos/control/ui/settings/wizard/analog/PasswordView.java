/*
 * Collects the Wi-Fi password in the analog wizard and passes it to the shared AnalogSetupStep.
 * bind fills the message with the step's SSID, restores the password held statically on
 * AnalogSetupStep, and resets the field to hidden. The editor action stores the typed text there
 * and asks the step to join. A switch toggles between masked and plain text while keeping the
 * selection. The step is located at the end of initViews and cleared, along with the views, in
 * onCancel.
 */
package com.velrofen.heos.control.ui.settings.wizard.analog;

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

import app.util.AppInfo;
import app.browse2.BrowseItem;
import com.velrofen.heos.control.ResourceStrings;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.HeosSwitch;
import com.velrofen.heos.control.ui.RobotoTextView;
import com.velrofen.heos.control.ui.UiManager;
import app.settings.SettingsScreen;
import com.velrofen.heos.control.ui.settings.wizard.WizardLocator;
import com.velrofen.heos.phone.R;

/**
 * PasswordView allows the user to enter the password for the selected Wi-Fi network.
 */
public class PasswordView extends BaseDataView {
    protected EditText passwordField;

    protected RobotoTextView messageView;
    private AnalogSetupStep wizardStep;

    protected HeosSwitch showPasswordSwitch;
    
    /**
     * One masking instance is reused for every hide, in initViews, bind and the switch.
     */
    private TransformationMethod hideTransformation = new PasswordTransformationMethod();

    /**
     * Mirrors the switch. bind sets it back to false, so each showing starts masked.
     */
    private boolean passwordVisible;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        addBackButton();
        addCloseButton();

        messageView = (RobotoTextView) findViewById(R.id.message);

        passwordField = (EditText) findViewById(R.id.password);
        if (AppInfo.isKindleFire())
        	passwordField.setImeOptions(EditorInfo.IME_ACTION_GO);
        passwordField.setTypeface(RobotoTextView.getTypeface(getContext(), Typeface.NORMAL));
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            	// The text is saved before trying to join, so the next bind restores it whatever
            	// the join does. The listener returns what tryJoin reports, which tells the editor
            	// whether the action was handled.
            	AnalogSetupStep.setPassword(passwordField.getText().toString());
                return wizardStep.tryJoin();
            }
        });
        passwordField.setFocusable(true);
        passwordField.setFocusableInTouchMode(true);
        passwordField.setOnFocusChangeListener(getFocusListener());
        passwordField.setTransformationMethod(hideTransformation);

        showPasswordSwitch = (HeosSwitch) findViewById(R.id.show_password);
        showPasswordSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordVisible = !passwordVisible;
                showPasswordSwitch.setOn(passwordVisible);

				// The selection is read before the transformation is swapped and restored
				// afterwards, so the cursor stays put; for example, a selection from 2 to 5 is set
				// back to 2 to 5.
				final int start = passwordField.getSelectionStart();
				final int end = passwordField.getSelectionEnd();
				// null shows plain text; the shared masking instance hides it again.
				passwordField.setTransformationMethod(passwordVisible ? null : hideTransformation);
				passwordField.setSelection(start, end);
            }
        });

        wizardStep = (AnalogSetupStep) WizardLocator.locate(AnalogSetupStep.class);
    }

    @Override
    public void bind(BrowseItem viewModel) {
        super.bind(viewModel);

        // The step's SSID fills the format slot in the resource string.
        messageView.setText(String.format(ResourceStrings.getString(R.string.network_password_message), wizardStep.getSsid()));
        passwordField.setText(AnalogSetupStep.getPassword());

        passwordVisible = false;
        showPasswordSwitch.setOn(false);
        passwordField.setTransformationMethod(hideTransformation);
    }

    @Override
    public void onCancel() {
        messageView = null;

        passwordField.setOnEditorActionListener(null);
        passwordField.setTransformationMethod(null);
        passwordField.setOnFocusChangeListener(null);
        passwordField = null;

        showPasswordSwitch.setOnClickListener(null);
        showPasswordSwitch = null;

        wizardStep = null;

        super.onCancel();
    }

    @Override
    public void recycle() {
        super.recycle();

        // After the base recycle, the soft keyboard is shown for the password field, and refresh
        // hides it again before doing its own work.
        UiManager.setKeyboardVisible(true, passwordField);
    }

    @Override
    public boolean isBound() {
        wizardStep.onJoinRequested();
        return false;
    }

        protected void onAdvance() {
        wizardStep.onJoinRequested();
    }

    @Override
    public void refresh() {
        UiManager.setKeyboardVisible(false, passwordField);

        super.refresh();
    }

        /**
         * Retry runs the step's condition checks again rather than attempting the join.
         */
        protected void onRetry() {
        wizardStep.checkConditions();
    }

    public static class PasswordStep extends SettingsScreen {
        @Override
        public BaseDataView getView() {
            return inflateView();
        }

        public PasswordView inflateView() {
            // Inflated without a parent. initViews then wires the field and the switch and locates
            // the step before the view is returned.
            PasswordView view = (PasswordView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_analog_password;
        }

        @Override
        public String getTitle() {
            return ResourceStrings.getString(R.string.add_device);
        }

        @Override
        public int getWizardStepBit() {
            return 1;
        }
    }
}
