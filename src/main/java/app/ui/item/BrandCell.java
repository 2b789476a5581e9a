/*
 * Shows a single brand icon as a standalone tappable tile whose press is handled by a touch
 * listener, not a click handler. Touch down shrinks the view to 95% and swaps in the tapped
 * background. Touch up or cancel grows it back and restores the normal background, and only touch
 * up runs the item's action.
 */
package app.ui.item;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.velrofen.heos.phone.R;

public class BrandCell extends ListItem {

    /**
     * One instance per cell, attached again on each bindView. Its two animator fields hold
     * whichever press or release animation is still running.
     */
    private class PressFeedback implements View.OnTouchListener {

        private ViewPropertyAnimator pressAnimator;
        private ViewPropertyAnimator releaseAnimator;

        private void pressDown(final View v)
        {
            // A release that is still running must stop first, or it would keep pulling the scale
            // back toward 1 while the press shrinks it.
            if (releaseAnimator != null)
            {
                releaseAnimator.cancel();
                releaseAnimator = null;
            }

            v.setBackgroundResource(R.drawable.item_cell_background_tapped_standalone);
            pressAnimator = v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(30).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    // Clears the field once the press finishes, so a later release has nothing to
                    // cancel.
                    pressAnimator = null;
                }
            });
        }

        private void release(final View v, long duration)
        {
            v.setBackgroundResource(R.drawable.item_cell_background_standalone);
            // Cancelling an unfinished press lets the release start from the current scale, for
            // example partway between 0.95 and 1.
            if (pressAnimator != null)
            {
                pressAnimator.cancel();
                pressAnimator = null;
            }

            releaseAnimator = v.animate().scaleX(1.f).scaleY(1.f).setDuration(duration).setInterpolator(new DecelerateInterpolator()).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    releaseAnimator = null;
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    pressDown(v);
                    break;
                case MotionEvent.ACTION_UP:
                    release(v, 30);
                    runAction();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    release(v, 30);
                    break;
            }
            // Returning true consumes every event, moves included, so the view's own click
            // handling never sees them. The runAction call on touch up is the only way the item
            // acts.
            return true;
        }
    }

    public static class BrandHolder extends ListItemHolder {
        AppCompatImageView icon;
    }

    private int iconRes;
    private PressFeedback touchListener;

    public BrandCell(int iconRes) {
        super(R.layout.item_icon_brand);
        touchListener = new PressFeedback();
        this.iconRes = iconRes;
    }

    @Override
    public void bindHolder(ListItemHolder holder, View tag) {
        super.bindHolder(holder, tag);
        ((BrandHolder) holder).icon = tag.findViewById(R.id.icon);
    }

    @Override
    public View bindView(View view) {
        BrandHolder holder = (BrandHolder) view.getTag(R.id.holder);
        AppCompatImageView v = holder.icon;
        if (v != null) {
            v.setImageResource(getIconRes());
            // A resource id of 0 means there is no icon, so the image view is hidden.
            v.setVisibility(getIconRes() == 0 ? View.GONE : View.VISIBLE);
        }

        view.setOnTouchListener(touchListener);

        return super.bindView(view);
    }

    @Override
    public ListItemHolder createHolder(View view) {
        BrandHolder holder = new BrandHolder();
        bindHolder(holder, view);
        return holder;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public String getTitle() {
        return "";
    }

    /**
     * Matches the background that release restores, so a tile looks the same before and after a
     * tap.
     */
    @Override
    public int getBackgroundRes() {
        return R.drawable.item_cell_background_standalone;
    }
}
