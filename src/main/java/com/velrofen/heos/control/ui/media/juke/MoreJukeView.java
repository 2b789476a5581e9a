/*
 * Lists juke media from a MoreJukeController, with title, artist and album on each row. On the way
 * back from the library-tracks page it removes matching entries when the controller says the item
 * is not in the library.
 */
package com.velrofen.heos.control.ui.media.juke;

import app.source.JukeSource;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

public class MoreJukeView extends BaseDataListView implements MoreJukeController.MoreJukeListener{

    public MoreJukeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(final BrowseItem item) {
        super.bind(item);

        // Set here and cleared in onRecycled, so a reused view gets no calls from its old
        // controller.
        getSource().setListener(this);
    }

    @Override
    public MoreJukeController getSource() {
        return (MoreJukeController)super.getSource();
    }

    @Override
    protected String[] getInfoLines(final Media item) {
        return new String[] {
                item.getTitle(),
                item.getArtistName(),
                item.getAlbumName()
        };
    }

    @Override
    public void initViews(final int variety) {
        super.initViews(variety);
        addBackButton();
    }

    @Override
    public void onRecycled() {
        getSource().setListener(null);
        super.onRecycled();
    }

    @Override
    protected boolean showsAppendedInfo() {
        return true;
    }

    @Override
    protected void goBack() {
        // Entries are removed only when both hold: the page is the library-tracks page, and
        // isInLibrary returns false.
        if (getSource().isExpanded(R.id.browse_condition_library_tracks)
                && !getSource().isInLibrary()) {
            JukeSource.removeMatchingEntries(2);
        }
        super.goBack();
    }
}
