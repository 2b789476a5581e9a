/*
 * A centred footer text view styled from module messages. addParmas shows the not-connected
 * powered-by text, while addParmasDisconnect switches to the connected footer text with its own
 * size, colour and typeface.
 */
package com.oracle.quarara.android.sdk.view;

import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;

import com.oracle.quarara.android.sdk.helpers.Util;
import com.oracle.quarara.android.sdk.modules.ModuleContext;

import java.io.IOException;

/**
 * 
 *         This file is use for creating powered text view.
 * 
 */
public class PoweredTextView extends TextView implements UIView  {

	private ModuleContext moduleContext = null;
	public PoweredTextView(ModuleContext moduleContext) {
		super(moduleContext.getContext());
		this.moduleContext = moduleContext;
		setGravity(Gravity.CENTER);
		setPadding(Util.dpToPx(5), Util.dpToPx(3), Util.dpToPx(5), 0);
	}

	/**
	 * Leaves the typeface untouched, so a style set earlier by addParmasDisconnect stays in place
	 * after switching back.
	 */
	public void addParmas(DisplayMetrics metrics) throws IOException {
		setText(moduleContext.getMessage("V4LLPanel_notconnected_poweredBy_text"));
		setTextColor(Utility.getColor(moduleContext.getMessage("V4LLPanel_PoweredBy_color")));
		setTextSize(moduleContext.getValue("V4LLPanel_PoweredBy_font_size"));
	}

	public void addParmasDisconnect(DisplayMetrics metrics) throws IOException {
		setText(moduleContext.getMessage("V4LLPanel_Connected_footer_text"));
		setTextSize(moduleContext.getValue("V4LLPanel_Connected_footer_text_font_size"));
		setTextColor(Utility.getColor(moduleContext.getMessage("V4LLPanel_Connected_footer_text_color")));
		// Weight and style flags are OR-ed into one Typeface style, the same way the header
		// combines them.
		int textStyle = Utility.getFontWeight(moduleContext.getMessage("V4LLPanel_Connected_footer_text_font_weight"))
				| Utility.getFontStyle(moduleContext.getMessage("V4LLPanel_Connected_footer_text_font_style"));
		setTypeface(Typeface.create(Typeface.SERIF, textStyle));
	}
}
