/*
 * List view that lets the user drag rows by touching the right-hand strip of the list. It reports
 * drag start, move and end to a DragCallback and, while the finger sits near the top or bottom
 * edge, asks the callback to auto-scroll. A down touch in the strip sets dragging and starts a
 * repeating timer; moves update the hovered position and scroll direction; up or any other action
 * ends the drag. Callback events are wrapped in small Runnable tasks posted through
 * UiThread.postOnMain, and the timer's ticks are posted the same way before they touch list state.
 */
package com.velrofen.heos.control.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrofen.heos.phone.R;

import java.util.Timer;
import java.util.TimerTask;

import app.util.UiThread;

/**
 * Class that supports dragging items around the list. Drag start, move and end events and auto scrolling are
 * reported to a DragCallback.
 */
public class DragListView extends ListView
{
    /**
     * While null, onTouchEvent passes every event to the list and no drag can start.
     */
    private DragCallback callback;

    private boolean dragging;
    /**
     * Read from resources on the first drag-enabled touch; 0 means not yet loaded.
     */
    private int dragFactor = 0;
    /**
     * -1 scrolls up, 1 scrolls down and 0 means no auto-scroll; written by updateDrag and read by
     * the timer tick.
     */
    private int scrollDirection = 0;
    /**
     * Last move position, reused by the timer tick so the hovered row is recomputed as the content
     * auto-scrolls.
     */
    private int lastTouchY;
    /**
     * Half the grabbed row's height, subtracted from y so the reported offset is the top of a
     * row-sized box centred on the finger.
     */
    private int grabOffset;
    private Timer dragTimer;

    ///////////////////////////////////////////////////////////////////////////
    /// Interfaces
    ///////////////////////////////////////////////////////////////////////////

    public interface DragCallback
    {
        int getEdgeSize();

        int getViewHeight();

        boolean isDragEnabled();

        void onAutoScroll(int scrollDirection);

        void setDragging(boolean dragging);

        void onDragStart(int itemIndex, int offset);

        void onDragOver(int itemIndex, boolean beforeCenter, int offset);

        void onDragEnd();

    }

    ///////////////////////////////////////////////////////////////////////////
    /// Construction
    ///////////////////////////////////////////////////////////////////////////

    public DragListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DragListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Methods
    ///////////////////////////////////////////////////////////////////////////


    private void stopDrag()
    {
        // stopDrag calls the callback unchecked; its callers in onTouchEvent run only after
        // checking it is set.
        dragging = false;
        callback.setDragging(false);
        scrollDirection = 0;
        if (dragTimer != null) {
            try {
                dragTimer.cancel();
            }
            catch (Exception ex) {
                // Ignore.
            }
        }
        dragTimer = null;
        // Posted like the start and move events, so the callback receives all three through the
        // same path.
        UiThread.postOnMain(new DragEndTask());
    }

    private void updateDrag(int y)
    {
        // Keep y at least a third of the edge size away from the top and bottom of the view.
        if (y - getScrollY() < callback.getEdgeSize() / 3) {
            y = getScrollY() + callback.getEdgeSize() / 3;
        }
        if (y - getScrollY() > callback.getViewHeight() - callback.getEdgeSize() / 3) {
            y = getScrollY() + callback.getViewHeight() - callback.getEdgeSize() / 3;
        }
        // Rows are looked up at the horizontal centre, so the finger's x position does not matter
        // once dragging.
        int position = pointToPosition(getWidth() / 2, y);
        if (position != AdapterView.INVALID_POSITION) {
            View itemView = this.getChildAt(position - this.getFirstVisiblePosition());
            // Tells whether the finger is in the upper half of the hovered row; for a 100 px row
            // with top 200, y 240 is before centre and 260 is not.
            boolean beforeCenter = y < itemView.getTop() + itemView.getHeight() / 2;
            UiThread.postOnMain(new DragMoveTask(position, beforeCenter, y - grabOffset));
        }
        else {
            // Between rows or past the last row, INVALID_POSITION is still reported, with
            // beforeCenter true.
            UiThread.postOnMain(new DragMoveTask(position, true, y - grabOffset));
        }
        // With the same numbers the scroll zone is half the edge size: y below 45 scrolls up and
        // above 555 scrolls down, so after clamping only 30..45 and 555..570 trigger scrolling.
        if (y - getScrollY() < callback.getEdgeSize() / 2) {
            scrollDirection = -1;
        }
        else if (y - getScrollY() > callback.getViewHeight() - (callback.getEdgeSize() / 2)) {
            scrollDirection = 1;
        }
        else {
            scrollDirection = 0;
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    /// Base Class Overrides
    ///////////////////////////////////////////////////////////////////////////


    public void setCallback(DragCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Stops the timer and resets the drag flags without calling the callback.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (dragTimer != null) {
            dragTimer.cancel();
            dragTimer = null;
        }
        dragging = false;
        scrollDirection = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Check for dragging. While dragging, touch events are consumed until the user lifts their finger.
        // In this case return true to indicate we have consumed the event.
        if (callback != null && callback.isDragEnabled()) {
            int action = event.getAction();
            int x = (int)event.getX();
            int y = (int)event.getY();

            if (dragFactor == 0) {
                dragFactor = getResources().getInteger(R.integer.int_drag_factor);
            }

            // Only allow dragging when the touch is in the last dragFactor section of the view.
            if (x < (getWidth() * (dragFactor - 1)) / dragFactor) {
                // Example with a drag factor of 5 and width 500: a touch left of x 400 ends any
                // drag in progress and goes to normal list handling, so only the rightmost 100 px
                // can drag.
                if (dragging) {
                    stopDrag();
                }
                return super.onTouchEvent(event);
            }
            // If touchdown, start the timer if drag is enabled
            if (action == android.view.MotionEvent.ACTION_DOWN) {
                // Any down in the strip starts a drag, even before a row is found under it.
                dragging = true;
                callback.setDragging(true);

                // First tick after one second, then every 20 ms until stopDrag or detachment
                // cancels the timer; ticks run on the timer's own thread, so the work is posted to
                // the main thread.
                dragTimer = new Timer();
                dragTimer.schedule(new TimerTask()
                {

                    @Override
                    public void run()
                    {
                        UiThread.postOnMain(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                // Allow scrolling at the top or bottom of the the list
                                if (scrollDirection != 0 && callback != null) {
                                    callback.onAutoScroll(scrollDirection);
                                    updateDrag(lastTouchY);
                                }
                            }

                        });

                    }
                }, 1000, 20);
            }
            // If not in dragging mode, pass to parent
            if (!dragging) {
                // Reached for non-down events when no drag is running, such as a move that began
                // outside the strip.
                return super.onTouchEvent(event);
            }

            switch (action) {
                case android.view.MotionEvent.ACTION_DOWN:
                    int position = pointToPosition(getWidth() / 2, y);
                    if (position != AdapterView.INVALID_POSITION) {
                        View itemView = this.getChildAt(position - this.getFirstVisiblePosition());
                        // Set only when a row is under the finger; a down between rows starts
                        // dragging with no start event.
                        grabOffset = itemView.getHeight() / 2;
                        UiThread.postOnMain(new DragStartTask(position, y - grabOffset));
                    }
                    break;
                case android.view.MotionEvent.ACTION_MOVE:
                    // Stored for the timer tick before updateDrag clamps its own copy of y.
                    lastTouchY = y;
                    updateDrag(y);
                    break;
                case android.view.MotionEvent.ACTION_UP:
                // ACTION_UP, ACTION_CANCEL and any other action all end the drag.
                default:
                    stopDrag();
                    break;
            }
            // We have consumed the event so return true to indicate we have done so
            return true;
        }
        return super.onTouchEvent(event);
    }


    ///////////////////////////////////////////////////////////////////////////
    /// Sub-classes
    ///////////////////////////////////////////////////////////////////////////

/**
 * Class for executing drag start actions.
 */
private class DragStartTask implements Runnable
{
    private int offset;
    private int position;

    public DragStartTask(int position, int offset)
    {
        this.offset = offset;
        this.position = position;
    }

    @Override
    public void run()
    {
        // The callback is checked when the task runs, since it may be cleared between posting and
        // running.
        if (callback != null) {
            callback.onDragStart(position, offset);
        }
    }
}

/**
 * Posted by stopDrag once the timer is stopped.
 */
private class DragEndTask implements Runnable
{
    @Override
    public void run()
    {
        if (callback != null) {
            callback.onDragEnd();
        }
    }

}

/**
 * Class for executing drag move actions.
 */
private class DragMoveTask implements Runnable
{
    boolean beforeCenter;
    private int offset;
    private int position;

    public DragMoveTask(int position, boolean beforeCenter, int offset)
    {
        this.offset = offset;
        this.position = position;
        this.beforeCenter = beforeCenter;
    }

    @Override
    public void run()
    {
        if (callback != null) {
            callback.onDragOver(position, beforeCenter, offset);
        }
    }

}


}
