/*
 * Shows a centered, underlined line of text whose wording, color and size come from the module
 * context. It acts as its own click listener, so a tap opens a configured address in a viewing
 * activity. The text and the listener are only set once addParmas runs.
 */
package com.oracle.quarara.android.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.oracle.quarara.android.sdk.modules.ModuleContext;

import java.io.IOException;

public class ConditionTextView extends TextView implements View.OnClickListener, UIView{

	private ModuleContext moduleContext = null;
	
	private Context context = null;

	public ConditionTextView(ModuleContext moduleContext) {
		super(moduleContext.getContext());
		this.moduleContext = moduleContext;
		context = moduleContext.getContext();
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
	}

	@Override
	public void addParmas(DisplayMetrics displayMetrics) throws IOException {
		String message = moduleContext.getMessage("V4LLPanel_notconnected_termsAndConditions_text");
		setText(message);
		setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		setTextColor(Utility.getColor(moduleContext.getMessage("V4LLPanel_TermsAndConditions_color")));
		setTextSize((moduleContext.getValue("V4LLPanel_TermsAndConditions_font_size")));
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String urlString=moduleContext.getMessage("V4LLPanel_" +"FAQURL");
		if(urlString!=null){
			if(urlString.startsWith("/")){
				urlString=moduleContext.getMainServerPath()+urlString;
			} else if(!urlString.startsWith("http://") && !urlString.startsWith("https://")){
				urlString="http://" + urlString;
			}
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
			context.startActivity(i);
		}
		
	}

}
