/*
 * Builds and drives the panel's popup. A header view holds, beneath it, a terms-and-conditions
 * view, a not-supported message, or a container that switches between the number-generation screen
 * and the disconnect view; a close-confirmation overlay sits above. The constructor creates the
 * child views and queues the two backgrounds, and init, which runs only once, builds the view
 * tree. setConnected switches between the compact connected layout and the full one, and add
 * places the popup in the activity's content frame. View changes from setConnected, setPasscode,
 * resetAll and add are posted through the panel's runOnUiThread.
 */
package com.oracle.cobrowse.android.sdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.oracle.cobrowse.android.sdk.logic.helpers.IdGenerator;
import com.oracle.cobrowse.android.sdk.logic.helpers.Util;
import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.manager.QuararaManager;
import com.oracle.cobrowse.android.sdk.ui.view.interfaces.UIConstants;
import com.oracle.cobrowse.android.sdk.ui.view.util.Utility;

import java.io.IOException;

import org.json.JSONException;

public class QuararaPopup implements UIConstants
{

	/**
	 * Heights are treated as dp and converted with dpToPx in setConnected: 302 when not connected
	 * and 214 when connected.
	 */
	public static final int POPUP_WIDTH = 284, POPUP_HEIGHT_FULL = 302, POPUP_HEIGHT_COMPACT = 214, POPUP_MARGIN = 10;
	/**
	 * setConnected writes this on the calling thread, and its posted runnable reads it when it
	 * runs, so the runnable applies the latest value set.
	 */
	private boolean isConnected;
	private boolean isInitialized = false;
	/**
	 * Read from the panel in init and false until then; setOnClickListener depends on it.
	 */
	private boolean showTermsAndConds;
	private CloseConfirmation mCloseConfirmation = null;
	private Drawable mPopupBackground;
	private Drawable mPopupBackgroundConnected;
	private TermsConditionsView termsConditionsView = null;
	private EnvironmentNotSupportedView environmentNotSupportedView = null;
	private NumberGenerationScreen popupContainerView = null;
	private DisconnectView disconnectView = null;
	private RelativeLayout popupContainer = null;
	private HeaderPopupView headerPopupView = null;
	private RelativeLayout mPopup;
	private QuararaPanel panel = null;

	/**
	 * Opens the close confirmation dialog.
	 */
	public final View.OnClickListener disconnectClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			showCloseConfirmation();
		}
	};

	public QuararaPopup(QuararaPanel panel)
	{
		this.panel = panel;
		isConnected = false;
		panel.enqueueBitmap("V4LLPanel_notConnected_background", POPUP_WIDTH, POPUP_HEIGHT_FULL);
		panel.enqueueBitmap("V4LLPanel_background",POPUP_WIDTH, POPUP_HEIGHT_FULL);
		this.headerPopupView = new HeaderPopupView(panel, this);
		this.disconnectView = new DisconnectView(this.panel);
		this.popupContainerView = new NumberGenerationScreen(panel);
		termsConditionsView = new TermsConditionsView(this.panel);
		this.environmentNotSupportedView = new EnvironmentNotSupportedView(this.panel);
		mCloseConfirmation = new CloseConfirmation(panel);
		isInitialized = false;
	}

	@SuppressWarnings("deprecation")
	private void getImages() throws IllegalArgumentException
	{
		try
		{
			mPopupBackground = panel.getDrawableBitmap("V4LLPanel_notConnected_background");

			final Bitmap b = panel.getBitmap("V4LLPanel_background");
			// the connected background is the full one cut down to the compact height
			final Bitmap connected = Bitmap.createBitmap(b, 0, 0, b.getWidth(), (int) Math.ceil(b.getHeight() * (214f / 302)));
			// The full bitmap is recycled once the cropped copy exists; b is not read again here.
			b.recycle();
			mPopupBackgroundConnected = new BitmapDrawable(panel.getContext().getResources(), connected);
		}
		catch (final IllegalArgumentException x)
		{
			// An invalid crop size, such as one from a zero-height source, makes createBitmap
			// throw. The exception is only logged, and the connected background stays unset.
			Logger.printStackTrace(x);
		}
	}

	private void setupCloseConfirmation() throws JSONException, IOException
	{
		mCloseConfirmation.init();
		mCloseConfirmation.addParams(panel.getDisplayMetrics());
		// A 264dp width with a 10dp left margin centers the dialog in the 284dp-wide popup, since
		// 10 + 264 + 10 = 284. It is added to mPopup after the header, so it draws above the
		// header.
		final RelativeLayout.LayoutParams info = new RelativeLayout.LayoutParams(Util.dpToPx(264), RelativeLayout.LayoutParams.WRAP_CONTENT);
		info.setMargins(Util.dpToPx(10), Util.dpToPx(50), 0, 0);

		mPopup.addView(mCloseConfirmation.getView(), info);
	}

	private void showCloseConfirmation()
	{
		mCloseConfirmation.setVisibility(View.VISIBLE);
	}

	/**
	 * Make sure the popup is removed from its current parent and added back
	 * into the content view of the current context.
	 * @throws IllegalArgumentException 
	 */
	public void add() throws IllegalArgumentException
	{
		final View decorView = ((Activity) panel.getContext()).getWindow().getDecorView();
		// The content frame is looked up on the calling thread; only the reparenting below is
		// posted.
		final FrameLayout x = (FrameLayout) decorView.findViewById(android.R.id.content);

		panel.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The parent is read on the UI thread, so an add posted earlier is seen.
				final ViewGroup w = (ViewGroup) mPopup.getParent();
				if (w != null)
				{
					w.removeView(mPopup);
				}
				// Show the popup or dialog
				x.addView(mPopup);
			}
		});

	}

	/*
	 * Minimizes the panel when a touch lands outside of the popup content.
	 */
	private final View.OnTouchListener touchListener = new View.OnTouchListener()
	{

		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			// Child 0 is the header view, the first view init adds to mPopup. Its hit rect is in
			// mPopup's coordinates, the same space as the event's x and y, because this listener
			// is attached to mPopup.
			final RelativeLayout content = (RelativeLayout) mPopup.getChildAt(0);
			if (content.isShown())
			{
				final Rect rect = new Rect();
				content.getHitRect(rect);
				// Touches outside the content minimize the panel and are consumed. Touches inside,
				// and any touch while the content is hidden, return false and pass on.
				if (!rect.contains((int) event.getX(), (int) event.getY()))
				{
					headerPopupView.minimizePanel();
					return true;
				}
			}
			return false;
		}

	};

	/**
	 * Swaps the terms-and-conditions view for the container holding the number screen and the
	 * disconnect view.
	 */
	public void hideTC()
	{
		termsConditionsView.setVisibility(View.GONE);
		popupContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * @throws JSONException 
	 * @throws IOException 
	 * @throws IllegalArgumentException 
	 * 
	 */
	@SuppressWarnings("deprecation")
	public void init() throws JSONException, IOException, IllegalArgumentException
	{
		// Repeat calls return at once, so each instance builds its tree only once.
		if (isInitialized)
		{
			return;
		}
		final Activity activity = (Activity) panel.getContext();

		final DisplayMetrics displayMetrics = panel.getDisplayMetrics();
		showTermsAndConds = panel.shouldShowTC();

		// The backgrounds must be loaded before init sets one on the header at the end, and before
		// setConnected swaps them.
		getImages();

		mPopup = new RelativeLayout(activity);

		final int gravity = Utility.getGravity(panel.getStringValue("V4LLPanel_position"));


		headerPopupView.init();
		// The header id must be set before the BELOW rules below refer to it.
		headerPopupView.setId(IdGenerator.generateViewId());
		headerPopupView.getImages(displayMetrics);
		headerPopupView.addParams(displayMetrics);
		mPopup.addView(headerPopupView.getView());


		popupContainer = new RelativeLayout(activity);
		RelativeLayout.LayoutParams popC = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		popC.addRule(RelativeLayout.BELOW, headerPopupView.getId());
		// The container stays hidden unless the terms view is skipped below, hideTC runs, or
		// setConnected(false) runs while terms are off.
		popupContainer.setVisibility(View.GONE);
		headerPopupView.addView(popupContainer, popC);

		popupContainerView.init();
		popupContainerView.addParams(displayMetrics);

		// Both children get this same LayoutParams object, so both fill the container's width from
		// its top. setConnected keeps only one of them visible at a time.
		popC = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		popupContainer.addView(popupContainerView.getView(), popC);

		//disconnect stuff
		this.disconnectView.init();
		disconnectView.addParams(displayMetrics);

		popupContainer.addView(disconnectView.getView(), popC);

		// Both views are initialized even when they are not added, so setVisibility and isTCShown
		// can be called on them in every branch.
		environmentNotSupportedView.init();

		termsConditionsView.init();

		// In a supported environment, the terms view goes below the header if the panel asks for
		// it; otherwise the container is shown at once. In an unsupported one, the container stays
		// hidden and the not-supported message fills the area below the header with 10dp margins.
		if (QuararaManager.getInstance().isEnvironmentSupported())
		{
			if (showTermsAndConds)
			{
				RelativeLayout.LayoutParams halfTerms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				halfTerms.setMargins(0, Util.dpToPx(5), 0,0);
				termsConditionsView.addParams(displayMetrics);
				halfTerms.addRule(RelativeLayout.BELOW, headerPopupView.getId());
				headerPopupView.addView(termsConditionsView.getView(), halfTerms);
			}
			else
			{
				termsConditionsView.setVisibility(View.GONE);
				popupContainer.setVisibility(View.VISIBLE);
			}

		}
		else
		{
			termsConditionsView.setVisibility(View.GONE);
			final RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			final int margin = Util.dpToPx(10);
			infoLayoutParams.setMargins(margin, margin, margin, margin);
			infoLayoutParams.addRule(RelativeLayout.BELOW,headerPopupView.getId());
			environmentNotSupportedView.addParams(displayMetrics);
			headerPopupView.addView(environmentNotSupportedView.getView(), infoLayoutParams);
			environmentNotSupportedView.setVisibility(View.VISIBLE);
		}

		setupCloseConfirmation();

		// The not-connected background goes on the header view at child 0; setConnected swaps it
		// for the connected background later.
		Utility.setBackground(mPopup.getChildAt(0), mPopupBackground);
		mPopup.setGravity(gravity);
		mPopup.setTag("LL_POPUP_TAG_021337");
		// mPopup is made clickable and given the touch listener so that touches outside the
		// content reach touchListener.
		mPopup.setClickable(true);
		mPopup.setOnTouchListener(touchListener);

		isInitialized = true;
	}

	/**
	 * @return the isInitialized
	 */
	public boolean isInitialized()
	{
		return isInitialized;
	}

	/**
	 * @return the showTermsAndConds
	 */
	public boolean isShowTermsAndConds()
	{
		return showTermsAndConds;
	}

	/**
	 * @return whether the terms and conditions view is shown
	 */
	public boolean isTCShown()
	{
		// DisconnectView uses this to decide between forwarding a click and minimizing the panel.
		return termsConditionsView.isShown();
	}

	public void minimizePanel()
	{
		headerPopupView.minimizePanel();
	}

	/**
	 * @throws IllegalArgumentException 
	 * 
	 */
	public void resetAll() throws IllegalArgumentException
	{
		panel.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				popupContainerView.resetAll();
			}
		});
	}

	@SuppressWarnings("deprecation")
	public void setConnected(final boolean conn)
	{
		isConnected = conn;
		panel.runOnUiThread(new Runnable(){
			@Override
			public void run()
			{

				final RelativeLayout view = (RelativeLayout) mPopup.getChildAt(0);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
				// The popup is hidden while its content changes, and it stays hidden until
				// show(true) is called.
				mPopup.setVisibility(View.GONE);


				if (isConnected)
				{
					Utility.setBackground(view, mPopupBackgroundConnected);
					try
					{
						headerPopupView.setupConnectedHeader();
						headerPopupView.setMinimizeImageVisible(View.GONE);
					}
					catch (JSONException | IOException e)
					{
						Logger.printStackTrace(e);
					}
					popupContainerView.setVisibility(View.GONE);
					disconnectView.setVisibility(View.VISIBLE);

					// Both specs are EXACTLY the header view's current width and height, so the
					// disconnect view is measured at that size before the height is reduced below.
					final int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
					final int heightSpec = View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY);

					disconnectView.measure(widthSpec, heightSpec);

					params.height = Util.dpToPx(POPUP_HEIGHT_COMPACT);
				}
				else
				{
					Utility.setBackground(view, mPopupBackground);
					params.height = Util.dpToPx(POPUP_HEIGHT_FULL);
					try
					{
						headerPopupView.addParams(panel.getDisplayMetrics());
						headerPopupView.setMinimizeImageVisible(View.VISIBLE);


					}
					catch (IOException e)
					{
						Logger.printStackTrace(e);
					}

					// Clears the code and shows the progress bar; setPasscode later reverses both.
					popupContainerView.setCodeTextView(View.GONE, "");
					popupContainerView.setProgressBarVisible(View.VISIBLE);
					popupContainerView.setVisibility(View.VISIBLE);

					disconnectView.setVisibility(View.GONE);

					// With terms enabled, returning to the not-connected state shows the terms
					// view again instead of the container.
					if(showTermsAndConds)
					{
						//display the terms & condition
						popupContainer.setVisibility(View.GONE);
						termsConditionsView.setVisibility(View.VISIBLE);
					}

				}
				// Setting the params after both branches makes the new height take effect.
				view.setLayoutParams(params);
			}
		});

		// Re-attaches mPopup to the activity's content frame through a separate UI-thread post.
		add();

	}

	public void setContext(Context ctx)
	{
		Logger.error("Don't forget to implement this method! Reparent the view!");
	}

	/**
	 * @param clickListener
	 */
	public void setOnClickListener(View.OnClickListener clickListener)
	{
		// Call this after init: DisconnectView creates its button in init, and showTermsAndConds
		// is only read from the panel there.
		headerPopupView.setOnClickListener(clickListener);

		//Call this method to add main click listener to each button that should support
		//the main click listener, including the close confirmation dialog
		mCloseConfirmation.setOnClickListener(clickListener, this);

		disconnectView.setOnClickListener(clickListener,this);


		if(showTermsAndConds){
			termsConditionsView.setOnClickListener(clickListener);

		}
	}


	public void setPasscode(final String passcode)
	{
		// Hides the progress bar and shows the given code on the UI thread.
		panel.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				popupContainerView.setProgressBarVisible(View.GONE);
				popupContainerView.setCodeTextView(View.VISIBLE, passcode);
			}
		});

	}

	/**
	 * @param b
	 * @throws IllegalArgumentException 
	 */
	public void show(boolean b) throws IllegalArgumentException
	{
		// Runs on the calling thread, unlike the posted changes above, and needs init to have
		// created mPopup.
		if (b)
		{
			mPopup.setVisibility(View.VISIBLE);
		}
		else
		{
			mPopup.setVisibility(View.GONE);
		}
	}


}
