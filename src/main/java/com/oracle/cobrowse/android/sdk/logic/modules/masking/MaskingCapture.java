/*
 * Decorates a capturer so that views whose tag matches a masking tag are drawn as a patterned
 * image instead of their content. The constructor downloads the pattern on a background task and
 * blocks until it arrives. capture walks the view tree: groups with children draw only their own
 * background and recurse, while leaves and empty groups are either masked or passed to the wrapped
 * capturer.
 */
package com.oracle.cobrowse.android.sdk.logic.modules.masking;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.interfaces.CaptureDecorator;
import com.oracle.cobrowse.android.sdk.logic.interfaces.ICapture;
import com.oracle.cobrowse.android.sdk.logic.modules.ModuleContext;
import com.oracle.cobrowse.android.sdk.ui.view.util.Utility;

public class MaskingCapture extends CaptureDecorator {
    private final transient Object syncObject = new Object();
    private transient String[] mMaskingTags;
    private transient Bitmap maskingPattern;
    private ModuleContext moduleContext;
    public MaskingCapture(final ICapture current, String [] tags, ModuleContext moduleContext) {
        super(current);
        this.moduleContext = moduleContext;

        // blocks until the masking pattern has been downloaded
        synchronized (syncObject) {
            mMaskingTags = tags;
            new AsyncTask<String, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(String... params) {
                    return getBitmapFromURL(params[0]);
                }

                @Override
                protected void onPostExecute(Bitmap maskingPattern) {
                    synchronized (syncObject) {
                        // notifyAll wakes the constructor whether the download succeeded or
                        // returned null.
                        MaskingCapture.this.maskingPattern = maskingPattern;
                        syncObject.notifyAll();
                    }
                }
            }.execute(moduleContext.getMainServerPath() + Masking.MASKING_PATTERN_URL);
            try {
                syncObject.wait();
            }catch (InterruptedException e){
                Logger.error("Cannot thread activated.", e);
            }
        }
    }


    private Bitmap getBitmapFromURL(String url) {
        Bitmap bitmap = Utility.getBitmapFromUrl(url, moduleContext);
        if (bitmap == null) {
            return null;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)moduleContext.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Scales by the display's scaledDensity with a floor of one pixel, e.g. a 16x16 image at
        // 2.0 becomes 32x32, and at 0.02 becomes 1x1 instead of 0x0.
        int newwidth = (int) (bitmap.getWidth() * metrics.scaledDensity);
        newwidth = Math.max(1, newwidth);
        int newheight = (int) (bitmap.getHeight() * metrics.scaledDensity);
        newheight = Math.max(1, newheight);
        try {
            bitmap = Bitmap.createScaledBitmap(bitmap, newwidth, newheight, true);
        }catch (IllegalArgumentException e){
            Logger.printStackTrace(e);
            return null;
        }
        return bitmap;
    }


    @Override
    public void capture(Object current, Canvas canvas) {
        int[] location = new int[2];
        final View view = (View) current;
        view.getLocationInWindow(location);

        if (current instanceof ViewGroup) {
            ViewGroup group = ((ViewGroup) current);
            // Groups with children are never masked themselves; only their background is drawn, at
            // the group's window position and only if shown, and the children are handled
            // recursively.
            if (group.getChildCount() > 0) {
                if (group.isShown()) {
                    Drawable drawable = group.getBackground();
                    if (drawable != null) {
                        canvas.save();
                        canvas.translate(location[0], location[1]);
                        drawable.draw(canvas);
                        canvas.restore();
                    }
                }
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    capture(group.getChildAt(i), canvas);
                }
                // Returning here keeps the wrapped capturer from drawing the group.
                return;
            }
        }

        boolean hit = false;
        // Compares each tag string with the view's tag object, so only a String tag equal to an
        // entry counts; all entries are checked without stopping early.
        for (String tag : mMaskingTags) {
            hit |= tag.equals(view.getTag());
        }

        if(hit) {
            Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
            boolean visible = view.getParent().getChildVisibleRect(view, rect, null);
            // A matching view that is clipped out or has no loaded pattern draws nothing at all,
            // so its content never reaches the canvas.
            if(visible && maskingPattern != null) {
                canvas.save();
                canvas.translate(location[0], location[1]);
                Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
                // The pattern is stretched to the view's full size, not tiled.
                canvas.drawBitmap(maskingPattern, null, r, null);
                canvas.restore();
            }
        } else {
            super.capture(current, canvas);
        }
    }
}
