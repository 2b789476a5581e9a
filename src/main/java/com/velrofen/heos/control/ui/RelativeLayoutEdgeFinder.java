package com.velrofen.heos.control.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * A relative layout that performs additional work during the layout pass. Clients register EdgeListeners for
 * view IDs; once such a view is laid out and visible, its listener is told the view's edge and then removed.
 */
public class RelativeLayoutEdgeFinder extends RelativeLayout
{
    protected ArrayList<EdgeListener> edgeListeners;

    public RelativeLayoutEdgeFinder(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        edgeListeners = new ArrayList<EdgeListener>();
    }

    public void addEdgeListener(EdgeListener edgeListener)
    {
        if (edgeListener != null) {
            edgeListeners.add(edgeListener);
        }
    }

    public void clearEdgeListeners()
    {
        edgeListeners.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Always lays out children as if changed so edges are measured each pass.
        super.onLayout(true, left, top, right, bottom);

        EdgeListener listener;
        int edge;

        // Go through each listener and find if its view is affected by this layout pass.
        for (int index = 0; index < edgeListeners.size(); index++) {
            View curView = findViewById(edgeListeners.get(index).getViewId());

            if (curView != null && curView.getVisibility() == View.VISIBLE) {
                int width = this.getWidth();

                if (edgeListeners.get(index).isRightEdge()) {
                    // A right edge is the distance from the view's left side to this layout's
                    // right side.
                    edge = width - curView.getLeft();
                }
                else {
                    edge = curView.getRight();
                }

                listener = edgeListeners.get(index);
                listener.onEdgeFound(edge);

                // Only get notified once per view. So remove the listener.
                edgeListeners.remove(index--);
            }
        }
    }

    public interface EdgeListener
    {
        boolean isRightEdge();

        void onEdgeFound(int width);

        int getViewId();
    }

}
