/*
 * Entry screen of the cable setup, showing the cable instructions with the OS and model name. Next
 * pushes the fallback step. The other action starts the timed attempt and either runs the
 * permission and location checks, if audio focus was granted, or shows the audio-focus failure.
 */
package com.velrofen.heos.control.ui.settings.wizard.analog;

import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.velrofen.heos.phone.R;

import java.util.Locale;

import analytics.SetupResult;

import app.util.AppInfo;
import app.util.ResourceHelper;

import setupflow.SetupPart;

class MethodEntryStep extends SetupPart.InstructionStep {
    final AnalogSetupStep owner;

    /**
     * cancel is passed to InstructionStep; goAddDevice sets it from
     * SelectModelFlow.isSelectModelActive().
     */
    MethodEntryStep(AnalogSetupStep owner, boolean cancel) {
        owner.super(cancel);
        this.owner = owner;
    }

    @Override
    public Drawable getImage() {
        return ResourcesCompat.getDrawable(ResourceHelper.getResources(), R.drawable.icon_method_entry_analog, null);
    }

    @Override
    public String[] getMessages() {
        String msg = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup_entry_cable_msg), ResourceHelper.getString(AppInfo.isKindleFire() ? R.string.os_kindle : R.string.os_android), owner.getModelName());
        return new String[]{ResourceHelper.getString(R.string.setup_entry_cable_title), msg};
    }

    @Override
    public void onNext() {
        owner.pushStep(new AnalogFallbackStep(this, true));
    }


    @Override
    public void onSelectOtherMethod() {
        // This marks the attempt as started, so sendAnalytics will report it; the AUDIO_FOCUS
        // failure just below depends on that.
        owner.setupStartMillis = System.currentTimeMillis();
        // 1 is the value of AudioManager.AUDIOFOCUS_REQUEST_GRANTED; any other result stored by
        // initialize counts as a failure.
        if (owner.audioFocusResult != 1) {
            owner.sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.AUDIO_FOCUS);
            String osName = ResourceHelper.getString(AppInfo.isKindleFire() ? R.string.os_kindle : R.string.os_android);
            owner.showFailure(new String[]{ResourceHelper.getString(R.string.wired_setup_faied),
                    String.format(Locale.getDefault(), ResourceHelper.getString(R.string.audio_focus_failed2), osName, osName)});
        } else {
            owner.checkConditions();
        }
    }

    @Override
    public String getName() {
        return "analog.stepMethodEntry";
    }

}
