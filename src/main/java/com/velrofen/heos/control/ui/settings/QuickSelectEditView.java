/*
 * An editor for the name of one quick select slot on the device at the page's index. bind fills
 * the name field with the device's custom name, falling back to the page's default item. A clear
 * button empties the field, and the page can push a chosen name through onItemSelected. The done
 * button writes the name with the page's total as the slot number and leaves the screen only if
 * the write succeeds.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.QuickSelectWrapper;
import app.status.ErrorController;
import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class QuickSelectEditView extends BaseDataListView implements QuickSelectEditSettings.QuickSelectListener {
    /**
     * Looked up in bind rather than initViews; onItemSelected checks it for null because the page
     * may call back before that.
     */
    private CustomEditText nameInput;
    private ImageView clearButton;
    private ImageView doneButton;
    private TextView messageView;

    public QuickSelectEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null when no device is registered at the page's index; callers then skip loading or
     * saving the name.
     */
    private QuickSelectWrapper getSelectedQuickSelect() {
        SoundbarDevice deviceController = DeviceRegistry.getDevice(getSource().getIndex());
        return deviceController != null ? deviceController.getQuickSelect() : null;
    }

    @Override
    public void bind(final BrowseItem item) {
        super.bind(item);

        nameInput = (CustomEditText) findViewById(R.id.quickSelectName);
        // Sets the default first, so the field is filled even when no device or quick select is
        // found below.
        nameInput.setInputText(getSource().getDefaultItem());
        nameInput.applyInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        nameInput.setFocusableInTouchMode(true);
        nameInput.setFocusable(true);
        nameInput.setOnFocusChangeListener(getOnFocusChangeListener());

        messageView = (TextView) findViewById(com.onesignal.R.id.message);
        // The edit message template gets the localized quick select label as its single format
        // argument.
        String text = String.format(Locale.US, ResourceHelper.getString(R.string.quick_select_message_edit), ResourceHelper.getString(R.string.quick_select));
        messageView.setText(text);

        clearButton = (ImageView) findViewById(R.id.edittext_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameInput.setInputText("");
            }
        });

        QuickSelectWrapper quickSelectWrapper = getSelectedQuickSelect();

        if (quickSelectWrapper != null) {
            // The page's total is passed as the slot number. An empty custom name falls back to
            // the default item.
            String customName = quickSelectWrapper.getQuickSelectName(getSource().getTotal());
            if (TextFormat.isEmpty(customName)) {
                nameInput.setInputText(getSource().getDefaultItem());
            } else {
                nameInput.setInputText(customName);
            }
        }

        // Registered only after the field exists so that onItemSelected can fill it; cleared in
        // onRecycled.
        getSource().setListener(this);
    }

    @Override
    public void onItemSelected(String name) {
        if (nameInput != null) {
            nameInput.setInputText(name);
            // The picked name is placed in the field and the soft keyboard is hidden.
            ViewHandlerProvider.showKeyboard(false, nameInput);
        }
    }

    @Override
    public QuickSelectEditSettings getSource() {
        return (QuickSelectEditSettings) super.getSource();
    }

    @Override
    public void initViews(int flags) {
        super.initViews(flags);

        addBackButton();
        // The done button gets its own id and a DoneClickListener that saves the name.
        doneButton = addRightIconButton(R.drawable.navbar_icon_done, new DoneClickListener(), R.id.caption_edit, 0);
    }

    @Override
    public void onRecycled() {
        getSource().setListener(null);
        super.onRecycled();
    }

    private class DoneClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            QuickSelectWrapper quickSelectWrapper = getSelectedQuickSelect();
            if (quickSelectWrapper != null) {
                // Saves the current field text as entered, without trimming; an empty string is
                // passed to the device as well.
                int error = quickSelectWrapper.setQuickSelectName(getSource().getTotal(), nameInput.getInputText().toString());
                if (!ErrorController.isSuccess(error)) {
                    ErrorController.showNotice(ErrorController.createNotice(error));
                } else {
                    // The screen exits only after a successful write; on an error the notice is
                    // shown and the edit stays open.
                    ViewHandlerProvider.tryExit();
                }
            }
        }
    }
}
