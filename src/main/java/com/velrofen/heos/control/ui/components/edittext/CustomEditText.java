/*
 * A text field that adds many alias names over AppCompatEditText. Each alias forwards to one
 * framework call, so several names here do exactly the same thing, and a name does not always
 * match the call behind it. setSpellCheckEnabled is the only method that does more than forward a
 * single call: it reads the input type and changes one flag bit in it.
 */
package com.velrofen.heos.control.ui.components.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field. Its screens set it up through the names below, each of which is the plain
 * EditText call it stands for.
 */
public class CustomEditText extends AppCompatEditText
{
    public CustomEditText(Context context)
    {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Returns the field itself, not a child view.
     */
    public EditText getEditText()
    {
        return this;
    }

    /**
     * The live Editable of the field, so changes made to it show in the field at once.
     */
    public Editable getInputText()
    {
        return getText();
    }

    public void setInputText(CharSequence text)
    {
        setText(text);
    }

    public void setNameText(CharSequence text)
    {
        setText(text);
    }

    public void setInitialText(CharSequence text)
    {
        setText(text);
    }

    public void setTextValue(CharSequence text)
    {
        setText(text);
    }

    public void setHintText(CharSequence hint)
    {
        setHint(hint);
    }

    /**
     * getSelectionStart gives -1 when the field has neither a cursor nor a selection.
     */
    public int getCursorPosition()
    {
        return getSelectionStart();
    }

    /**
     * start and end must lie within the text's length, or setSelection throws
     * IndexOutOfBoundsException.
     */
    public void setInputSelection(int start, int end)
    {
        setSelection(start, end);
    }

    public void setSelectionRange(int start, int end)
    {
        setSelection(start, end);
    }

    public void setEditorActionListener(TextView.OnEditorActionListener listener)
    {
        setOnEditorActionListener(listener);
    }

    public void setOnEditorAction(TextView.OnEditorActionListener listener)
    {
        setOnEditorActionListener(listener);
    }

    public void setInputTransformation(TransformationMethod method)
    {
        setTransformationMethod(method);
    }

    public void setTransformation(TransformationMethod method)
    {
        setTransformationMethod(method);
    }

    public void setTextTransformation(TransformationMethod method)
    {
        setTransformationMethod(method);
    }

    public void setEditTextTransformation(TransformationMethod method)
    {
        setTransformationMethod(method);
    }

    public void addInputWatcher(TextWatcher watcher)
    {
        addTextChangedListener(watcher);
    }

    public void addTextWatcher(TextWatcher watcher)
    {
        addTextChangedListener(watcher);
    }

    public void removeInputWatcher(TextWatcher watcher)
    {
        removeTextChangedListener(watcher);
    }

    public void removeTextWatcher(TextWatcher watcher)
    {
        removeTextChangedListener(watcher);
    }

    /**
     * applyInputType is the only method here that calls setInputType; the other setters named
     * after keyboards or input types set IME options.
     */
    public void applyInputType(int type)
    {
        setInputType(type);
    }

    /**
     * The IME action of the field (e.g. 2, go).
     */
    public void setInputMode(int action)
    {
        setImeOptions(action);
    }

    public void setImeMode(int action)
    {
        setImeOptions(action);
    }

    public void setImeAction(int action)
    {
        setImeOptions(action);
    }

    public void setInputOption(int action)
    {
        setImeOptions(action);
    }

    public void setInputOptions(int action)
    {
        setImeOptions(action);
    }

    /**
     * Despite its name, this takes an EditorInfo IME option such as an action, not an InputType
     * class, exactly like setInputMode above; the same holds for setInputKind, setEditInputType
     * and setEditTextInputType below.
     */
    public void setKeyboardType(int action)
    {
        setImeOptions(action);
    }

    public void setInputKind(int action)
    {
        setImeOptions(action);
    }

    public void setEditInputType(int action)
    {
        setImeOptions(action);
    }

    public void setEditTextInputType(int action)
    {
        setImeOptions(action);
    }

    public void setInputFilters(InputFilter[] filters)
    {
        setFilters(filters);
    }

    public void setSpellCheckEnabled(boolean enabled)
    {
        int type = getInputType();
        // Only TYPE_TEXT_FLAG_NO_SUGGESTIONS changes, and the other bits of the input type are
        // kept. For example, TYPE_CLASS_TEXT (0x1) with the flag (0x80000) is 0x80001; enabling
        // spell check clears the flag and leaves 0x1.
        setInputType(enabled ? type & ~InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS : type | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    public void setSelectionEnabled(boolean enabled)
    {
        // Acts through long-click alone; any selection action mode callback set below is left as
        // it is.
        setLongClickable(enabled);
    }

    public void setSelectionCallback(ActionMode.Callback callback)
    {
        // The callback controls the menu shown for selected text; if its onCreateActionMode
        // returns false, that mode does not start.
        setCustomSelectionActionModeCallback(callback);
    }

    public void setActionModeCallback(ActionMode.Callback callback)
    {
        setCustomSelectionActionModeCallback(callback);
    }
}
