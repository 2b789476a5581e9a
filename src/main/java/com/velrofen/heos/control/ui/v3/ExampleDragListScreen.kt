/*
 * Lets the user reorder IconItem rows by dragging a floating copy of a row, which sits in a
 * GestureFrame overlay above the list. onDragStart inflates the copy, fades it in and flags the
 * source item. onDragOver makes the copy follow the finger and moves the item within the page's
 * list. onDragEnd slides the copy back onto the item's row, then resetDrag clears the flags and
 * removes it. The drag view's tag holds the dragged item, and while dragView is null, onDragOver
 * and onDragEnd do nothing.
 */
package com.velrofen.heos.control.ui.v3

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import app.browse2.BrowseItem
import app.browse2.ViewHandlerProvider
import app.examples.ExampleDragListPage
import app.ui.item.IconItem
import app.util.ResourceHelper
import com.velrofen.heos.control.ui.rooms.GestureFrame
import com.velrofen.heos.phone.R

class ExampleDragListScreen(context: Context, attrs: AttributeSet) : DragListScreen(context, attrs) {
    /**
     * Overlay container that hosts the floating copy; it is assigned in findViews and must be set
     * before any drag starts.
     */
    lateinit var frame: GestureFrame
    /**
     * Floating copy of the dragged row; it is non-null only between onDragStart and resetDrag.
     */
    private var dragView : View? = null
    private var dragPosition: Int = 0
    /**
     * Layout params shared by onDragStart and onDragOver, so moving the copy only rewrites the
     * margins and applies them again.
     */
    private var dragParams: FrameLayout.LayoutParams? = null
    /**
     * Duration in milliseconds passed to smoothScrollBy for each auto-scroll step.
     */
    private val scrollDuration: Int = 50
    private val dragFlagKey = R.id.attachment_key_floating

    override val page: ExampleDragListPage
        get() = super.page as ExampleDragListPage

    override fun bind(e: BrowseItem?) {
        super.bind(e)
    }

    override fun onDragStart(position: Int, y:Int) {

        val evt = adapter.getItem(position) as IconItem

        dragPosition = position

        dragView = ViewHandlerProvider.getInflater().inflate(R.layout.item_icon_simple, null)
        // The holder is stored under its own id key because the view's plain tag is overwritten
        // with the item further down.
        dragView?.setTag(R.id.holder, evt.createHolder(dragView))

        dragParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        dragParams!!.gravity = Gravity.TOP or Gravity.LEFT
        // Converts the touch y into frame coordinates by subtracting the list's scroll offset; for
        // example, y 400 with scrollY 0 gives a top margin of 400.
        dragParams!!.topMargin = y - listView.scrollY
        dragView?.setLayoutParams(dragParams)

        val pad = ResourceHelper.getResources().getDimension(R.dimen.pad_normal).toInt()
        dragView?.setPadding(pad, pad, pad, pad)
        dragView?.tag = evt
        // Flags the source item as floating before bindView, so the copy is bound with that flag
        // already set.
        evt.putValue(dragFlagKey, true)
        evt.bindView(dragView)

        frame.addView(dragView)

        dragView?.bringToFront()
        // Fades the copy in over 50 ms and keeps its final state; when the fade ends, the listener
        // flags the item empty and rebinds its row at the start position.
        val aset = AnimationSet(true)
        aset.duration = 50
        aset.fillBefore= true
        aset.fillAfter = true
        aset.isFillEnabled = true
        aset.repeatCount = 0
        aset.setInterpolator(context, android.R.anim.accelerate_interpolator)
        val fadeIn: Animation = AlphaAnimation(0.0f, 1.0f)
        aset.addAnimation(fadeIn)
        val listener = DropAnimationListener(evt, this, position)
        aset.setAnimationListener(listener)
        dragView?.startAnimation(aset)
    }

    override fun onDragOver(target: Int, forward: Boolean, y: Int) {
        if ( dragView == null) return

        dragParams?.topMargin = y - listView.scrollY
        // Sets the bottom margin to minus the copy's height, or 0 before the copy has been
        // measured.
        dragParams?.bottomMargin = -(dragView?.height ?: 0)
        dragView?.setLayoutParams(dragParams)

        val evt: IconItem = dragView?.tag as IconItem

        // Gives the item's current index, because renumberItems keeps counts 1-based; for example,
        // count 4 gives index 3.
        val last = evt.getCount() - 1


        // The item moves only when target is non-negative, differs from its index, and is smaller
        // than that index with forward true or larger with forward false; for example, index 3,
        // target 2 and forward true reinsert it at 2, and renumbering gives it count 3.
        if ( target != last && target >= 0 && ((target < last && forward) || (target > last && !forward))) {
            // Removing and then inserting at target shifts every item between the two positions by
            // one, so counts are renumbered before the adapter is notified.
            getItems().remove(evt)
            getItems().add(target, evt)
            renumberItems()
            onChanged()
        }
    }

    override fun findViews() {
        super.findViews()
        frame = findViewById(R.id.frame)
    }



    override fun onDragEnd() {
        if ( dragView == null) return

        val evt = dragView?.tag as IconItem
        // Turns the item's list index into a child index among the visible rows; for example,
        // index 7 with firstVisiblePosition 5 gives child 2.
        val position = evt.getCount()- 1 - listView.firstVisiblePosition
        val target = listView.getChildAt(position)

        // A row scrolled out of view has no child to slide to, so the drag is cleared at once.
        if (target == null) {
            resetDrag()
            return
        }
        val top = target.top
        // Vertical distance from the copy to its row, used as the translation's end offset while
        // the copy fades to half opacity over 250 ms.
        val delta = top - (dragView?.top ?: 0)
        val aset = AnimationSet(true)
        aset.duration = 250
        aset.fillBefore= true
        aset.fillAfter = true
        aset.isFillEnabled = true
        aset.repeatCount = 0
        aset.setInterpolator(context, android.R.anim.accelerate_interpolator)
        val alpha: Animation = AlphaAnimation(1.0f, 0.5f)
        aset.addAnimation(alpha)
        val move: Animation = TranslateAnimation(0.0f, 0.0f, 0.0f, delta.toFloat())
        aset.addAnimation(move)

        aset.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // resetDrag runs only after the slide, so the copy stays visible until it reaches
                // the row.
                resetDrag()
            }
        })

        dragView?.startAnimation(aset)
    }

    override fun getEdgeSize(): Int {
            // The edge zone is as tall as the copy, or 0 when no drag is active.
            return dragView?.height ?: 0
        }

    override fun onAutoScroll(direction: Int) {
        val view = dragView
        if ( view != null) {
            // Each step scrolls by a third of the copy's height; a 90 px copy gives 30 px,
            // positive when direction is above zero and negative otherwise.
            val distance = view.height / 3
            listView.smoothScrollBy(if ( direction > 0) distance else -distance, scrollDuration)
        }
    }

    override fun setDragging(dragging: Boolean) {
        // Passes the dragging flag straight to the frame's setInterceptDisabled.
        frame.setInterceptDisabled(dragging)
    }

    override fun getViewHeight(): Int {
            return frame.height
        }

    override fun isDragEnabled(): Boolean {
        return true
    }

    override fun getEmptyText(): String {
        return "Nothing to see"
    }

    /**
     * Must run only while dragView is set, because the tag cast throws on null, and both callers
     * check this first. It clears both flags, renumbers, notifies the adapter, removes the copy
     * and sets dragPosition to -1.
     */
    private fun resetDrag() {
        val evt = dragView?.tag as IconItem
        evt.removeValue(R.id.attachment_key_floating)
        evt.removeValue(R.id.attachment_key_empty)
        renumberItems()
        onChanged()
        frame.removeView(dragView)
        dragView = null
        dragPosition = -1
    }

    private fun refreshItemView(target: Int) {
        // Ignores positions outside the item list, and rows not currently on screen have no child
        // view, so they are skipped.
        if ( target < 0 || target >= getItems().size) return

        val v = listView.getChildAt(target - listView.firstVisiblePosition)
        if (v != null) {
            val evt = getItems()[target] as IconItem
            evt.bindView(v)
            v.invalidate()
        }
    }

    /**
     * Carries the dragged item and its start position from onDragStart to the end of the fade-in.
     */
    class DropAnimationListener(evt: IconItem, screen: ExampleDragListScreen, position: Int) : Animation.AnimationListener {
        private var position: Int = 0
        private var item: IconItem
        private var screen: ExampleDragListScreen

        init {
            this.screen = screen
            this.item = evt
            this.position = position
        }

        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            item.putValue(R.id.attachment_key_empty, true)
            screen.refreshItemView(position)
        }
    }

    /**
     * Writes counts 1, 2, 3 and so on in list order; for example, [A, B, C] gives A 1, B 2, C 3,
     * and onDragOver and onDragEnd rely on this to derive indices.
     */
    private fun renumberItems() {
        var itemCount = 1
        for (item in getItems()) {
            item.setCount(itemCount++)
        }
    }
}
