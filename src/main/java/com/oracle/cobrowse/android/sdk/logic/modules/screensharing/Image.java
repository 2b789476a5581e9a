package com.oracle.cobrowse.android.sdk.logic.modules.screensharing;

import android.graphics.Bitmap;

/**
 * Holds a screen bitmap, an optional quarter-size thumbnail and the placement data sent with it;
 * recycling is deferred while the image is protected.
 */
public class Image {
    public static final int scaleFactor = 4;

    private Bitmap image;
    private Bitmap thumbnail;
    private boolean recycled;
    private boolean protect;

    public Data data;

    public static class Data {
        public final int x;
        public final int y;
        public final int bitmapWidth;
        public final int bitmapHeight;
        public final boolean partial;


        public Data(boolean partial, int x, int y, int bitmapWidth, int bitmapHeight) {
            this.partial = partial;
            this.x = x;
            this.y = y;
            this.bitmapWidth = bitmapWidth;
            this.bitmapHeight = bitmapHeight;
        }
    }


    /**
     * Creates an empty {@code Image}
     */
    public Image() {
        this(null, 0, 0, false);
    }

    /**
     * Creates a full (non-partial) {@code Image}
     * @param bitmap image data.
     */
    public Image(Bitmap bitmap) {
        this(bitmap, 0,0,false);
    }

    /**
     * Creates a partial {@code Image}
     * @param bitmap image data.
     * @param x offset of this image in the final screen bitmap
     * @param y offset of this image in the final screen bitmap
     */
    public Image(Bitmap bitmap, int x, int y) {
        this(bitmap, x, y, true);
    }

    /**
     * Creates an {@code Image}
     * @param bitmap image data.
     * @param x offset of this image in the final screen bitmap
     * @param y offset of this image in the final screen bitmap
     * @param partial {@code true} if this is a partial {@code Image}
     */
    private Image(Bitmap bitmap, int x, int y, boolean partial) {
        this.image = bitmap;
        this.recycled = false;
        this.protect = false;
        // Width and height are fixed here from the bitmap passed in, so a later setBitmap does not
        // change them; a null bitmap gives 0 by 0.
        this.data = new Data(partial, x, y, bitmap != null ? bitmap.getWidth() : 0, bitmap != null ? bitmap.getHeight() : 0);

        createThumbnail();
    }

    /**
     * How much this {@code Image} has been moved in x axis comparing to a {@code screen bitmap}
     * @return x offset.
     */
    public int getX() {
        return data.x;
    }

    /**
     * How much this {@code Image} has been moved in y axis comparing to a {@code screen bitmap}.
     * @return y offset.
     */
    public int getY() {
        return data.y;
    }

    /**
     * Is this a partial {@code Image}?
     * @return {@code true} if this is a partial {@code Image}.
     */
    public boolean isPartial() {
        return data.partial;
    }

    /**
     * Set the image data of this {@code Image} to a copy of the provided {@code bitmap}
     * @param bitmap Image data to set.
     */
    public void setBitmap(Bitmap bitmap) {
        this.image = null;
        // The copy is attempted once. If it returns null, the image stays null and isNull()
        // reports it; a null bitmap argument throws.
        if (image == null) {
            this.image = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // Rebuilds the thumbnail from the new copy, recycling the old one first.
            this.createThumbnail();
        }
    }

    /**
     * Is this a {@code Null} {@code Image}?
     * @return {@code true} if this is a {@code Null} {@code Image}.
     */
    public boolean isNull() {
        return image == null;
    }

    /**
     * Recycle this image
     */
    public void recycle() {
        synchronized (this) {
            this.recycled = true;
            checkBitmap();
        }
    }

    public Bitmap getBitmap() {
        return this.image;
    }

    /**
     * Return the thumbnail of the image.
     * @return thumbnail, or {@code null} if none exists.
     */
    public Bitmap getThumbnail() {

        return thumbnail;
    }


    /**
     * Sets whether this {@code Image} is protected from being recycled.
     * @param protect The image must be protected from being recycled while it's used by another component.
     *                {@code true} if this {@code Image} is being used
     * @return {@code false} if this is a {@code Null} {@code Image}, {@code true} otherwise.
     */
    public boolean setImageProtection(boolean protect) {
        synchronized (this) {
            // A null image has nothing to guard, so protection is refused and false is returned.
            if (isNull()) return false;

            this.protect = protect;
            // Turning protection off after recycle was requested frees the bitmaps now.
            checkBitmap();
            return true;
        }

    }

    private void checkBitmap() {
        // Both flags are needed: recycle marks the intent, and the actual free waits until no
        // component holds protection.
        if (recycled && !protect) {
            if (image != null) {
                image.recycle();
                if (thumbnail != null) {
                    thumbnail.recycle();
                }
                // Clearing the fields makes isNull true, so later protection requests fail.
                image = null;
                thumbnail = null;
            }
        }
    }

    /**
     * Create a {@code Thumbnail} of this {@code Image} using {@link #scaleFactor}.
     */
    private void createThumbnail() {
        // The previous thumbnail is recycled before replacement so its pixel memory is not left to
        // the garbage collector.
        if(thumbnail != null) {
            thumbnail.recycle();
            thumbnail = null;
        }

        if(image != null) {
            int width = image.getWidth() / scaleFactor;
            int height = image.getHeight() / scaleFactor;
            // Bitmaps under 4 pixels on a side scale to zero width or height, which
            // createScaledBitmap rejects, so no thumbnail is made; for example 1080 by 1920 gives
            // 270 by 480.
            if(height > 0 && width > 0) {
                thumbnail = Bitmap.createScaledBitmap(image, width, height, false);
            }
        }
    }

}
