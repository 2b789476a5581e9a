/*
 * Contract for deriving, from the previous and current screen images, the image to send.
 */
package com.oracle.quarara.android.sdk.modules.screensharing.interfaces;

import com.oracle.quarara.android.sdk.modules.screensharing.Image;

public interface IDifferenceDetector {

    public Image getDifference(boolean isForceFullScreenImage, Image previousImage,
            Image currentImage);
}
