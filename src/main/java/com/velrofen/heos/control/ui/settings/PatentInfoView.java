/*
 * Shows a fixed legal text about patents with a back button, and reports the screen to analytics
 * on each bind.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import analytics.AnalyticsScreen;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.AnalyticsReporter;
import app.util.ResourceHelper;
import app.util.ScreenName;

public class PatentInfoView extends BaseDataView
{
    private TextView textView;

    public PatentInfoView(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    @Override
    public void bind(BrowseItem source)
    {
        super.bind(source);
        AnalyticsReporter.sendScreenName(ScreenName.screenSettingsLegalPatents);
        // The title is set from the analytics screen value, which is the same screen that was just
        // reported.
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsLegalPatents.getValue());
    }

    @Override
    public void onCancel()
    {
        textView = null;

        super.onCancel();
    }

    @Override
    public void initViews(int orientation)
    {
        super.initViews(orientation);
        addBackButton();
        textView = (TextView)findViewById(com.onesignal.R.id.text);
        // The legal_info_text string is used as a format with legal_info_patents filled in,
        // formatted in the default locale.
        textView.setText(String.format(Locale.getDefault(), ResourceHelper.getString(R.string.legal_info_text), ResourceHelper.getString(R.string.legal_info_patents)));
    }
}
