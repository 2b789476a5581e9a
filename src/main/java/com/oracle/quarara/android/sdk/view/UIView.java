/*
 * Contract for views taking DisplayMetrics, inheriting every UIConstants key.
 */
package com.oracle.quarara.android.sdk.view;

import android.util.DisplayMetrics;

import java.io.IOException;

public interface UIView extends UIConstants {
    void addParmas(DisplayMetrics metrics) throws IOException;
}
