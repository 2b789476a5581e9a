package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velrofen.heos.phone.R;

/**
 * This layout will scale down to fit the boundaries of its container, while
 * maintaining the aspect ratio of the layout itself. This defaults to a 1:1
 * ratio, but an aspect ratio can be set as an attribute in the XML file.
 */
public class SquareLayout extends LinearLayout {

    private float aspectRatio = 1.0f;

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareLayout);
        aspectRatio = a.getFloat(0, 1.0f);
        a.recycle();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int calculatedWidthSize;
        int calculatedHeightSize;
        if (widthSize > (int) (heightSize * aspectRatio + 0.5)) {
            //If the width available is larger than the height available
            //use the height as the boundary and calculate the width
            calculatedWidthSize = (int) (heightSize * aspectRatio + 0.5);
            calculatedHeightSize = heightSize;
        } else {
            //If the height available is larger than the width available
            //use the width as the boundary and calculate the height
            calculatedWidthSize = widthSize;
            calculatedHeightSize = (int) (widthSize / aspectRatio + 0.5);
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(calculatedWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(calculatedHeightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }
}
