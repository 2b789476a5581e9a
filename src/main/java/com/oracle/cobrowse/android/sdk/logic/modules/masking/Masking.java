/*
 * Hands the capture chain a MaskingCapture wrapper built with the tag list from setMaskingTags,
 * which must therefore be set before getCapturerImpl is called.
 */
package com.oracle.cobrowse.android.sdk.logic.modules.masking;

import com.oracle.cobrowse.android.sdk.logic.interfaces.AbstractModule;
import com.oracle.cobrowse.android.sdk.logic.interfaces.ICapture;

public class Masking extends AbstractModule {
    /**
     * Appended to the module context's main server path to fetch the pattern image.
     */
    public static final String MASKING_PATTERN_URL = "/webinterfaces/icb/client/resources/img/drop_pattern.png";
    private String[] mMaskingTags;

    @Override
    public void handleAction(String methodName, Object[] args) {
    }

    @Override
    public ICapture getCapturerImpl(ICapture current) {
        return new MaskingCapture(current, mMaskingTags, moduleContext);
    }

    public void setMaskingTags(String[] tag) {
        mMaskingTags = tag;
    }

    @Override
    public void destroy() {

    }
}
