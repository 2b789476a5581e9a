/*
 * Lets the user type a device name or pick one of the listed suggestions, then hands the name to
 * BridgedDeviceWizard.submitDeviceName. NamePage builds the suggestion items through
 * NameWizard.addSuggestions and carries the starting name. bind needs that page as its item; it
 * fills the field, sets the message, adds the close caption and installs the input filters.
 * initViews must run before bind, because bind writes to the field that initViews finds.
 * onRecycled removes the close caption, while onCancel detaches the listeners and drops the views.
 */
package com.velrofen.heos.control.ui.settings.wizard.bridged;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.control.ui.settings.wizard.name.NameSetView;
import com.velrofen.heos.control.ui.settings.wizard.name.NameWizard;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.setup.WizardManager;

import app.ui.item.IconItem;

import app.settings.BaseSettingsPage;

import app.util.ResourceHelper;

public class NameView extends BaseDataListView
{
    private CustomEditText nameField;
    private TextView messageView;
    private View clearButton;

    public NameView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem ds)
    {
        super.bind(ds);
        // Because of this cast, bind works only with a NamePage; any other BrowseItem throws
        // ClassCastException.
        NamePage page = (NamePage) ds;
        nameField.setInputText(page.initialName);

        if (messageView != null) messageView.setText(ResourceHelper.getString(R.string.name_set_message_room));
        // A caption button is added on every bind and removed only in onRecycled, so the two calls
        // must stay paired.
        addRightIconButton(R.drawable.icon_modal_close, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BridgedDeviceWizard controller = WizardManager.findOrCreate(BridgedDeviceWizard.class);
                controller.goBack();
            }
        }, R.id.caption_cancel, 0);

        // The value passed is 3 OR 0x3C, which is 0x3F; the filters are set again on each bind.
        nameField.setInputFilters(NameSetView.createInputFilters(3 | 0x3C));
    }

    @Override
    public void refresh() {
        ViewHandlerProvider.onTouchInput(false, nameField);
        super.refresh();
    }

    @Override
    public void onCancel()
    {
        nameField.setActionModeCallback(null);
        nameField.setEditorActionListener(null);
        nameField.setOnFocusChangeListener(null);
        nameField = null;
        clearButton.setOnClickListener(null);
        clearButton = null;
        messageView = null;
        super.onCancel();
    }

    @Override
    protected int getSoftInputModeOverride()
    {
        // Resizes the window when the soft keyboard shows, so the field and list stay above it.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ListAdapter la = getAdapter();
        // Items come from NamePage's suggestion list and are cast to IconItem. Picking one fills
        // the field and submits it at once, with no further confirmation.
        IconItem item = (IconItem)la.getItem(position);
        String selection = item.getTitle();
        if (nameField != null) nameField.setInputText(selection);
        submitName();
    }

    @Override
    public void initViews(int layoutId)
    {
        super.initViews(layoutId);
        nameField = (CustomEditText)findViewById(R.id.name);
        nameField.setEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
            {
                // Any editor action, not just done, submits the current text and is reported as
                // handled.
                submitName();
                return true;
            }
        });

        nameField.setFocusable(true);
        nameField.setFocusableInTouchMode(true);
        // suppress the text selection action mode
        nameField.setActionModeCallback(new ActionMode.Callback() {

                    // Called when the action mode is created; startActionMode() was called
                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) { return false; }

                    // Called each time the action mode is shown. Always called after onCreateActionMode, but
                    // may be called multiple times if the mode is invalidated.
                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }

                    // Called when the user selects a contextual menu item
                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }

                    // Called when the user exits the action mode
                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                    }
                });
        // Along with the action-mode callback above, turning off long-click and selection limits
        // the field to plain typing.
        nameField.setLongClickable(false);
        nameField.setSelectionEnabled(false);
        nameField.setOnFocusChangeListener(getFocusListener());
        clearButton = findViewById(R.id.edittext_clear);
        clearButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                nameField.setInputText("");
            }
        });


        // Can be null if the layout lacks this view; bind checks for that before setting text.
        messageView = (TextView) findViewById(com.onesignal.R.id.message); // set sub title

    }

    @Override
    public void onRecycled()
    {
        removeCaptionButton(R.id.caption_cancel);
        super.onRecycled();
    }

    @Override
    public boolean isBound() {
        return false;
    }

    private void submitName()
    {
        // The text is passed as typed; this view does no length or content check before
        // submitDeviceName.
        ViewHandlerProvider.onTouchInput(false, nameField);
        BridgedDeviceWizard controller = WizardManager.findOrCreate(BridgedDeviceWizard.class);
        controller.submitDeviceName(nameField.getInputText().toString());

    }

    public static class NamePage extends BaseSettingsPage
    {

        /**
         * Set once by the constructor and read by each bind of a view for this page.
         */
        private String initialName;

        public NamePage(String initialName, int status)
        {
            this.initialName = initialName;
            // Appends suggestions to this page's own item list, chosen by the status passed in.
            NameWizard.addSuggestions(getItems(), status);
        }

        @Override
        public NameView getView()
        {
            NameView view = (NameView)createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.add_device);
        }

        @Override
        public int getLayoutId()
        {
            return R.layout.wizard_view_bridged_name;
        }

        @Override
        public int getWizardStepBit() {
            return -1;
        }
    }
}
