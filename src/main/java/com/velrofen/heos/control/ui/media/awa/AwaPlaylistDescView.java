/*
 * Shows the description of the media held by a PlaylistDescPage in a single text view, with a back
 * button added. initViews must run before bind, since bind writes into the text view that
 * initViews looks up; onCancel drops that reference.
 */
package com.velrofen.heos.control.ui.media.awa;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.awa.browse.PlaylistDescPage;
import app.util.TextFormat;

public class AwaPlaylistDescView extends BaseDataView
{
    private TextView descriptionView;

    public AwaPlaylistDescView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem source)
    {
        super.bind(source);

        final Media media = getSource().getMedia();
        showDescription(media);
    }

    /**
     * Parses the MD_DESC metadata as HTML and turns it into plain text, which strips the tags. An
     * empty result shows the description-not-available string, and only that case sets the text to
     * centered gravity.
     */
    private void showDescription(Media media)
    {
        String desc = Html.fromHtml(
                media.getMetadata(Media.MetadataKey.MD_DESC)).toString();
        if (!TextFormat.isEmpty(desc)) {
            descriptionView.setText(desc);
        }
        else {
            descriptionView.setText(R.string.description_not_available);
            descriptionView.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public PlaylistDescPage getSource()
    {
        return (PlaylistDescPage) super.getSource();
    }

    @Override
    public void onCancel()
    {
        descriptionView = null;
        super.onCancel();
    }

    @Override
    public void initViews(int theme)
    {
        super.initViews(theme);

        descriptionView = (TextView) findViewById(com.onesignal.R.id.text);

        addBackButton();
    }

}
