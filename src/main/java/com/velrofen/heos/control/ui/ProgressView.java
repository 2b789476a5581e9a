/*
 * Full-size layout that shows a progress message in an AutoFitTextView; its selectable check
 * returns the result of ProgressRequest.dismissCurrent.
 */
package com.velrofen.heos.control.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.onesignal.R;

import app.browse2.Selectable;

import app.util.ProgressRequest;

public class ProgressView extends LinearLayout implements Selectable
{
    private AutoFitTextView textView;

    public ProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean isSelectable()
    {
        return ProgressRequest.dismissCurrent();
    }

    public void setMessage(String message)
    {
        // Looked up on every call, so setMessage works only once the layout's children exist.
        textView = (AutoFitTextView)findViewById(R.id.text);
        textView.setText(message);
        // Each message makes the view fill its parent and drops any click listener.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(null);
    }

}
