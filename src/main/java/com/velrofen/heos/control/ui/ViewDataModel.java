package com.velrofen.heos.control.ui;

/**
 * The data a view is bound to (its model or presenter); views cast it to their own model type.
 */
public interface ViewDataModel
{
}
