/*
 * Shows the top-level juke list with the juke logo as the caption icon and a back button.
 */
package com.velrofen.heos.control.ui.media.juke;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

public class RootJukeView extends BaseDataListView {


    public RootJukeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void initViews(final int variety) {
        super.initViews(variety);

        setCaptionIcon(R.drawable.navbar_logo_juke);
        addBackButton();

    }

}
