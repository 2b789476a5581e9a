/*
 * Shows the account entry screen, whose two buttons send the wizard to sign-in or registration.
 * Both go through the WelcomeController that WizardManager.findOrCreate returns, passing this
 * page's position. initViews wires the buttons and fetches the controller, and onCancel detaches
 * them. Back, home and isBound all end the wizard.
 */
package com.velrofen.heos.control.ui.settings.wizard.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.setup.WizardManager;
import app.settings.SettingsScreen;
import app.util.ResourceHelper;

public class WelcomeView extends BaseDataView
{
    private AutoFitTextView signInButton;
    private AutoFitTextView newUserButton;

    private WelcomeController accountPresenter;

    public WelcomeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean isBound()
    {
        // Ends the wizard and returns false, the same as goBack and navigateHome.
        accountPresenter.finish();
        return false;
    }

    @Override
    public WelcomePage getSource()
    {
        // Narrows the base source to WelcomePage for the buttons to read its position; the cast
        // throws ClassCastException if the source is another screen type.
        return (WelcomePage) super.getSource();
    }

    @Override
    public void onCancel()
    {
        // Listeners are detached before references are dropped; nothing else may run on this view
        // afterwards.
        signInButton.setOnClickListener(null);
        signInButton = null;
        newUserButton.setOnClickListener(null);
        newUserButton = null;

        accountPresenter = null;

        super.onCancel();
    }

    @Override
    public void initViews(int layoutId)
    {
        super.initViews(layoutId);
        signInButton = findViewById(R.id.sign_in);
        signInButton.setOnClickListener(
                new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        accountPresenter.showSignIn(getSource().getPosition());
                    }
                });

        newUserButton = findViewById(R.id.new_user);
        newUserButton.setOnClickListener(
                new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        accountPresenter.showRegister(getSource().getPosition());
                    }
                });

        addBackButton();

        // Fetched after the listeners are set; they only use it when clicked.
        accountPresenter = WizardManager.findOrCreate(WelcomeController.class);
    }

    @Override
    protected void goBack()
    {
        accountPresenter.finish();
    }

    @Override
    protected void navigateHome()
    {
        accountPresenter.finish();
    }

    public static class WelcomePage extends SettingsScreen
    {
        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.heos_account);
        }

        @Override
        public WelcomeView getView()
        {
            // Inflated without a parent, then initViews runs before the view is returned.
            WelcomeView view = (WelcomeView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId()
        {
            return R.layout.wizard_view_welcome;
        }

        @Override
        public int getWizardStepBit()
        {
            // Same step bit as the sign-in and register pages.
            return 32;
        }
    }

}
