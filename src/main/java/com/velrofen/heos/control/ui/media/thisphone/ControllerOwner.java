package com.velrofen.heos.control.ui.media.thisphone;

import com.velrofen.heos.control.ui.ViewDataModel;

/**
 * A view that hands out the controller (presenter) it is bound to.
 */
public interface ControllerOwner {
    ViewDataModel getPresenter();
}
