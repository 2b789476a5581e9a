/*
 * Wizard view with a next button that calls AvsTryPage.onTryThings, and a learn-more text whose
 * links are drawn without underline and open an app rather than a browser. initViews wires both
 * views after the base class has set up the layout, and onCancel detaches both listeners and
 * clears the fields, so initViews has to run before onCancel. The custom link movement method
 * handles a finger lift on an http link by dispatching an intent through ViewHandlerProvider; any
 * other touch goes to LinkMovementMethod.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.browse2.ViewHandlerProvider;
import app.util.AppInfo;
import app.util.ContextRegistry;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class TryThingsView extends BaseDataView
{
	public TryThingsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Return the Source parent page controller */
	@Override
	public AvsTryPage getSource()
	{
		// Assumes the view was attached to an AvsTryPage; any other source makes this cast throw
		// ClassCastException.
		return (AvsTryPage) super.getSource();
	}

	@Override
	public boolean isBound()
	{
		return false;
	}

	@Override
	protected void goBack()
	{
	}

	@Override
	public void onCancel()
	{
		nextButton.setOnClickListener(null);
		nextButton = null;

		learnMoreView.setOnClickListener(null);
		learnMoreView = null;

		super.onCancel();
	}

	private View nextButton;
	private TextView learnMoreView;

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);

		this.nextButton = findViewById(R.id.next);
		this.nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				getSource().onTryThings();
			}
		});

		// The resource is parsed as HTML so its anchor tags become URLSpans that the loop below
		// can find.
		SpannableString spanString = new SpannableString(Html.fromHtml(getResources().getString(R.string.alexa_learn_more)));
		for (URLSpan span : spanString.getSpans(0, spanString.length(), URLSpan.class))
		{
			int start = spanString.getSpanStart(span);
			int end = spanString.getSpanEnd(span);
			// A second span is added over the same range instead of replacing the URLSpan, so the
			// text stays clickable while the underline is switched off.
			spanString.setSpan(new NoUnderlineSpan(), start, end, 0);
		}

		this.learnMoreView = (TextView) findViewById(R.id.app_link);
		this.learnMoreView.setText(spanString);

		// Links get the normal text colour, so with the underline removed they look like plain
		// text.
		this.learnMoreView.setLinkTextColor(ResourceHelper.getColor(R.color.defaultTextColor));

		this.learnMoreView.setMovementMethod(new AmazonLinkMovementMethod());
	}

	private static class NoUnderlineSpan extends UnderlineSpan
	{
		public NoUnderlineSpan()
		{
		}

		@Override
		public void updateDrawState(TextPaint tp)
		{
			tp.setUnderlineText(false);
		}
	}

	public static class AmazonLinkMovementMethod extends LinkMovementMethod
	{
		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				int x = (int) event.getX();
				int y = (int) event.getY();

				// Converts the touch from view coordinates to text-layout coordinates: x 120 with
				// 16 left padding and scroll 0 gives 120 - 16 + 0 = 104.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				// An empty range at the offset returns spans covering that character; only the
				// first one found is checked.
				URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

				// Only URLs starting with http are redirected; other schemes, and lifts that miss
				// a link, fall through to the base handling.
				if (link.length != 0 && link[0].getURL().startsWith("http"))
				{
					Intent intent = ContextRegistry.getApplicationContext()
							.getPackageManager().getLaunchIntentForPackage("com.amazon.dee.app");
					// When the package has no launch intent, a view intent to a store URI is built
					// instead, with its prefix chosen by AppInfo.isKindleFire().
					if (intent == null)
					{
						intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(
								String.format(Locale.US, "%s%s", AppInfo.isKindleFire() ?
										"amzn://apps/android?p=" :
										"market://details?id=", "com.amazon.dee.app")));
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ViewHandlerProvider.dispatchIntent(intent);
					// Returning true consumes the lift, so the base method does not also open the
					// URL.
					return true;
				}
			}
			return super.onTouchEvent(widget, buffer, event);
		}
	}
}
