/*
 * Computes the image to send for a screen frame by comparing the current bitmap with the previous
 * one in strips of 32 rows. When the flag is set and both bitmaps are the same size, it returns
 * only the padded rectangle around changed pixels with its top-left corner, or an Image built with
 * no arguments if nothing changed. Otherwise it returns a whole-frame copy made by
 * createBlankImage. That copy is held in a field and recycled by the next call that makes one, so
 * a caller must be done with it by then.
 */
package com.oracle.quarara.android.sdk.modules.screensharing.impl;

import android.graphics.Bitmap;

import com.oracle.quarara.android.sdk.helpers.Timer;
import com.oracle.quarara.android.sdk.modules.ModuleContext;
import com.oracle.quarara.android.sdk.modules.screensharing.Image;
import com.oracle.quarara.android.sdk.modules.screensharing.interfaces.IDifferenceDetector;

public class AndroidDiffDetector implements IDifferenceDetector {

    private ModuleContext moduleContext = null;

    /**
     * Square template with gridSize pixels per side, filled with 0xFFFFFFFF; createBlankImage
     * copies it for each whole-frame result.
     */
    private Bitmap blank = null;

    /**
     * Last whole-frame result, owned here: recycled and replaced on each later createBlankImage
     * call.
     */
    private Bitmap bitmap;

    /**
     * Strip height used by getDifference; it does not depend on the constructor's gridSize
     * argument.
     */
    private static final int GRID_SIZE = 32;

    public AndroidDiffDetector(int gridSize, ModuleContext moduleContext) {

        this.moduleContext = moduleContext;

        this.blank = Bitmap.createBitmap(gridSize, gridSize, Bitmap.Config.ARGB_8888);

        int[] allBlack = new int[gridSize * gridSize];

        for (int i = 0; i < (gridSize * gridSize); i++) {

            allBlack[i] = 0xFFFFFFFF;
        }

        blank.setPixels(allBlack, 0, gridSize, 0, 0, gridSize, gridSize);
    }

    @Override
    public Image getDifference(boolean isForceFullScreenImage, Image previousImage,
            Image currentImage) {

        Image image;

        // Only a set flag with a usable previous image yields a partial difference
        if (isForceFullScreenImage && previousImage != null && !previousImage.isNull()) {

            Bitmap previousBitmap = previousImage.getBitmap();

            Bitmap currentBitmap = currentImage.getBitmap();

            int width = currentBitmap.getWidth();

            int height = currentBitmap.getHeight();

            if (width == previousBitmap.getWidth() && height == previousBitmap.getHeight()) {

                // Rows left over for the last strip; e.g. height 70 gives 70 % 32 = 6, so numParts
                // is 3, with strips starting at rows 0, 32 and 64.
                int partHeight = height % GRID_SIZE;

                int numParts = (partHeight == 0 ? (height / GRID_SIZE)
                        : ((height / GRID_SIZE) + 1));

                // One full strip fits in each buffer and the buffers are reused; a shorter last
                // strip fills only their first rows.
                int[] partPrevious = new int[GRID_SIZE * width];

                int[] partCurrent = new int[GRID_SIZE * width];

                // y and x count down to 1, so every stored coordinate is the pixel index plus one.
                int miny = 0;

                int maxy = 0;

                int minx = width;

                int maxx = 0;

                // Set on the first differing pixel, which in this bottom-up scan fixes maxy at the
                // lowest changed row; miny keeps being overwritten and ends at the highest.
                boolean first = false;

                // Strips are read from bottom to top, and each row from right to left.
                for (int i = numParts - 1; i >= 0; i--) {

                    int thisPartHeight = (i == numParts - 1 ? (partHeight == 0 ? GRID_SIZE : partHeight) : GRID_SIZE);

                    previousBitmap.getPixels(partPrevious, 0, width, 0, i * GRID_SIZE, width,
                            thisPartHeight);

                    currentBitmap.getPixels(partCurrent, 0, width, 0, i * GRID_SIZE, width,
                            thisPartHeight);

                    for (int y = thisPartHeight; y > 0; y--) {

                        boolean firstX = true;

                        for (int x = width; x > 0; x--) {

                            int index = ((y - 1) * width) + x - 1;

                            if (partPrevious[index] != partCurrent[index]) {

                                miny = i * GRID_SIZE + y;

                                if (!first) {

                                    first = true;

                                    maxy = miny;
                                }

                                // firstX catches the rightmost change in this row, so maxx ends as
                                // the rightmost change over all rows.
                                if (firstX && maxx < x) {

                                    firstX = false;

                                    maxx = x;
                                }

                                if (x < minx) {

                                    minx = x;
                                }
                            }
                        }
                    }

                }

                // Any change found, even one spanning a single row or a single column, yields a
                // region.
                if (first) {

                    // Pads 16 pixels on each side and clamps to the frame. E.g. one change at row
                    // 40, column 10 of a 100x70 frame gives minx and maxx 11 and miny and maxy 41;
                    // padding yields x 0..27 and y 25..57, a 27x32 crop.
                    int diffSize = 8;

                    minx = minx - (diffSize * 2);

                    if (minx < 0)
                        minx = 0;

                    miny = miny - (diffSize * 2);

                    if (miny < 0)
                        miny = 0;

                    maxx = maxx + (diffSize * 2);

                    if (maxx > width)
                        maxx = width;

                    maxy = maxy + (diffSize * 2);

                    if (maxy > height)
                        maxy = height;

                    Bitmap difference = Bitmap.createBitmap(currentBitmap, minx, miny, maxx - minx,
                            maxy - miny);

                    // The crop's top-left corner is passed along with the bitmap.
                    image = new Image(difference, minx, miny);

                }

                else {

                    image = new Image();
                }

            } else {

                // The frame size changed, so a whole frame is returned.
                image = new Image(createBlankImage(currentImage.getBitmap()));
            }

        } else {

            image = new Image(createBlankImage(currentImage.getBitmap()));
        }

        return image;

    }

    /**
     * Copies the current pixels onto a mutable copy of the blank template, timed under BLEND, then
     * stores a new bitmap made from that copy in the field after recycling the previous one.
     */
    private Bitmap createBlankImage(Bitmap currentBitmap) {

        moduleContext.getTimer().start(Timer.Id.BLEND);

        int[] currentPixels = new int[currentBitmap.getWidth() * currentBitmap.getHeight()];

        currentBitmap.getPixels(currentPixels, 0, currentBitmap.getWidth(), 0, 0,
                currentBitmap.getWidth(), currentBitmap.getHeight());

        Bitmap blankBitmap = blank.copy(Bitmap.Config.ARGB_8888, true);

        try {

            // Throws IllegalArgumentException when the current bitmap is larger than the blank;
            // the exception is printed and the copy keeps its 0xFFFFFFFF fill.
            blankBitmap.setPixels(currentPixels, 0, currentBitmap.getWidth(), 0, 0, currentBitmap
                    .getWidth(), currentBitmap.getHeight());

        }

        catch (IllegalArgumentException ex) {

            ex.printStackTrace();
        }

        // Frees the previous result before its replacement is allocated.
        if (bitmap != null) {

            bitmap.recycle();
            bitmap = null;
            System.gc();
        }

        try {

            if (bitmap != null) {

                bitmap.recycle();
                bitmap = null;
                System.gc();
            }

            bitmap = Bitmap.createBitmap(blankBitmap);
        }

        catch (OutOfMemoryError ex) {

            // After an OutOfMemoryError the allocation is tried once more; a second failure
            // propagates.
            if (bitmap != null) {

                bitmap.recycle();
                bitmap = null;
                System.gc();
            }

            bitmap = Bitmap.createBitmap(blankBitmap);
        }

        // The temporary copy is released, so only the field's bitmap is returned.
        if (blankBitmap != null) {

            blankBitmap.recycle();

            System.gc();
            Runtime.getRuntime().gc();
        }

        moduleContext.getTimer().end(Timer.Id.BLEND);

        return bitmap;
    }

}
