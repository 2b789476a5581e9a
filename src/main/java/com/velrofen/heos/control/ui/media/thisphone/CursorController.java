package com.velrofen.heos.control.ui.media.thisphone;

import android.database.Cursor;

import com.velrofen.heos.control.ui.ViewDataModel;

import app.browse2.BaseItem;

/**
 * The page a CursorView is bound to: it runs its query, keeps the cursor and the list's scroll position, and tells
 * its listener when loading starts or ends and when the cursor changes.
 */
public abstract class CursorController extends BaseItem implements ViewDataModel, CursorProvider {
    public interface CursorListener {
        void onLoadingChanged(Cursor cursor, boolean isLoading);

        void onCursorChanged(Cursor cursor);
    }

    public abstract CursorQuery getQuery();

    public abstract void setCursorListener(CursorListener listener);

    public abstract String getSearchText();

    public abstract int getScrollPosition();

    public abstract void setScrollPosition(int position);
}
