package com.velrofen.heos.control.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util.AppLog;

import java.util.Hashtable;

/**
 * A {@link TextView} that draws its text with the Roboto fonts bundled in the assets.
 */
public class RobotoTextView extends TextView {
	
	
	Context context;
	
	public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		isInEditMode();
	}
	public RobotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		isInEditMode();
	}
	public RobotoTextView(Context context) {
		super(context);
		this.context = context;
		isInEditMode();
	}
	
	

    /**
     * Cache of loaded typefaces.
     */
    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

  /**
     * Loads a Roboto typeface according to the style
     * 
     * @param context
     *            the context whose assets hold the fonts
     * @param style
     *            the text style
     * @return the typeface, or null if it could not be loaded
     */
    public static Typeface getTypeface(Context context, int style) {
    	String fontPath = "fonts/Roboto-Light.ttf";
    	// A style with both bits set takes the condensed bold italic face; any style without BOLD
    	// or ITALIC falls through to Roboto Light.
    	if((style&Typeface.BOLD) > 0 && (style&Typeface.ITALIC) > 0){ //bold+italic
        	fontPath = "fonts/RobotoCondensed-BoldItalic.ttf";
    	}else if((style&Typeface.BOLD) > 0){ //bold
    		fontPath = "fonts/Roboto-Bold.ttf";
    	}else if((style&Typeface.ITALIC) >0 ){ //Italic
    		fontPath = "fonts/Roboto-LightItalic.ttf";
    	} //light

        // The lock spans the check and the insert, so two threads asking for the same font load it
        // only once.
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(fontPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), fontPath);
                    typefaceCache.put(fontPath, t);
                } catch (Exception e) {
                    AppLog.logMessage("RobotoTextView", "Could not get typeface '" + fontPath+ "' because " + e.getMessage(), e);
                    // A failed load is not cached, so the next call tries the asset again.
                    return null;
                }
            }
            return typefaceCache.get(fontPath);
        }
    }

  
    @Override
    public void setTypeface(Typeface tf, int style) {
        // The requested style picks the font file, and the typeface passed in is discarded. In the
        // layout editor nothing is set.
        if (!isInEditMode()) {
            super.setTypeface(getTypeface(getContext(),style));
        }
    }
}
