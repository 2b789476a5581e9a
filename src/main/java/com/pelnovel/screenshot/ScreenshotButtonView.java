package com.pelnovel.screenshot;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/**
 * The floating round camera button that {@link ScreenshotButtonService} lays over the screen.
 */
public class ScreenshotButtonView extends ImageView {

    public ScreenshotButtonView(Context context) {
        super(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xCC333333);
        setBackground(circle);
        setImageResource(android.R.drawable.ic_menu_camera);
    }
}
