/*
 * Lists the phone's media rows from a cursor, one entry row each, titled by the CursorQuery's
 * track name. The adapter owns whichever cursor it holds: setCursor swaps in a new one and release
 * drops it.
 */
package com.velrofen.heos.control.ui.media.thisphone;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.velrofen.heos.phone.R;

/**
 * Rows of a CursorView's list: one entry row per cursor row, titled by the query's track name.
 */
public class MediaCursorAdapter extends CursorAdapter {
    /**
     * Reads the title out of each row; it is fixed for the adapter's lifetime, so a different
     * query needs a new adapter.
     */
    private final CursorQuery query;

    public MediaCursorAdapter(Context context, Cursor cursor, CursorQuery query) {
        // The flags are 0, so the adapter neither requeries nor watches the cursor for changes; a
        // new result has to be passed in through setCursor.
        super(context, cursor, 0);
        this.query = query;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The row is inflated against the parent without attaching it, because the list attaches
        // rows itself.
        return LayoutInflater.from(context).inflate(R.layout.item_entry, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.title)).setText(query.getTrackName(cursor));
    }

    /**
     * changeCursor closes the cursor it replaces, so a caller must not go on reading the old one
     * after passing a new one in.
     */
    public void setCursor(Cursor cursor) {
        changeCursor(cursor);
    }

    /**
     * Passing null closes the current cursor and leaves the list empty.
     */
    public void release() {
        changeCursor(null);
    }
}
