package com.velrofen.heos.control.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Custom list view for the Bottom Sheet.
 */
public class BottomSheetListView extends ListView {

    public BottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true when the list has children and is not scrolled to its very top.
     */
    public boolean isScrolledToEdge(AbsListView absListView) {
        boolean retVal = false;
        if (null != absListView && absListView.getChildCount() > 0) {
            // A list sitting at position 0 with its first child flush at top 0 counts as not away
            // from the top.
            boolean isAwayFromTop = !(absListView.getFirstVisiblePosition() == 0
                    && absListView.getChildAt(0).getTop() == 0);

            boolean isFromBottom = isAwayFromTop && absListView.getLastVisiblePosition()
                    == absListView.getChildCount();

            // isFromBottom already requires isAwayFromTop, so the result equals isAwayFromTop
            // alone.
            retVal = isAwayFromTop || isFromBottom;
        }
        return retVal;
    }
    /**
     * Prevent parent interception of touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once the list is scrolled down, the parent is asked not to steal this gesture, so a
        // downward drag scrolls the list back instead of moving the sheet.
        if (isScrolledToEdge(this)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Prevent parent interception of touches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isScrolledToEdge(this)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
