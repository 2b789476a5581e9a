package com.velrofen.heos.control.ui.media.iheart;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

/**
 * iHeart root list showing the jalsaLin logo as its caption icon.
 */
public class RootIheartView extends BaseDataListView {

    /**
     * Instantiates a new iHeart root view.
     *
     * @param context
     *            The {@link Context} to use
     * @param attrs
     *            the view attributes
     */
    public RootIheartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(int visibilityPolicy) {
        super.initViews(visibilityPolicy);
        // Sets the caption icon after super.initViews so the base setup does not override it.
        setCaptionIcon(R.drawable.navbar_logo_jalsalin);
        addBackButton();
    }

}
