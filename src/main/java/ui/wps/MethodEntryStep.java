/*
 * Entry instruction screen for the WPS method. It shows the WPS icon, a title and a message naming
 * the platform and the current model, then branches. Next pushes the fallback step; choosing
 * another method pushes the amber-LED confirmation, which leads into WPS.
 */
package ui.wps;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.velrofen.heos.phone.R;

import java.util.Locale;

import setupflow.SetupPart;

import app.util.AppInfo;
import app.util.ResourceHelper;

class MethodEntryStep extends SetupPart.InstructionStep {
    final WpsSetupFlow flow;

    MethodEntryStep(WpsSetupFlow flow, boolean showBack) {
        flow.super(showBack);
        this.flow = flow;
    }

    @Override
    public Drawable getImage() {
        Resources resources = ResourceHelper.getResources();
        return ResourcesCompat.getDrawable(resources, R.drawable.icon_method_entry_wps, null);
    }

    @Override
    public String getName() {
        return "wps.stepMethodEntry";
    }

    @Override
    public String[] getMessages() {
        return new String[]{
                ResourceHelper.getString(R.string.setup_entry_wps_title),
                String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup_entry_wps_msg), ResourceHelper.getString(AppInfo.isKindleFire() ? R.string.os_kindle : R.string.os_android), flow.getModelName())
        };
    }

    @Override
    public void onNext() {
        flow.pushStep(new WpsFallbackStep(this, true));
    }

    @Override
    public void onSelectOtherMethod() {
        flow.pushStep(new ConfirmLedStep(this));
    }
}
