/*
 * Shows a settings list of seven LED setup animations plus a light-theme switch. Selecting a row
 * applies the page's theme setting and pushes a SetupAnimationsListPage for that title and
 * SideLedState, with a completion callback that reapplies the theme if it changed. The switch is
 * looked up in initViews and its state is read from the source page in bind, so initViews must run
 * before bind. onCancel releases the switch.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.ModelState;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.settings.SetupAnimationsListPage;
import app.settings.SetupAnimationsTypesPage;
import app.ui.item.IconItem;
import app.util.ResourceHelper;

public class SetupAnimationsTypesView extends BaseDataListView {

    private CustomSwitch lightSwitch;

    public SetupAnimationsTypesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void selectBlinkingNormal() {
        startSetupAnimation(R.string.setup_animation_led_blinking_normal, ModelState.SideLedState.SIDE_FRONT_LED_GREEN);
    }

    private void selectBlinkingLoading() {
        startSetupAnimation(R.string.setup_animation_led_blinking_loading, ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER);
    }

    private void selectConnectPressAmber() {
        startSetupAnimation(R.string.setup_animation_connect_press_amber, ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT);
    }

    private void selectConnectPressOffToAmber() {
        startSetupAnimation(R.string.setup_animation_connect_press_off_to_amber, ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT);
    }

    private void selectFastBlinkingGreen() {
        startSetupAnimation(R.string.setup_animation_led_fast_blinking_green, ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS);
    }

    private void selectFastBlinkingGreenLoading() {
        startSetupAnimation(R.string.setup_animation_led_fast_blinking_green_loading, ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS);
    }

    private void selectConnectWps() {
        startSetupAnimation(R.string.setup_animation_connect_wps, ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS);
    }

    /**
     * All seven select methods go through here. applyThemeSetting runs before the new page is
     * built, and the page receives the title text, the LED state, true and the source's selector.
     * The Runnable stored under attachment_run_on_complete is how the pushed page hands control
     * back: it calls applyThemeIfChanged on this same source.
     */
    private void startSetupAnimation(int titleId, ModelState.SideLedState state) {
        final SetupAnimationsTypesPage source = getSource();
        source.applyThemeSetting();
        final BaseItem item = new SetupAnimationsListPage(ResourceHelper.getString(titleId), state, true, getSource().getSelector());
        item.putValue(R.id.attachment_run_on_complete, (Runnable) source::applyThemeIfChanged);
        ViewHandlerProvider.pushView(item);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        // This reads lightSwitch, so it depends on initViews having assigned it. The switch shows
        // the page's lightTheme each time the view is bound.
        lightSwitch.setState(getSource().lightTheme);

        // Rows are cleared first so that rebinding the same view rebuilds exactly seven rows
        // rather than appending a second set. Each row uses icon id 0 and shows an arrow, and its
        // title is the same string its select method passes on.
        clearItems();
        addItem(new IconItem(ResourceHelper.getString(R.string.setup_animation_led_blinking_normal), 0).setArrowVisible(true).setAction(this::selectBlinkingNormal));
        addItem(new IconItem(ResourceHelper.getString(R.string.setup_animation_led_blinking_loading), 0).setArrowVisible(true).setAction(this::selectBlinkingLoading));
        addItem(new IconItem(ResourceHelper.getString(R.string.setup_animation_connect_press_amber), 0).setArrowVisible(true).setAction(this::selectConnectPressAmber));
        addItem(new IconItem(ResourceHelper.getString(R.string.setup_animation_connect_press_off_to_amber), 0).setArrowVisible(true).setAction(this::selectConnectPressOffToAmber));
        addItem(new IconItem(ResourceHelper.getString(R.string.setup_animation_led_fast_blinking_green), 0).setArrowVisible(true).setAction(this::selectFastBlinkingGreen));
        addItem(new IconItem(ResourceHelper.getString(R.string.setup_animation_led_fast_blinking_green_loading), 0).setArrowVisible(true).setAction(this::selectFastBlinkingGreenLoading));
        addItem(new IconItem(ResourceHelper.getString(R.string.setup_animation_connect_wps), 0).setArrowVisible(true).setAction(this::selectConnectWps));
    }

    @Override
    public SetupAnimationsTypesPage getSource() {
        return (SetupAnimationsTypesPage) super.getSource();
    }

    @Override
    public void onCancel() {
        // The null check lets onCancel run even when initViews never assigned the switch. The
        // field is then nulled, so a later call skips the release.
        if (lightSwitch != null) {
            lightSwitch.release();
        }
        lightSwitch = null;
        super.onCancel();
    }

    @Override
    public void initViews(int redrawFlags) {
        super.initViews(redrawFlags);

        lightSwitch = findViewById(com.onesignal.R.id.light);
        lightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SetupAnimationsTypesPage source = getSource();
                if (source != null) {
                    // The new value comes from flipping lightTheme, not from isChecked. The switch
                    // is then set to that flipped value, so the control and the page field end up
                    // matching.
                    source.lightTheme = !source.lightTheme;
                    lightSwitch.setChecked(source.lightTheme);
                }
            }
        });
        addBackButton();
    }
}
