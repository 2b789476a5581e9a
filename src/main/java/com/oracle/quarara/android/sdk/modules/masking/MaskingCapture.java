package com.oracle.quarara.android.sdk.modules.masking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.oracle.quarara.android.sdk.QuararaNetworkHelper;
import com.oracle.quarara.android.sdk.helpers.Logger;
import com.oracle.quarara.android.sdk.interfaces.CaptureDecorator;
import com.oracle.quarara.android.sdk.interfaces.ICapture;
import com.oracle.quarara.android.sdk.interfaces.NetworkHelper;
import com.oracle.quarara.android.sdk.modules.ModuleContext;

/**
 * Capture decorator that adds masking logic.
 * 
 * @exclude
 * 
 */
public class MaskingCapture extends CaptureDecorator {

	/** Bitmap of masking pattern */
	private transient Bitmap maskingPattern;

	/** Tags of components to mask themself out. */
	private transient String[] mMaskingTags;
	
	private transient Object syncObject = new Object();	
	private ModuleContext moduleContext;
	private NetworkHelper helper;

	/**
	 * Mask decorator ctor; blocks until the masking pattern is fetched.
	 *
	 * @param capturer
	 * - base capturer impl
	 * @param maskingTags
	 * - tags of components to mask themself out.
	 * @param moduleContext
	 * - module context
	 */
	public MaskingCapture(final ICapture capturer,
			final String[] maskingTags, final ModuleContext moduleContext) {
		super(capturer);		
		this.moduleContext = moduleContext;
		helper = new QuararaNetworkHelper();
		// The lock is taken before the task starts, so its notify cannot arrive before this wait
		// begins.
		synchronized (syncObject) {
			this.mMaskingTags = maskingTags;

			// get a bitmap of the pattern that will be used to mask out
			// components
			maskPatternGetter.execute(new String[] { moduleContext
					.getMainServerPath() + Masking.MASKING_PATTERN_URL });

			// Blocks the constructing thread until onPostExecute stores the pattern. onPostExecute
			// runs on the main thread, so constructing this on the main thread would never return.
			try {
				syncObject.wait();
			} catch (InterruptedException e) {
				Logger.error("Cannot thread activated.", e);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressLint("NewApi")
	@Override
	public void capture(final Object rootView, final Canvas onCapture) {
		// Drawing is offset by each view's window position, so every view lands in place on the
		// shared canvas.
		int[] locationInWindow = new int[2];
		((View) rootView).getLocationInWindow(locationInWindow);

		// -- viewgroup
		if ((rootView instanceof ViewGroup)
				&& (((ViewGroup) rootView).getChildCount() > 0)) {
			// Container views draw only their background here; the children are visited
			// recursively, and masking is checked only on leaf views.
			ViewGroup viewGroup = (ViewGroup) rootView;

			if (viewGroup.isShown()) {
				// -- bkground
				final Drawable background = viewGroup.getBackground();
				if (background != null) {
					onCapture.save();
					onCapture.translate(locationInWindow[0],
							locationInWindow[1]);
					background.draw(onCapture);
					onCapture.restore();
				}
				// end of background
			}

			final int childCount = viewGroup.getChildCount();
			for (int i = 0; i < childCount; i++) {
				this.capture(viewGroup.getChildAt(i), onCapture);
			}
		} else {
			View view = (View) rootView;
			boolean isMaskingItem = false;
			// A leaf is masked when its tag equals any of the masking tags; a null tag never
			// matches.
			for (String maskingTag : mMaskingTags) {
				isMaskingItem |= maskingTag.equals(view.getTag());
			}

			if (isMaskingItem) {
				// Masking this component itself

				// Find row of component to mask
				Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
				// Skips views that are entirely clipped out by their parent.
				if (view.getParent().getChildVisibleRect(view, rect, null)) {

					onCapture.save();
					onCapture.translate(locationInWindow[0],
							locationInWindow[1]);

					// The pattern is stretched over the view's full size, not over the clipped
					// rectangle.
					Rect toApplay = new Rect(0, 0, view.getWidth(),
							view.getHeight());

					// Without a pattern (its download failed) the view is left undrawn.
					if (maskingPattern != null)
						onCapture.drawBitmap(maskingPattern, null, toApplay, null);

					onCapture.restore();
				}
			} else {
				// Views that are not masked are drawn by the wrapped capturer.
				super.capture(rootView, onCapture);
			}
		}
	}

	/**
	 * Worker that fetchs a bitmap for masking component pattern.
	 */
	final private AsyncTask<String, Void, Bitmap> maskPatternGetter = new AsyncTask<String, Void, Bitmap>() {

		// Runs off the main thread; the result is delivered to onPostExecute on the main thread.
		protected Bitmap doInBackground(final String... urls) {
			return fetchMaskPattern(urls);
		}

		protected void onPostExecute(final Bitmap result) {
			storeMaskPattern(result);
		}

		protected Bitmap fetchMaskPattern(final String... urls) {
			final String url = urls[0];

			return getBitmapFromURL(url);
		}

		// Wakes the constructor waiting on syncObject; a null result is still stored.
		protected void storeMaskPattern(final Bitmap fetchedMaskPattern) {
			synchronized (syncObject) {
				maskingPattern = fetchedMaskPattern;
				syncObject.notify();
			}
		}
	};

	/**
	 * Downloads a bitmap and scales it by the display density.
	 *
	 * @param src - url string.
	 * @return scaled bitmap.
	 * @exclude
	 */
	private Bitmap getBitmapFromURL(final String src) {
		helper.init(src, moduleContext);
		final Bitmap myBitmap = BitmapFactory.decodeStream(helper
				.getInputStream());
		helper.shutdown();
		if (myBitmap == null) {
			return null;
		}
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) moduleContext.getContext()).getWindowManager()
				.getDefaultDisplay().getMetrics(metrics);

		// Scales by the density and clamps each side to at least 1, because createScaledBitmap
		// rejects zero. For example, a width of 10 at density 1.5 gives 15, while a width of 0.4
		// clamps to 1.
		int desiredWidth = Math.max(1,
				(int) (myBitmap.getWidth() * metrics.scaledDensity));
		float origHeight = myBitmap.getHeight();
		float newHeight = metrics.scaledDensity * origHeight;
		int desiredHeight = Math.max(1, (int) (newHeight));

		Bitmap scaledPattern = Bitmap.createScaledBitmap(myBitmap, desiredWidth,
				desiredHeight, true);

		return scaledPattern;
	}
}
