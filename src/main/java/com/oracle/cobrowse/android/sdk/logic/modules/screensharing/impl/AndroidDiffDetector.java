/*
 * Finds the part of the screen that changed between two captures. getDifference times the work
 * under "diff" and runs a full scan that compares the thumbnails of the previous and next Image,
 * searching from the top and the bottom at once for the bounding box of differing pixels. That box
 * is widened, scaled by 4 into full-bitmap coordinates and cut from the next bitmap; null means
 * nothing changed. With no previous image, a non-mobile source or thumbnails of different size,
 * the whole next bitmap is returned on a white square instead.
 */
package com.oracle.cobrowse.android.sdk.logic.modules.screensharing.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.modules.ModuleContext;
import com.oracle.cobrowse.android.sdk.logic.modules.diagnostic.Diagnostic;
import com.oracle.cobrowse.android.sdk.logic.modules.diagnostic.DiagnosticEvent;
import com.oracle.cobrowse.android.sdk.logic.modules.screensharing.Image;
import com.oracle.cobrowse.android.sdk.logic.modules.screensharing.interfaces.IDifferenceDetector;

public class AndroidDiffDetector implements IDifferenceDetector {

    private int bitmapSize;
    private ModuleContext moduleContext;

    public AndroidDiffDetector(int bitmapSize, ModuleContext moduleContext) {
        this.moduleContext = moduleContext;
        this.bitmapSize = bitmapSize;
        Logger.info("ScreenSharing: Creating Diff detector: " + bitmapSize + "px");
    }

    /**
     * Draws bmp unscaled at the top-left of a new bitmapSize-square ARGB_8888 bitmap; uncovered
     * area stays white and anything beyond bitmapSize is clipped by the canvas.
     */
    private Bitmap createBlankImage(Bitmap bmp) {
        moduleContext.getTimer().start("blend");
        Bitmap newBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        newBitmap.eraseColor(Color.WHITE);
        Rect sourceRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bmp, sourceRect, sourceRect, new Paint());
        moduleContext.getTimer().end("blend");
        return newBitmap;
    }

    // Xorshift step seeded with System.nanoTime()
    private long fastRandom() {
        long x = System.nanoTime();
        x ^= (x << 21);
        x ^= (x >>> 35);
        x ^= (x << 4);
        return x;
    }

    private Image getDifferenceImplFullScan(boolean isMobile, Image ai, Image bi) {
        Image out;
        if (ai == null || ai.isNull()) {
            return new Image(createBlankImage(bi.getBitmap()));
        }

        Bitmap bmpPrev = ai.getThumbnail();
        Bitmap bmpNext = bi.getThumbnail();

        int imageWidth = bmpNext.getWidth();
        int imageHeight = bmpNext.getHeight();

        if ((!isMobile) || (imageWidth != bmpPrev.getWidth()) || (imageHeight != bmpPrev.getHeight())) {
            return new Image(createBlankImage(bi.getBitmap()));
        }

        int[] pixelsPrevTop = new int[imageWidth];
        int[] pixelsNextTop = new int[imageWidth];
        int[] pixelsPrevBottom = new int[imageWidth];
        int[] pixelsNextBottom = new int[imageWidth];

        // Sentinels for nothing found yet, each lying outside the image so the first differing
        // pixel replaces it.
        int startX = imageWidth;
        int startY = -1;
        int endX = -1;
        int endY = imageHeight;

        // Pass j compares row j for the top-down search, which fixes startY and narrows startX,
        // and row height-1-j for the bottom-up search, which fixes endY and widens endX.
        for (int j = 0; j < imageHeight; j++) {

            int bottomIterator;
            bottomIterator = imageHeight - 1 - j;

            bmpPrev.getPixels(pixelsPrevTop, 0, imageWidth, 0, j, imageWidth, 1);
            bmpNext.getPixels(pixelsNextTop, 0, imageWidth, 0, j, imageWidth, 1);

            bmpPrev.getPixels(pixelsPrevBottom, 0, imageWidth, 0, bottomIterator, imageWidth, 1);
            bmpNext.getPixels(pixelsNextBottom, 0, imageWidth, 0, bottomIterator, imageWidth, 1);

            for (int i = 0; i < imageWidth; i++) {

                int rightIterator;
                rightIterator = imageWidth - 1 - i;

                // Further columns in this row cannot lower startX or raise endX, so the rest of
                // the row is skipped.
                if (i > startX && rightIterator < endX) {
                    break;
                }

                if (i < startX && ((pixelsPrevTop[i] - pixelsNextTop[i]) != 0)) {
                    if (startY == -1)
                        startY = j;
                    startX = i;
                }

                if (rightIterator > endX && ((pixelsPrevBottom[rightIterator] - pixelsNextBottom[rightIterator]) != 0)) {
                    if (endY == imageHeight)
                        endY = bottomIterator;
                    endX = rightIterator;
                }
            }

            // Stop once the top pass is below endY and the bottom pass is above startY, because
            // every changed row has then been seen from both sides. Example: in a 4x4 thumbnail
            // changed only at column 1, row 2, the bottom pass hits it at j=1, the top pass at
            // j=2, and the loop stops at j=3.
            if (j > endY && bottomIterator < startY) {
                // this row is bottom than above one, no difference anymore
                break;
            }
        }

        // Any sentinel still in place means no pixel differed.
        if (startY < 0 || endY >= imageHeight || endX < 0 || startX >= imageWidth) {
            return null;
        }

        Bitmap snapshot = bi.getBitmap();

        // Each bound gets a two-pixel thumbnail margin and is scaled by 4 onto the full bitmap:
        // startX 5 becomes 12, startX 1 becomes 0, endX 10 becomes 48. The far edges are then
        // clamped to the last column and row.
        startX = startX > 1 ? startX-2 : 0;
        startX *= 4;

        startY = startY > 1 ? startY-2 : 0;
        startY *= 4;

        endX+=2;
        endX *= 4;
        endY+=2;
        endY *= 4;

        if (endX >= snapshot.getWidth()) {
            endX = snapshot.getWidth() -1;
        }

        if (endY >= snapshot.getHeight()) {
            endY = snapshot.getHeight() -1;
        }

        int x = startX;
        int y = startY;
        int width = endX - x + 1;
        int height = endY - y + 1;

        Bitmap thumb = Bitmap.createBitmap(bi.getBitmap(), x, y, width, height);

        out = new Image(thumb, x, y);

        return out;
    }

    /**
     * Returns a bitmap of r's size that keeps a's pixels where they differ from b and holds 0,
     * transparent in ARGB, where they match; pixelsA holds b's pixels and pixelsB holds a's.
     * Allocation failure is logged, reported as a SessionError diagnostic and gives null.
     */
    @Override
    public Bitmap createDiffBitmap(Bitmap a, Bitmap b, Rect r) {
        Bitmap diffMap = null;

        try {
            int[] pixelsA = new int[(r.width()) * (r.height())];
            int[] pixelsB = new int[(r.width()) * (r.height())];

            b.getPixels(pixelsA, 0, r.width(), r.left, r.top, r.width(), r.height());
            a.getPixels(pixelsB, 0, r.width(), r.left, r.top, r.width(), r.height());
            long totalPixels = 0;
            for(int i=0;i<r.height();i++) {
                int baseline = r.width() * i;
                for(int j=0;j< r.width();j++) {
                    if ((pixelsA[baseline+j] - pixelsB[baseline+j]) == 0) {
                        pixelsB[baseline+j] = 0;
                        totalPixels++;
                    }
                }
            }
            Logger.info("Total Skipped pixels: " + totalPixels + " (" + (float)totalPixels / (r.width() * r.height()) + "%)");
            diffMap = Bitmap.createBitmap(pixelsB, r.width(), r.height(), a.getConfig());
        } catch (OutOfMemoryError ec) {
            Logger.error("Can't allocate memory for PNG diff region", ec);
            Diagnostic.addEvent(new DiagnosticEvent("SessionError").
                             addParam("ErrorCode", "(OutOfMemoryError) Can't allocate memory for PNG diff region").
                             addParam("ErrorMessage", ec.getMessage()),
                     2);
        }

        return diffMap;
    }

    @Override
    public Image getDifference(boolean isMobile, Image ai, Image bi) {
        Image out;

        moduleContext.getTimer().start("diff");
        out = getDifferenceImplFullScan(isMobile, ai, bi);
        moduleContext.getTimer().end("diff");

        return out;
    }

}
