package com.velrofen.heos.control.ui.media.thisphone;

/**
 * A This Phone page's controller that also gives the header's art and the lines shown for the open item.
 */
public abstract class PhoneMediaController extends CursorController {
    public abstract String getArtUrl();

    public abstract String[] getColumns();
}
