/*
 * Settings screen for the juke account registration step; it adds nothing to SimpleWebView and
 * only passes the inflation context and attributes through.
 */
package com.velrofen.heos.control.ui.settings.juke;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.settings.SimpleWebView;

public class RegisterView extends SimpleWebView
{
    /***********************************************************************
     * LIFECYCLE
     ***********************************************************************/

    public RegisterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
