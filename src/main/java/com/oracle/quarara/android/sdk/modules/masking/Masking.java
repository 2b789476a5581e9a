package com.oracle.quarara.android.sdk.modules.masking;

import com.oracle.quarara.android.sdk.interfaces.AbstractModule;
import com.oracle.quarara.android.sdk.interfaces.ICapture;

/**
 * Module that masks tagged components out of captures
 * @see AbstractModule
 * @internal
 */
public class Masking extends AbstractModule {

	/**
	 * Stays null until setMaskingTags is called; MaskingCapture loops over it.
	 */
	private String[] mMaskingTags;

	/**
	 * Server path of the masking pattern image
	 */
	public static final String MASKING_PATTERN_URL = "/webinterfaces/icb/client/resources/img/drop_pattern.png";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handleAction(final String action, final Object[] dataObject) {
	}

	/**
	 * Creates capturer wrapper
	 * 
	 * @param capturer
	 *            base capturer
	 * @return {@link ICapture} capturer
	 */	
	@Override
	public ICapture getCapturerImpl(final ICapture capturer) {
		// A new wrapper is built on each call, and each one downloads the pattern again, blocking
		// until it arrives.
		return new MaskingCapture(capturer, mMaskingTags, moduleContext);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void destroy() {		
	}

	/**
	 * Set tags for masking components
	 * 
	 * @param maskingTags
	 *            array of tag strings
	 */
	public void setMaskingTags(String[] maskingTags) {
		mMaskingTags = maskingTags;
	}
}
