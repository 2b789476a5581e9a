/*
 * Presents the licence agreement and the privacy policy as tappable links, and only lets
 * acceptance through once the user has opened both. The descriptor holds the country's link set
 * and three flags: eula read, privacy read and accepted. bind builds the linked sentence and greys
 * out links already read. EulaLinkMovement sets a read flag and pushes an in-app web page when a
 * link is tapped. The accept button checks the flags before calling onAccept. The flags live in
 * the descriptor rather than the view, which reads them on each bind and click.
 */
package com.velrofen.heos.control.ui.settings.wizard.welcome;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.settings.BaseWebView;
import com.velrofen.heos.control.ui.settings.WebSettingsPage;
import com.velrofen.heos.phone.R;

import analytics.AnalyticsScreen;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.settings.SettingsScreen;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AnalyticsReporter;
import app.util.CountryList;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.setup.WizardManager;

import java.util.Locale;

public class AccountEulaView extends BaseDataView
{
	private TextView messageView;
	private View acceptButton;
	private View declineButton;

	public AccountEulaView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean isBound()
	{
		// The back key counts as declining: onDecline runs before false is returned.
		getSource().onDecline();
		return false;
	}

	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);
		// Both URLs come from the descriptor's country entry. The themedPolicyUrl value built here
		// is the same one EulaLinkMovement compares against to tell the two links apart.
		CountryList.Country list = getSource().getLinks();
		String eulaStr = ResourceHelper.getString(R.string.end_user_license_agreement);
		String privacyStr = ResourceHelper.getString(R.string.privacy_policy);
		final String eulaLink = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.html_link),
				list.themedUrl(list.eulaUrl), eulaStr);
		final String privacyLink = String.format(Locale.getDefault(),
				ResourceHelper.getString(R.string.html_link), list.themedPolicyUrl(list.privacyUrl), privacyStr);
		// messageView is looked up here rather than in initViews, so every bind sets it again.
		messageView = (TextView)findViewById(com.onesignal.R.id.message);

		// The html_link template is filled with each URL and its label. Both links are then
		// slotted into the read_eula_and_pp sentence and parsed, which yields the URLSpans the
		// movement method later finds.
		Spanned eulaStatement = Html.fromHtml(String.format(Locale.getDefault(),
				ResourceHelper.getString(R.string.read_eula_and_pp), eulaLink, privacyLink));
		// The custom movement method replaces the default link handling, so a tap opens an in-app
		// page and records the read flag.
		messageView.setMovementMethod(new EulaLinkMovement());
		messageView.setLinkTextColor(ResourceHelper.getColor(R.color.defaultTextColor));

		SpannableString s = new SpannableString(eulaStatement);
		// Searches the flattened text for each label to get the range its link occupies; the first
		// match is used.
		int eulaStartIndex = eulaStatement.toString().indexOf(eulaStr);
		int privacyStartIndex = eulaStatement.toString().indexOf(privacyStr);
		// Links the user has already opened are tinted dark grey over the link colour set above,
		// which marks them as read.
		if (getSource().isEulaRead())
			s.setSpan(new ForegroundColorSpan(Color.DKGRAY), eulaStartIndex, eulaStartIndex + eulaStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (getSource().isPrivacyRead())
			s.setSpan(new ForegroundColorSpan(Color.DKGRAY), privacyStartIndex, privacyStartIndex + privacyStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		messageView.setText(s, TextView.BufferType.SPANNABLE);
	}

	@Override
	public AccountEulaDescriptor getSource()
	{
		return (AccountEulaDescriptor)super.getSource();
	}

	@Override
	public void onCancel()
	{
		// Clears the listeners and view references set up in initViews and bind before the base
		// cancel runs.
		acceptButton.setOnClickListener(null);
		acceptButton = null;
		declineButton.setOnClickListener(null);
		declineButton = null;
		messageView = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutResource)
	{
		super.initViews(layoutResource);
		acceptButton = findViewById(R.id.accept);
		acceptButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Both documents opened: accept at once, with no prompt.
				if (getSource().isPrivacyRead() && getSource().isEulaRead())
				{
					getSource().onAccept();
				}
				else if (getSource().isAccepted())
				{
					// This is a repeat press without both documents read. It offers a confirm
					// dialog whose accept button still calls onAccept. The decline button carries
					// no listener.
					Notice ei = new Notice(ResourceHelper.getString(R.string.read_eula_and_pp_warning_2))
							.addAction(new AlertButton(ResourceHelper.getString(R.string.accept),
									new AlertButton.ButtonListener()
									{
										@Override
										public void onSelected()
										{
											getSource().onAccept();
										}
									}, AlertButton.ButtonType.POSITIVE))
							.addAction(new AlertButton(ResourceHelper.getString(R.string.decline),
									null, AlertButton.ButtonType.NEGATIVE));
					ErrorController.showError(ei);
				}
				else
				{
					// A first press without both documents read shows only a warning.
					Notice ei = new Notice(ResourceHelper.getString(R.string.read_eula_and_pp_warning));
					ErrorController.showError(ei);
				}
				// Set on every press, after the branch has been chosen. Example: a press with
				// neither document read shows the plain warning and sets accepted. The next press,
				// still unread, reaches the confirm dialog instead.
				getSource().setAccepted(true);
				AnalyticsReporter.sendLanguage();
			}
		});

		declineButton = findViewById(R.id.decline);
		declineButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				getSource().onDecline();
			}
		});
	}

	/**
	 * Listener for eula links.
	 */
	public class EulaLinkMovement extends LinkMovementMethod
	{
		/**
		 * Only an ACTION_UP on a link whose URL starts with http is handled here. Every other
		 * touch, and any tap on a non-http link, falls through to the default movement.
		 */
		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
		{
			int action = event.getAction();

			if (action == MotionEvent.ACTION_UP)
			{
				// Converts the touch point to layout coordinates by removing padding and adding
				// scroll, then maps it to a line and a character offset. Example: a touch at x=120
				// with 16 left padding and no scroll is looked up at x=104.
				int x = (int)event.getX();
				int y = (int)event.getY();

				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				// A zero-width query returns the spans covering that offset; if there are several,
				// the first is used.
				URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

				if (link.length != 0)
				{
					final String url = link[0].getURL();
					if (url.startsWith("http"))
					{
						String privacy = ResourceHelper.getString(R.string.privacy_policy);
						String eula = ResourceHelper.getString(R.string.end_user_license_agreement);
						String title;
						// The title is chosen by URL. A match with the themed privacy URL means
						// the privacy policy; any other http link is treated as the EULA.
						if (TextFormat.equalsIgnoreCaseNonEmpty(url, getSource().getLinks().themedPolicyUrl(getSource().getLinks().privacyUrl)))
						{
							title = privacy;
						}
						else
							title = eula;

						WelcomeController controller = null;
						// The controller is looked up only when the step bit is 32, which the base
						// descriptor returns unless a subclass overrides it. A non-null controller
						// selects the account-creation analytics names; otherwise the
						// change-location names are used.
						if (getSource().getWizardStepBit() == 32)
							controller = WizardManager
									.findOrCreate(WelcomeController.class);

						if (TextFormat.equalsIgnoreCaseNonEmpty(title, privacy))
						{
							if (controller != null)
							{
								AnalyticsReporter.sendScreenName(ScreenName.screenSettingsCreateAccountPP);
								ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsCreateAccountPP.getValue());
							}
							else
							{
								AnalyticsReporter.sendScreenName(ScreenName.screenSettingsChangeLocationPP);
								ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsChangeLocationPP.getValue());
							}
							// The read flag is set before the page is pushed, so the next bind
							// greys this link and the accept button sees it.
							getSource().setPrivacyRead(true);
						}
						else
						{
							if (controller != null)
							{
								AnalyticsReporter.sendScreenName(ScreenName.screenSettingsCreateAccountEULA);
								ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsCreateAccountEULA.getValue());
							}
							else
							{
								AnalyticsReporter.sendScreenName(ScreenName.screenSettingsChangeLocationEULA);
								ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsChangeLocationEULA.getValue());
							}
							getSource().setEulaRead(true);
						}

						// Copied to a final local so the anonymous page class can capture it.
						final String finalTitle = title;
						// Opens the document in an in-app web page. External navigation is
						// allowed, popups and the footer are off, and the close action leaves
						// through tryExit.
						ViewHandlerProvider.pushView(new WebSettingsPage()
						{
							@Override
							public String getTitle()
							{
								return finalTitle;
							}

							@Override
							public BaseWebView.WebViewHost createWebClient()
							{
								return new BaseWebView.DefaultWebViewHost()
								{
									@Override
									public boolean isExternalAllowed()
									{
										return true;
									}

									@Override
									public boolean isPopupAllowed()
									{
										return false;
									}

									@Override
									public boolean isFooterVisible()
									{
										return false;
									}

									@Override
									public String getUrl()
									{
										return url;
									}
								};
							}

							@Override
							public WebSettingsPage.ActionItem getActionItem()
							{
								WebSettingsPage.ActionItem item = new WebSettingsPage.ActionItem();
								item.titleRes = R.drawable.navbar_icon_x;
								item.clickListener = new OnClickListener()
								{
									@Override
									public void onClick(View view)
									{
										ViewHandlerProvider.tryExit();
									}
								};
								return item;
							}
						});

						// Consuming the event stops the default movement method from also acting
						// on the link.
						return true;
					}
				}
			}

			return super.onTouchEvent(widget, buffer, event);
		}
	}

	public abstract static class AccountEulaDescriptor
			extends SettingsScreen
	{
		/**
		 * EulaLinkMovement sets the read flags and the accept button sets accepted; every shown
		 * caller sets them only to true.
		 */
		private boolean eulaRead;
		private boolean privacyRead;
		private boolean accepted;

		private CountryList.Country links;

		/**
		 * links must be non-null, because bind and the movement method dereference it without a
		 * check.
		 */
		public AccountEulaDescriptor(CountryList.Country links)
		{
			this.links = links;
		}

		public abstract void onAccept();

		public abstract void onDecline();

		public void setAccepted(boolean accepted)
		{
			this.accepted = accepted;
		}

		public void setEulaRead(boolean eulaRead)
		{
			this.eulaRead = eulaRead;
		}

		public void setPrivacyRead(boolean privacyRead)
		{
			this.privacyRead = privacyRead;
		}

		public CountryList.Country getLinks()
		{
			return links;
		}

		@Override
		public AccountEulaView getView()
		{
			AccountEulaView view = (AccountEulaView)createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return view;
		}

		public boolean isAccepted()
		{
			return accepted;
		}

		public boolean isEulaRead()
		{
			return eulaRead;
		}

		public boolean isPrivacyRead()
		{
			return privacyRead;
		}

		@Override
		public int getWizardStepBit()
		{
			// This is the step bit that EulaLinkMovement checks before looking up the welcome
			// controller.
			return 32;
		}

		public int getLayoutId()
		{
			return R.layout.settings_view_account_eula;
		}
	}
}
