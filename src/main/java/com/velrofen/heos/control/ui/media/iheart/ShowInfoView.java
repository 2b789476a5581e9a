/*
 * Shows a talk show's information page. On bind, the page's Show description (MD_DESC) is
 * converted from HTML to plain text and put into the text view found in initViews, with
 * show_info_na shown when it is empty. The header lists the title and short description, and
 * onCancel drops the text view reference.
 */
package com.velrofen.heos.control.ui.media.iheart;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Show;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.iheart.ShowInfoPage;

import app.util.TextFormat;

public class ShowInfoView extends BaseDataView {

    /**
     * Instantiates a new show info view.
     *
     * @param context
     *            The {@link Context} to use
     * @param attrs
     *            the view attributes
     */
    public ShowInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView descriptionView;

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
        // Requires initViews to have run, since showDescription writes into descriptionView.
        showDescription(getSource().getMedia());
    }

    /**
     * Shows the description of the show, or a placeholder text if it has none.
     *
     * @param show
     *            the show
     */
    private void showDescription(Show show) {
        // Html.fromHtml turns the markup into styled text, and toString keeps only its plain
        // characters.
        String desc = Html.fromHtml(show.getMetadata(Media.MetadataKey.MD_DESC)).toString();
        // An empty description, for example one made only of tags, shows the show_info_na
        // placeholder instead.
        if (!TextFormat.isEmpty(desc)) {
            descriptionView.setText(desc);
        } else {
            descriptionView.setText(R.string.show_info_na);
        }
    }

    @Override
    public ShowInfoPage getSource() {
        return (ShowInfoPage) super.getSource();
    }

    @Override
    protected String[] getInfoLines(Media source) {
        String[] infoLines = new String[2];
        infoLines[0] = source.getTitle();
        infoLines[1] = source.getMetadata(Media.MetadataKey.MD_SHORT_DESC);
        return infoLines;
    }

    @Override
    public void onCancel() {
        // The reference is dropped on cancel, so binding again needs initViews to run first and
        // set it.
        descriptionView = null;
        super.onCancel();
    }

    @Override
    public void initViews(int visibilityPolicy) {
        super.initViews(visibilityPolicy);
        descriptionView = (TextView) findViewById(com.onesignal.R.id.text);
        addBackButton();
    }
}
