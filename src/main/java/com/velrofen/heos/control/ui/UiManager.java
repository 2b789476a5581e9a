/*
 * Static shortcuts that forward each call unchanged to ViewHandlerProvider, so views can reach the
 * inflater, the page stack, intents and the keyboard without holding a handler themselves.
 */
package com.velrofen.heos.control.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.EditText;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;

/**
 * Navigation for the views bound to a ViewDataModel; it goes through ViewHandlerProvider.
 */
public class UiManager
{
    public static LayoutInflater getInflater()
    {
        return ViewHandlerProvider.getInflater();
    }

    public static void show(BaseItem page)
    {
        ViewHandlerProvider.pushView(page);
    }

    /**
     * goBack and back do the same thing: both ask ViewHandlerProvider to leave the current view
     * through tryExit.
     */
    public static void goBack()
    {
        ViewHandlerProvider.tryExit();
    }

    public static void back()
    {
        ViewHandlerProvider.tryExit();
    }

    public static void startIntent(Intent intent)
    {
        ViewHandlerProvider.dispatchIntent(intent);
    }

    public static void setKeyboardVisible(boolean visible, EditText field)
    {
        ViewHandlerProvider.showKeyboard(visible, field);
    }
}
