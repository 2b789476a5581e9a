/*
 * Shows a consent page before screen sharing: bind loads a statement URL from resources, choosing
 * the dark or light string by the current theme. initViews finds the web view and the yes/no
 * buttons and attaches listeners; yes records the tap, sets the subtitle from the page text and
 * goes home, while no tries to leave the page. onCancel detaches both listeners and drops every
 * view reference.
 */
package com.velrofen.heos.control.ui.settings.quarara;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import quarara.QuaraRaLegalPage;
import app.theme.ThemeSettings;

import app.util.AnalyticsReporter;
import app.util.ButtonId;
import app.util.ResourceHelper;

public class QuaraRaLegalView extends BaseDataView
{
	private WebView webView;
	private AutoFitTextView yesButton;
	private AutoFitTextView noButton;

	public QuaraRaLegalView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem source)
	{
		super.bind(source);

		int iQuararaStatement = ThemeSettings.isDarkTheme() ? R.string.quarara_statement_dark : R.string.quarara_statement_light;
		String strQuararaUrl = ResourceHelper.getString(iQuararaStatement);
		// Requires initViews to have set webView first; if R.id.quarara_legal was not found, this
		// call fails on null.
		webView.loadUrl(strQuararaUrl);
	}

	@Override
	public QuaraRaLegalPage getSource()
	{
		return (QuaraRaLegalPage)super.getSource();
	}

	@Override
	public void onCancel()
	{
		webView = null;

		// Either button may be missing from the layout, so each is null-checked before its
		// listener is cleared.
		if (yesButton != null)
		{
			yesButton.setOnClickListener(null);
			yesButton = null;
		}

		if (noButton != null)
		{
			noButton.setOnClickListener(null);
			noButton = null;
		}
		super.onCancel();
	}

	@Override
	public void initViews(int position)
	{
		super.initViews(position);
		addBackButton();

		webView = (WebView) findViewById(R.id.quarara_legal);

		yesButton = (AutoFitTextView)findViewById(R.id.yes);
		if (yesButton != null)
		{
			yesButton.setOnClickListener(yesClickListener);
		}

		noButton = (AutoFitTextView)findViewById(R.id.no);
		if (noButton != null)
		{
			noButton.setOnClickListener(noClickListener);
		}
	}

	private View.OnClickListener yesClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			AnalyticsReporter.sendButtonTap(ButtonId.buttonShareMyScreen);
			ViewHandlerProvider.setSubtitle(getSource().getText());

			navigateHome();
		}
	};

	private View.OnClickListener noClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			ViewHandlerProvider.tryExit();
		}
	};
}
