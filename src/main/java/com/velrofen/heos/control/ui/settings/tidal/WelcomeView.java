/*
 * Welcome page for TIDAL that supplies button texts and a logo to BaseWelcomeServiceView and sends
 * the user out through ACTION_VIEW intents. Sign-in starts OAuth, and the URL that reaches
 * logOAuthUrl is opened through ViewHandlerProvider.dispatchIntent. New users first see a notice.
 * Confirming it opens the service's home URL or, when that is empty, the create_tidal_link string.
 */
package com.velrofen.heos.control.ui.settings.tidal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import app.browse2.ViewHandlerProvider;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrelor.aios.aci.Metadata;
import com.velrofen.heos.control.ui.settings.BaseWelcomeServiceView;
import com.velrofen.heos.phone.R;

public class WelcomeView extends BaseWelcomeServiceView
{

    public WelcomeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public int getNewUserTextId()
    {
        return R.string.create_tidal_account;
    }

    @Override
    public int getSignInTextId()
    {
        return R.string.i_have_tidal_account;
    }

    @Override
    public int getLogoResId()
    {
        return R.drawable.settings_logo_tidal;
    }

    @Override
    public void logOAuthUrl(Metadata m)
    {
        // The MD_URL metadata value is parsed as it is into the data of the ACTION_VIEW intent.
        String url = m.getMetadata(Metadata.MetadataKey.MD_URL);
        Intent browseIntent = new Intent(Intent.ACTION_VIEW);
        browseIntent.setData(Uri.parse(url));
        ViewHandlerProvider.dispatchIntent(browseIntent);
    }

    private void openHomeUrl()
    {
        // Without a TIDAL service wrapper nothing is opened, and the missing service is only
        // logged.
        ServiceWrapper tidalService = ServiceProvider.getTidalService();
        if (tidalService != null)
        {
            // An empty home URL from the service falls back to the create_tidal_link resource
            // string, so a link is dispatched in either case.
            String url =
                TextFormat.isEmpty(tidalService.getHomeUrl()) ? ResourceHelper.getString(R.string.create_tidal_link) : tidalService.getHomeUrl();
            AppLog.logInfo("Tidal", "Home URL:" + url);
            Intent browseIntent = new Intent(Intent.ACTION_VIEW);
            browseIntent.setData(Uri.parse(url));
            ViewHandlerProvider.dispatchIntent(browseIntent);
        }
        else
        {
            AppLog.logInfo("Tidal", "Tidal Service not Available");
        }
    }

    @Override
    public void onNewUserClick()
    {
        // OK calls openHomeUrl. Cancel is built with a null listener and opens nothing.
        ErrorController.showError(new Notice(ResourceHelper.getString(R.string.create_tidal_account), ResourceHelper.getString(R.string.signup_account))
            .addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener()
        {
            @Override
            public void onSelected()
            {
                openHomeUrl();
            }
        }, AlertButton.ButtonType.POSITIVE)).addAction(new AlertButton(ResourceHelper.getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE)));
    }

    @Override
    public void onSignInClick()
    {
        startOAuth();
    }
}
