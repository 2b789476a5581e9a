/*
 * Gives text views a font chosen by an integer attribute, loading the font file from assets.
 * Loaded typefaces are cached by asset path in a static table shared by all instances, so each
 * file is created once per process. The two-argument setTypeface override always swaps in the font
 * for the current fontIndex, so typefaces passed in from code or styles do not replace it. Any
 * such call made before initFromAttributes sees the default index 0.
 */
package com.velrofen.heos.control.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Hashtable;
import java.util.Locale;

import app.styles.ResourceIds;
import app.util.AppLog;

/**
 * Extension of TextView that provides for a custom typeface and applies
 * styles to it.
 */
public class TypefaceTextView extends AppCompatTextView {
    /**
     * Hashtable methods are synchronized; the extra block below makes check-then-put atomic.
     */
    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<>();
    protected int fontIndex;

    public static Typeface loadTypeface(Context context, int fontType, int style) {
        String path = "";

        switch (fontType) {
            case 0:
                path = "fonts/amazon_ember_display_light.ttf";
                break;
        }

        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(path)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), path);
                    typefaceCache.put(path, t);
                } catch (Exception e) {
                    AppLog.logMessage("Font", String.format(Locale.US,
                            "Error loading typeface %s", path), e);
                    // A failed load is neither cached nor rethrown, so each later call tries again
                    // and returns null.
                    return null;
                }
            }
            return  typefaceCache.get(path);
        }
    }

    protected void initFromAttributes(final Context context,
            final AttributeSet attrs) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                ResourceIds.StyleableIds.attrIdSet162, 0, 0);
        try {
            // A missing attribute yields 0; if reading throws, fontIndex keeps its prior value.
            fontIndex = a.getInteger(0, 0);
        } catch (Exception e) {
            AppLog.logMessage("Font", "Error reading attr", e);
        } finally {
            a.recycle();
        }

        // Reads the style of the typeface set by the superclass constructor before replacing it.
        int style = getTypeface().getStyle();
        Typeface tf = loadTypeface(context, fontIndex, style);
        setTypeface(tf);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // The passed typeface is ignored; only the font for fontIndex is loaded.
        super.setTypeface(loadTypeface(getContext(), fontIndex, style));
    }
}
