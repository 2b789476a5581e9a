/*
 * Shows an artist's biography as plain text. The description metadata is turned from HTML into
 * text, and bracketed fragments such as reference marks are removed. A placeholder string is shown
 * when nothing remains.
 */
package com.velrofen.heos.control.ui.media;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import app.browse2.BrowseItem;
import app.media.pages.ArtistBioPage;
import app.util.TextFormat;

import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

public class ArtistBioView extends BaseDataView {
    private TextView bioText;

    public ArtistBioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void showBio(Artist artist) {
        String bioStr = Html.fromHtml(artist.getMetadata(Media.MetadataKey.MD_DESC)).toString();

        //strip all odd bracket text("[nn]")
        bioStr = bioStr.replaceAll("\\[(.*?)\\]", "");

        // For example, "Formed in 1990[3]." becomes "Formed in 1990." If the result is empty, the
        // not-available string is shown.
        if (!TextFormat.isEmpty(bioStr)) {
            this.bioText.setText(bioStr);
        } else {
            this.bioText.setText(R.string.artist_bio_na);
        }
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);

        Artist artist = this.getSource().getMedia();

        showBio(artist);
    }

    @Override
    public ArtistBioPage getSource() {
        return (ArtistBioPage) super.getSource();
    }

    @Override
    public void onCancel() {
        // bioText is looked up in initViews, so bind must run after initViews and before cancel.
        bioText = null;

        super.onCancel();
    }

    @Override
    public void initViews(int id) {
        super.initViews(id);

        this.bioText = (TextView) findViewById(com.onesignal.R.id.text);

        addBackButton();
    }
}
