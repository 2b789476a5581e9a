/*
 * Shows one wiring instruction page of the front speaker wizard: a title, body text and two images
 * taken from an AddFrontPage, plus a next button. AddFrontPage.getView inflates the layout and
 * calls initViews, which finds the child views and looks up the shared FrontSetupController. bind
 * then fills the views from the page and wires next to controller.advance. The page's
 * isNextEnabled decides whether back is offered: when it is false, no back button is added and
 * both goBack and isBound leave the step stack alone. onCancel drops every view and controller
 * reference.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.front;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.browse2.BrowseItem;
import app.settings.SettingsScreen;
import app.setup.WizardManager;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

public class AddFrontView extends BaseDataView
{
    private AutoFitTextView nextButton;

    private TextView message;

    private TextView messageSecondary;

    private ImageView image;

    private ImageView secondaryImage;

    private FrontSetupController controller;

    /**
     * Constructs a new view instance and assigns it the specified context.
     *
     * @param context
     *         the context to which this instance is assigned.
     */
    public AddFrontView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean isBound()
    {
        // Pops the wizard step only for pages whose isNextEnabled is true; the result is false
        // either way.
        if (getSource().isNextEnabled())
            controller.popStep();

        return false;
    }

    @Override
    public void bind(BrowseItem source)
    {
        super.bind(source);
        // A new listener is set on every bind, replacing the previous one. It reads the controller
        // field at click time.
        nextButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {controller.advance();}
        });
        // Left and center pages get a back button. The right page overrides isNextEnabled to
        // return false, so it gets none.
        if (getSource().isNextEnabled())
            addBackButton();

        message.setText(getSource().title);
        messageSecondary.setText(getSource().body);
        image.setImageResource(getSource().imageRes);
        secondaryImage.setImageResource(getSource().secondaryImageRes);
    }

    /**
     * Returns the page backing this view.
     *
     * @return The page associated with this View.
     */
    @Override
    public AddFrontPage getSource()
    {
        return (AddFrontPage) super.getSource();
    }

    /**
     * Releases the click listener and the view references.
     */
    @Override
    public void onCancel()
    {
        // The listener is cleared before the field is nulled, since the reverse order would throw
        // a NullPointerException. super.onCancel runs last, after all references are released.
        nextButton.setOnClickListener(null);
        nextButton = null;
        message = null;
        messageSecondary = null;
        image = null;
        secondaryImage = null;
        controller = null;
        super.onCancel();
    }

    /**
     * Binds the child views of the inflated layout and looks up the wizard.
     *
     * @param resId
     *         id of the layout to be inflated in this views frame
     */
    @Override
    public void initViews(int resId)
    {
        // The child lookups must follow super.initViews, which inflates the layout these views
        // live in.
        super.initViews(resId);
        nextButton = findViewById(R.id.next);
        message = findViewById(R.id.message);
        messageSecondary = findViewById(R.id.message_secondary);
        image = findViewById(R.id.image);
        secondaryImage = findViewById(R.id.image2);

        addCloseButton();
        // The controller is looked up here rather than passed in. advance, popStep and
        // reloadDevice all go through it.
        controller = WizardManager.findOrCreate(FrontSetupController.class);
    }

    @Override
    protected void goBack()
    {
        // Same gate as isBound: the right wiring page ignores back.
        if (getSource().isNextEnabled())
        {
            controller.popStep();
        }
    }

    @Override
    protected void navigateHome()
    {
        // Home exits the wizard to the device id stored by selectDevice.
        controller.reloadDevice();
    }

    public static class AddFrontPage extends SettingsScreen
    {
        private String title;

        private String body;

        private int imageRes;

        private int secondaryImageRes;

        public AddFrontPage(String title, String body, int imageRes, int secondaryImageRes)
        {
            super();
            this.title = title;
            this.body = body;
            this.imageRes = imageRes;
            this.secondaryImageRes = secondaryImageRes;
        }

        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.add_fronts);
        }

        @Override
        public AddFrontView getView()
        {
            // The layout root must be an AddFrontView or this cast fails. initViews receives the
            // same layout id.
            AddFrontView ui = (AddFrontView) createInflater().inflate(getLayoutId(), null);
            ui.initViews(getLayoutId());
            return ui;
        }

        public boolean isNextEnabled()
        {
            // Defaults to true; FrontSetupController's RightStep overrides it with false to hide
            // back.
            return true;
        }

        @Override public int getWizardStepBit()
        {
            // Same value as AskCenterPage's step bit and FrontSetupController.getWizardOwnerId.
            return 2048;
        }

        public int getLayoutId() {return R.layout.wizard_view_lsavr_front;}
    }
}
