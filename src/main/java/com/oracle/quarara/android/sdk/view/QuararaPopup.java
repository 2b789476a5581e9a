/*
 * Builds the floating panel and switches it between the not-connected screen and the connected
 * screen. The constructor creates the child screens and registers the background images. init()
 * reads the activity and the display metrics, then lays out the header, number screen, disconnect
 * screen, optional terms screen and close confirmation under one root layout. It marks itself
 * done, so repeat calls do nothing. The header is the root's first child and acts as the main
 * layout whose background and height setConnected changes. Later view changes are posted to the
 * activity's UI thread, and add() attaches the root to the activity's content frame.
 */
package com.oracle.quarara.android.sdk.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.oracle.quarara.android.sdk.Bootstrap;
import com.oracle.quarara.android.sdk.helpers.IdGenerator;
import com.oracle.quarara.android.sdk.helpers.Util;
import com.oracle.quarara.android.sdk.modules.ModuleContext;

import java.io.IOException;

import org.json.JSONException;

/**
 * Root of the quarara panel. init() must run before add(), show(), setConnected() or the other
 * methods that touch the views, since mPopup, mActivity and the display metrics are only set
 * there.
 */
public class QuararaPopup implements UIConstants{

	private Activity mActivity;
	
	private Drawable mPopupBackground;
	
	private Drawable mPopupBackgroundConnected;
	
	private DisplayMetrics mDisplayMetrics;

	/**
	 * Close confirmation view
	 */
	private CloseConfirmation mCloseConfirmation = null;
	
	/**
	 * TermsAndConditions view
	 */
	private TermsConditionsView termsConditionsView = null;

	/**
	 * Popup container view. It contains the number generation After the connection is established,
	 * the disconnect view
	 */
	private NumberGenerationScreen popupContainerView = null;
	
	/**
	 * View that will be show when the popup is connected
	 */
	private DisconnectView disconnectView = null;

	//Helper views
	/**
	 * Parent view for popupContainerView
	 */
	private RelativeLayout popupContainer = null;
	
	/**
	 * Header view
	 */
	private HeaderPopupView headerPopupView = null;
	
	/**
	 * The root popup view
	 */
	private RelativeLayout mPopup;
	
	private ModuleContext moduleContext = null;

	private BitmapCache bitmapCache = null;

	/**
	 * Helping paramater to exactly set the maximum heigh of the received background when the widget is connected
	 */
	private final int CONNECTED_BACKGROUND_MAX_HEIGHT = 214;

	/**
	 * Check if the popup is connected
	 */
	private boolean isConnected;

	private boolean showTermsAndConds;

    private boolean isInitialized = false;
	
	public QuararaPopup(ModuleContext moduleContext){
		bitmapCache = moduleContext.getBitmapCache();
		isConnected = false;
		this.moduleContext = moduleContext;
		this.bitmapCache.addBitmap("V4LLPanel_notConnected_background");
		// The connected background is registered with a height limit of
		// CONNECTED_BACKGROUND_MAX_HEIGHT, the same 214 that setConnected converts from dp into
		// the connected panel height.
		this.bitmapCache.addBitmap("V4LLPanel_background", -1, CONNECTED_BACKGROUND_MAX_HEIGHT);
		headerPopupView = new HeaderPopupView(moduleContext, this);
		disconnectView = new DisconnectView(moduleContext);
		popupContainerView = new NumberGenerationScreen(moduleContext);
		termsConditionsView = new TermsConditionsView(moduleContext);
		mCloseConfirmation = new CloseConfirmation(moduleContext);
		isInitialized = false;
	}
	
	/**
	 * Builds the popup views; does nothing once the popup is initialized.
	 */
	public void init() throws JSONException, IOException, NullPointerException {
		//Init the screen in order to be reused
        if(!isInitialized){
            // The module context must hold an Activity, or this cast throws. Window access, the
            // display metrics and getImages all depend on this field, so it is set first.
            mActivity = (Activity) moduleContext.getContext();
            mDisplayMetrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            String termsAndCondsText = moduleContext.getParamString("V4LLPanel_TermsAndConditionsWindowText");
            // An empty terms text turns the terms screen off, both for the layout below and for
            // the click wiring in setOnClickListener.
            showTermsAndConds = !termsAndCondsText.isEmpty();
            getImages();

            mPopup = new RelativeLayout(mActivity);

            //Popup position
            String position =  moduleContext.getParamString("V4LLPanel_position");
            int gravity = Utility.getGravity(position);

            //===Header view===
            headerPopupView.init();
            headerPopupView.setId(IdGenerator.generateViewId());
            headerPopupView.getImages(mDisplayMetrics);
            headerPopupView.addParmas(mDisplayMetrics);
            // Added first, the header becomes child 0 of the root. setConnected, the touch
            // listener and the background step below all fetch it with getChildAt(0), so nothing
            // may be added to the root before it.
            mPopup.addView(headerPopupView);

            //===Basic popup container view. It contains the generated number screen and the disconnect button===
            popupContainer = new RelativeLayout(mActivity);
            RelativeLayout.LayoutParams popupContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            popupContainerParams.addRule(RelativeLayout.BELOW, headerPopupView.getId());
            // When the terms screen is used, the container holding the number and disconnect
            // screens stays hidden until hideTC reveals it.
            popupContainer.setVisibility(View.GONE);
            headerPopupView.addView(popupContainer, popupContainerParams);
            //====Number generation screen===
            popupContainerView.init();
            popupContainerView.addParmas(mDisplayMetrics);
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            popupContainer.addView(popupContainerView, containerParams);

            disconnectView.init();
            disconnectView.addParmas(mDisplayMetrics);
            // Both screens share one params object and overlap in the container. Only one is
            // visible at a time: the disconnect screen hides itself in its own init, and
            // setConnected switches the pair.
            popupContainer.addView(disconnectView, containerParams);


            //====Terms and Conditions screen====
            if(showTermsAndConds){
                RelativeLayout.LayoutParams termsAndConditionsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                termsAndConditionsParams.setMargins(0, Util.dpToPx(5), 0, 0);

                termsConditionsView.init();
                termsConditionsView.addParmas(mDisplayMetrics);
                termsAndConditionsParams.addRule(RelativeLayout.BELOW, headerPopupView.getId());
                headerPopupView.addView(termsConditionsView, termsAndConditionsParams);
            }else{
                termsConditionsView.setVisibility(View.GONE);
                popupContainer.setVisibility(View.VISIBLE);
            }

            //===Close confirmation screen===
            setupCloseConfirmation();

            View mainLayout = mPopup.getChildAt(0);
            Utility.setBackground(mainLayout, mPopupBackground);

            mPopup.setGravity(gravity);
            mPopup.setTag(Bootstrap.Tags.POPUP);
            mPopup.setClickable(true);

            // Touches that reach the root go to touchListener, which minimizes the panel when they
            // land outside the header.
            mPopup.setOnTouchListener(touchListener);

            // Set last, so an exception thrown by any step above leaves isInitialized false.
            isInitialized = true;
        }
	}

	public void add() {
		// The content frame is looked up on the calling thread, while the parent check and the
		// attach run on the UI thread. A view that still has a parent cannot be added to another
		// one, so the root is detached first. This lets add() be called repeatedly, and it always
		// leaves the root visible.
		final FrameLayout decorContent = (FrameLayout) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
		// The parent is read inside the Runnable, on the UI thread.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final ViewGroup parent = (ViewGroup) mPopup.getParent();
				if(parent != null) {
					parent.removeView(mPopup);
				}
				mPopup.setVisibility(View.VISIBLE);
				decorContent.addView(mPopup);
			}
		});
	}

	public void show(final boolean visible) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(visible){
					mPopup.setVisibility(View.VISIBLE);
				} else {
					mPopup.setVisibility(View.GONE);
				}
			}
		});
	}

	

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Restarts the panel in the not connected state, reseting all of the views
	 */
	public void resetAll() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				popupContainerView.resetAll();
			}
		});
	}
	/**
	 * Hides the progress bar and shows the given passcode.
	 * @param newPasscode the code to show
	 */
	public void setPasscode(final String newPasscode) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				popupContainerView.setProgressBarVisible(View.GONE);
				popupContainerView.setCodeTextView(View.VISIBLE, newPasscode);
			}
		});
	}
	
	/**
	 * Switches the panel between screens and then re-attaches it. The layout runnable is posted
	 * before add() posts its own, so they run on the UI thread in that order: the root is hidden
	 * while the header changes, and add() shows it again.
	 */
	public void setConnected(final boolean connected) {
		isConnected = connected;
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				RelativeLayout mainLayout = (RelativeLayout) mPopup.getChildAt(0);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
				mPopup.setVisibility(View.GONE);
				if(connected){
					Utility.setBackground(mainLayout, mPopupBackgroundConnected);
					try {
						headerPopupView.setupConnectedHeader(mDisplayMetrics);
                        headerPopupView.setMinimizeImageVisible(View.GONE);
					} catch (JSONException | IOException e) {
						e.printStackTrace();
					}
					popupContainerView.setVisibility(View.GONE);
					disconnectView.setVisibility(View.VISIBLE);
					// The disconnect screen is measured at the header's current width and height
					// before the height is replaced. The connected height is the 214dp background
					// limit, while the not-connected branch uses a fixed 320dp.
					int popupWidth = mainLayout.getWidth();
					int widthSpec = View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.EXACTLY);
					int heightSpec = View.MeasureSpec.makeMeasureSpec(mainLayout.getHeight(), View.MeasureSpec.EXACTLY);
					disconnectView.measure(widthSpec, heightSpec);
					int popupHeight =  Util.dpToPx(CONNECTED_BACKGROUND_MAX_HEIGHT);
					params.height = popupHeight;

				} else {
					Utility.setBackground(mainLayout, mPopupBackground);
					params.height = Util.dpToPx(320);
					try {
						headerPopupView.addParmas(mDisplayMetrics);
                        headerPopupView.setMinimizeImageVisible(View.VISIBLE);
					} catch (IOException e) {
						e.printStackTrace();
					}

					popupContainerView.setCodeTextView(View.GONE, "");
					popupContainerView.setProgressBarVisible(View.VISIBLE);
					popupContainerView.setVisibility(View.VISIBLE);
					disconnectView.setVisibility(View.GONE);
					// With terms enabled, going back to not connected shows the terms screen again
					// and hides the container until hideTC runs.
					if(showTermsAndConds){
						popupContainer.setVisibility(View.GONE);
						termsConditionsView.setVisibility(View.VISIBLE);
					}
				}
				// The height set in either branch only takes effect once the params are assigned
				// back to the header here.
				mainLayout.setLayoutParams(params);
			}
		});
		add();
	}

	private void setupCloseConfirmation() throws JSONException, IOException {
		mCloseConfirmation.init();
		mCloseConfirmation.addParmas(mDisplayMetrics);
		RelativeLayout.LayoutParams confParams = new RelativeLayout.LayoutParams(Util.dpToPx(270), ViewGroup.LayoutParams.WRAP_CONTENT);
		confParams.setMargins(Util.dpToPx(10), Util.dpToPx(50), 0, 0);
		mPopup.addView(mCloseConfirmation, confParams);
	}

	private void getImages() throws NullPointerException {
		try {
			// A failure while loading either background is printed and swallowed, which leaves
			// that field as it was.
			mPopupBackground = bitmapCache.getDrawableBitmap(mActivity.getResources(), "V4LLPanel_notConnected_background");
			mPopupBackgroundConnected = bitmapCache.getDrawableBitmap(mActivity.getResources(), "V4LLPanel_background");		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showCloseConfirmation() {
		mCloseConfirmation.setVisibility(View.VISIBLE);
	}

	public void setOnClickListener(View.OnClickListener listener){
		// showTermsAndConds is only computed in init(), so calling this earlier skips the terms
		// listener. The close confirmation and the disconnect screen also receive this popup, so
		// their handlers can check or minimize it.
		headerPopupView.setOnClickListener(listener);
		mCloseConfirmation.setOnClickListener(listener, this);
		disconnectView.setOnClickListener(listener, this);
		if(showTermsAndConds){
			termsConditionsView.setOnClickListener(listener);
		}
	}

	public void hideTC(){
		termsConditionsView.setVisibility(View.GONE);
		popupContainer.setVisibility(View.VISIBLE);
	}
	
	public boolean isTCShown(){
		// isShown is true only when this view and every ancestor are visible and attached, so it
		// returns false while the popup itself is hidden.
		return termsConditionsView.isShown();
	}
	
	public void minimizePanel(){
		headerPopupView.minimizePanel();
	}
	
	/**
	 * Minimizes the panel when a touch lands outside the shown main layout
	 */
	private final View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The hit rect is in the root's coordinates, which match the event's because this
			// listener sits on the root. A touch outside a shown header minimizes the panel and is
			// consumed; any other touch returns false.
			RelativeLayout mainLayout = (RelativeLayout) mPopup.getChildAt(0);
			if(mainLayout.isShown()){
				Rect popupRect = new Rect();
				mainLayout.getHitRect(popupRect);
				if(!popupRect.contains((int)event.getX(), (int)event.getY())){
					headerPopupView.minimizePanel();
					return true;
				} else{
					return false;
				}
			}
			return false;
		}
	};
	
	/**
	 * Shows the close confirmation screen whenever a view this listener is attached to is clicked.
	 */
	public View.OnClickListener disconnectClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showCloseConfirmation();
		}
	};

    public boolean isInitialized() {
        return isInitialized;
    }
}
