/*
 * Builds the first panel screen as a vertical stack inside a relative layout, each block placed
 * BELOW the previous one by generated id. The stack runs: a centred call-us line, a separator, a
 * prompt, and a response row holding a progress bar, the passcode text and a message; then a
 * separator, a terms link, another separator and a powered-by line. init creates and positions the
 * views, addParmas fills them with messages, colours and sizes from the module context, and the
 * remaining methods drive the response row. resetAll starts a 20-second timer whose expiry shows a
 * try-later message unless a passcode has arrived or the code view is shown. setCodeTextView shows
 * the code and cancels that timer.
 */
package com.oracle.quarara.android.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oracle.quarara.android.sdk.helpers.IdGenerator;
import com.oracle.quarara.android.sdk.helpers.Util;
import com.oracle.quarara.android.sdk.modules.ModuleContext;

import java.io.IOException;

/**
 * 
 *         This file is user beginning screen, which consists of all views
 *         which is required for first screen. Shows the number to call,
 *         a progress bar and the screen to provide passcode.
 * 
 */
public class NumberGenerationScreen extends RelativeLayout  implements UIView{

	private Context context = null;

	private TextView callUsTextView = null;

	private SeparatorView separatorView = null;
	private TextView provideNumberTextView = null;

	private ProgressBar progressBar = null;
	private TextView codeTextView = null;
	private TextView messageTextView = null;

	private SeparatorView codeSeparatorView = null;

	private ConditionTextView termsLink = null;
	private SeparatorView endSeparatorView = null;
	private PoweredTextView poweredTextView = null;

	/**
	 * At most one countdown is pending, because startTimmer and resetAll cancel the previous one
	 * before replacing it.
	 */
	private CountDownTimer mCountDownTimer = null;

	private ModuleContext moduleContext = null;
	private BitmapCache bitmapCache = null;

	public NumberGenerationScreen(ModuleContext moduleContext) {
		super(moduleContext.getContext());
		this.bitmapCache = moduleContext.getBitmapCache();
		this.context = moduleContext.getContext();
		this.moduleContext = moduleContext;
		// Only the phone icon key is registered here; addParmas reads it back under the same name.
		bitmapCache.addBitmap("V4LLPanel_PhoneNumber_background");
		separatorView = new SeparatorView(moduleContext);
		codeSeparatorView = new SeparatorView(moduleContext);
		endSeparatorView = new SeparatorView(moduleContext);
	}

	/**
	 * Must run before addParmas and the visibility methods, which dereference the views created
	 * here. Each block's id is set before a later BELOW rule reads it, so reordering these blocks
	 * breaks the stacking.
	 */
	public void init(){
		LinearLayout layout = new LinearLayout(context);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, // width
				Util.dpToPx(70)); // height
		layout.setId(IdGenerator.generateViewId());
		layout.setGravity(Gravity.CENTER);
		layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams callUsLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, // width
				LayoutParams.WRAP_CONTENT); // height
		callUsTextView = new TextView(context);
		callUsTextView.setId(IdGenerator.generateViewId());
		callUsTextView.setGravity(Gravity.CENTER);
		callUsTextView.setPadding(Util.dpToPx(10), Util.dpToPx(6),
				Util.dpToPx(10), Util.dpToPx(7));
		callUsTextView.setCompoundDrawablePadding(Util.dpToPx(10));
		// LinkMovementMethod lets the ClickableSpan added in addParmas receive taps; without it
		// the phone number cannot be tapped.
		callUsTextView.setMovementMethod(LinkMovementMethod.getInstance());

		layout.addView(callUsTextView, callUsLayoutParam);

		addView(layout, layoutParam);

		separatorView.init();
		separatorView.setId(IdGenerator.generateViewId());
		RelativeLayout.LayoutParams separatorLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, // width
				LayoutParams.WRAP_CONTENT); // height
		separatorLayoutParam.addRule(RelativeLayout.BELOW, layout.getId());

		addView(separatorView, separatorLayoutParam);

		provideNumberTextView = new TextView(context);
		provideNumberTextView.setId(IdGenerator.generateViewId());
		RelativeLayout.LayoutParams provideTextLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, // width
				LayoutParams.WRAP_CONTENT); // height
		provideTextLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		provideTextLayoutParam.addRule(RelativeLayout.BELOW,
				separatorView.getId());
		provideNumberTextView.setGravity(Gravity.CENTER);
		provideNumberTextView.setMinHeight(Util.dpToPx(37));
		provideNumberTextView.setPadding(Util.dpToPx(10), 0,
				Util.dpToPx(10), 0);
		provideTextLayoutParam.setMargins(0, 0, 0, Util.dpToPx(3));

		addView(provideNumberTextView, provideTextLayoutParam);

		LinearLayout responseLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams responseLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, // width
				Util.dpToPx(50)); // height
		responseLayout.setId(IdGenerator.generateViewId());
		responseLayoutParam.addRule(RelativeLayout.BELOW,
				provideNumberTextView.getId());
		responseLayoutParam.setMargins(0, Util.dpToPx(5), 0, Util.dpToPx(5));
		responseLayout.setGravity(Gravity.CENTER);
		// With a weight sum of 100, each text view given weight 90 takes 90 of every 100 units of
		// space left over after the row's unweighted children; 200 px left over, for example,
		// gives it 180 px.
		responseLayout.setWeightSum(100);

		progressBar = new ProgressBar(context);
		responseLayout.addView(progressBar, responseLayoutParam);

		RelativeLayout.LayoutParams codeTextViewParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, // width
				LayoutParams.WRAP_CONTENT); // height

		codeTextView = new TextView(context);
		codeTextView.setVisibility(GONE);
		// One params object is shared by the code and message views, so both get width 0 and
		// weight 90. Both start GONE and take no space until shown.
		LinearLayout.LayoutParams weightedTextParam = new LinearLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT, (float) 90.0);

		codeTextView.setGravity(Gravity.CENTER);

		responseLayout.addView(codeTextView, weightedTextParam);

		messageTextView = new TextView(context);
		messageTextView.setVisibility(GONE);
		responseLayout.addView(messageTextView, weightedTextParam);

		addView(responseLayout, responseLayoutParam);

		codeSeparatorView.init();
		codeSeparatorView.setId(IdGenerator.generateViewId());
		RelativeLayout.LayoutParams codeSeparatorLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, // width
				LayoutParams.WRAP_CONTENT); // height
		codeSeparatorLayoutParam
				.addRule(RelativeLayout.BELOW, responseLayout.getId());

		addView(codeSeparatorView, codeSeparatorLayoutParam);

		termsLink = new ConditionTextView(moduleContext);
		termsLink.setId(IdGenerator.generateViewId());
		RelativeLayout.LayoutParams tnsLinkLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, // width
				Util.dpToPx(36)); // height
		tnsLinkLayoutParam.addRule(RelativeLayout.BELOW,
				codeSeparatorView.getId());
		tnsLinkLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

		addView(termsLink, tnsLinkLayoutParam);

		endSeparatorView.init();
		endSeparatorView.setId(IdGenerator.generateViewId());
		RelativeLayout.LayoutParams endSeparatorLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, // width
				LayoutParams.WRAP_CONTENT); // height
		endSeparatorLayoutParam.addRule(RelativeLayout.BELOW,
				termsLink.getId());

		addView(endSeparatorView, endSeparatorLayoutParam);

		poweredTextView = new PoweredTextView(moduleContext);
		RelativeLayout.LayoutParams poweredTextViewLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, // width
				Util.dpToPx(40)); // height

		poweredTextViewLayoutParam
				.addRule(RelativeLayout.BELOW, endSeparatorView.getId());

		addView(poweredTextView, poweredTextViewLayoutParam);
	}

	public void addParmas(DisplayMetrics metrics) throws IOException {
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
		BitmapDrawable icon = bitmapCache.getDrawableBitmap(context.getResources(), "V4LLPanel_PhoneNumber_background");
		callUsTextView.setCompoundDrawablesWithIntrinsicBounds(
				icon, null, null,
				null);
		callUsTextView.setCompoundDrawablePadding(padding);

		// Html.fromHtml(...).toString() drops the markup, leaving the label and number as plain
		// text. The spans below split it at the length of the call-us-at message; an 11-character
		// label and a 12-character number, for example, give a label range of [0, 11) and a number
		// range of [11, 23).
		String callUsCombineText = Html.fromHtml(
				moduleContext.getMessage("V4LLPanel_notconnected_callUsAt_text")
						+ moduleContext.getMessage("V4LLPanel_notconnected_phoneNumber"))
				.toString();
		SpannableString notConnectedCallTxt = new SpannableString(
				callUsCombineText);

		final String phoneNumberUrl = moduleContext.getMessage("V4LLPanel_PhoneNumberURL");
		// When the URL message is blank, no click span is added, although the number is still
		// underlined below.
		if (phoneNumberUrl.trim().length() > 0) {
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {

					String url = phoneNumberUrl;
					if (!url.startsWith("https://") && !url.startsWith("http://") && !url.startsWith("tel:"))
						url = "http://" + url;
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					context.startActivity(intent);

				}
			};
			notConnectedCallTxt.setSpan(clickableSpan, moduleContext.getMessage(
					"V4LLPanel_notconnected_callUsAt_text").length(),
					callUsCombineText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		notConnectedCallTxt.setSpan(new UnderlineSpan(), moduleContext.getMessage(
				"V4LLPanel_notconnected_callUsAt_text").length(),
				callUsCombineText.length(), 0);
		// The colour span covers the whole string, while the two size spans below cover the label
		// and the number separately.
		notConnectedCallTxt.setSpan(new ForegroundColorSpan(Utility.getColor(moduleContext.getMessage(
				"V4LLPanel_passToBeginText_color"))), 0, callUsCombineText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// AbsoluteSizeSpan(int) takes pixels, so the configured size is cast to int and then
		// converted by Util.dpToPx; a size of 14.5, for example, is truncated to 14 before
		// conversion.
		notConnectedCallTxt.setSpan(new AbsoluteSizeSpan(Util.dpToPx(
				(int)moduleContext.getValue( "V4LLPanel_passToBeginText_font_size")))
				,0,moduleContext.getMessage("V4LLPanel_notconnected_callUsAt_text").length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);		
		notConnectedCallTxt.setSpan(new AbsoluteSizeSpan(Util.dpToPx(
				(int)moduleContext.getValue("V4LLPanel_phoneNum_font_size")))
				,moduleContext.getMessage("V4LLPanel_notconnected_callUsAt_text").length()
				,callUsCombineText.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);		

		callUsTextView.setText(notConnectedCallTxt, TextView.BufferType.SPANNABLE);

		separatorView.addParmas(metrics);

		provideNumberTextView.setText(moduleContext.getMessage("V4LLPanel_notconnected_provideNumber_text"));
		provideNumberTextView.setTextColor(Utility.getColor(moduleContext.getMessage("V4LLPanel_provideCodeMessage_color")));
		provideNumberTextView.setTextSize(moduleContext.getValue("V4LLPanel_provideCodeMessage_font_size"));

		codeTextView.setTextColor(Utility.getColor(moduleContext.getMessage("V4LLPanel_NumberBox_color")));
		codeTextView.setTextSize(moduleContext.getValue("V4LLPanel_NumberBox_font_size"));
		codeTextView.setBackgroundColor(Utility.getColor(moduleContext.getMessage("V4LLPanel_NumberBox_background_color")));
		// The separators, terms link and powered-by line each read their own messages through
		// their addParmas.
		codeSeparatorView.addParmas(metrics);
		termsLink.addParmas(metrics);
		endSeparatorView.addParmas(metrics);
		poweredTextView.addParmas(metrics);
		messageTextView.setTextColor(Utility.getColor(moduleContext.getMessage("V4LLPanel_provideCodeMessage_color")));
	}

	/**
	 * Takes a View visibility constant for the progress bar, and hides the message whatever the
	 * value.
	 */
	public void setProgressBarVisible(int setGone) {
		progressBar.setVisibility(setGone);
		messageTextView.setVisibility(GONE);
	}

	/**
	 * Cancelling first keeps only one countdown alive; otherwise an older timer could still fire
	 * onFinish. The timer runs 20 s with 1 s ticks, and only onFinish does any work.
	 */
	private void startTimmer() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		int seconds = 20;
		mCountDownTimer = new CountDownTimer((seconds * 1000), 1 * 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				// no passcode arrived in time: show the try-later message
				if ((!moduleContext.isPasscodeRecieved())
						&& (codeTextView.getTextSize() == 0 || codeTextView
								.getVisibility() == GONE)) {
					// The regex removes each run from a < to the nearest >, so "<b>Later</b>"
					// becomes "Later" and the plain TextView shows no markup.
					messageTextView.setText(moduleContext.getMessage("v3TryLater")
							.replaceAll("\\<.*?\\>", ""));
					messageTextView.setVisibility(VISIBLE);
					progressBar.setVisibility(GONE);
				}
			}

		};

		mCountDownTimer.start();
	}

	/**
	 * Restarts the waiting cycle by emptying and hiding the message, then starting a fresh
	 * 20-second countdown. The progress bar's visibility is left as it is.
	 */
	public void resetAll() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		messageTextView.setText("");
		messageTextView.setVisibility(GONE);
		startTimmer();
	}

	/**
	 * Showing a code cancels the pending countdown so the try-later message cannot appear. The
	 * message text is emptied, but its visibility is not changed. If no timer was ever started,
	 * only the code's visibility and text are set.
	 */
	public void setCodeTextView(int visible, String code) {
		codeTextView.setVisibility(visible);
		codeTextView.setText(code);
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			messageTextView.setText("");
		}
	}
}
