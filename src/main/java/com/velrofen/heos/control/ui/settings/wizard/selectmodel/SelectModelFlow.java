/*
 * Drives the add-device model picker as a setup part: it pushes one SelectStep for each catalogue
 * level and records every pick in a shared ModelState. A leaf pick reaches advance, which may
 * insert a model-page step or a power-up step and then calls runSetupMethod. runSetupMethod hands
 * the ModelState to the BLE, analog, WPS or Ethernet flow, or pushes the quick setup guide step.
 * popStep clears the selection of the level being left. createBrandWebsiteStep reuses the same
 * list screen to open a brand web page instead of recording a choice.
 */
package com.velrofen.heos.control.ui.settings.wizard.selectmodel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.res.ResourcesCompat;

import com.velrofen.heos.control.ui.settings.wizard.analog.AnalogSetupStep;
import com.velrofen.heos.control.ui.settings.wizard.ble.BleSetupFlow;
import com.velrofen.heos.control.ui.settings.wizard.common.SetupPresenter;
import com.velrofen.heos.control.ui.settings.wizard.ethernet.EthernetWizardStep;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.pages.PageHolder;
import app.pages.PageStack;
import app.setup.ComputeTask;
import app.setup.WizardManager;
import app.setup.WizardStep;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.OneSignalHelper;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;
import app.wizard.BrandLookup;
import app.wizard.SelectHsModelPage;
import app.wizard.SlotState;
import setupflow.SetupPart;
import ui.wps.WpsSetupFlow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectModelFlow extends SetupPart {

    /**
     * Catalogue keys. The root array sits under "Brands", and SelectModelScreen reads a row's
     * children under STEP_NAMES[next.ordinal()], so this order must follow ModelStep: brand rows
     * hold "Categories" and category rows hold "Models".
     */
    public static final String[] STEP_NAMES = {"Brands", "Categories", "Models", "MAX"};

    /**
     * Indexed by ModelStep ordinal. The 0 for MODEL_SELECTED means that level's title comes from
     * the chosen category.
     */
    private final int[] stepTitles = {
            R.string.select_model_brand_msg,
            R.string.select_model_category_msg,
            0
    };

    /**
     * Parallel to categoryLabels: the marker at an index gets the string at the same index.
     */
    private final String[] categoryMarkers = {
            "_SPEAKER_",
            "_SOUNDBAR_",
            "_AVR_",
            "_AMP_PREAMP_",
            "_SUBWOOFER_"
    };

    private final int[] categoryLabels = {
            R.string.select_model_map_speaker,
            R.string.select_model_map_soundbar,
            R.string.select_model_map_avr,
            R.string.select_model_map_amps,
            R.string.select_model_map_sub
    };

    /**
     * Builds a terminal brand list whose rows open that brand's web page through a VIEW intent and
     * then leave. When the brand lookup returns 0, the URL falls back to a fixed brand URL string.
     * Callbacks that would record a selection are left empty.
     */
    public static SelectModelScreen createBrandWebsiteStep() {
        final BrandLookup brands = new BrandLookup();
        final JSONArray objects = loadModelJson();
        return new SelectModelScreen(ModelState.ModelStep.BRAND, objects) {
            @Override
            public Runnable createItemAction(final ModelState.ModelStep step, final String label) {
                // Only brand rows get this action, and any other step gets the base class's null,
                // which keeps the default row action.
                if (step == ModelState.ModelStep.BRAND) {
                    return new Runnable() {
                        @Override
                        public void run() {
                            int resIdentifier = brands.getBrandUrl(label);
                            if (resIdentifier == 0) {
                                resIdentifier = R.string.brand_url_denon;
                            }
                            String url = ResourceHelper.getString(resIdentifier);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            ViewHandlerProvider.dispatchIntent(intent);
                            // The exit is posted to the main thread so that it runs after the
                            // intent has been dispatched.
                            UiThread.postOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    ViewHandlerProvider.tryExit();
                                }
                            });
                        }
                    };
                }
                return super.createItemAction(step, label);
            }

            @Override
            public void onVariantsLoaded(String key, String[] variants) {
            }

            @Override
            public void onSubSelection(ModelState.ModelStep step, JSONArray data) {

            }

            @Override
            public void onCancel() {
                ViewHandlerProvider.tryExit();
            }

            @Override
            public void onSkip() {

            }

            @Override
            public void onItemSelected(ModelState.ModelStep step, String label) {

            }

            @Override
            public void onSelectionComplete() {
            }

            @Override
            public boolean isTerminal() {
                return true;
            }

            @Override
            public int getWizardStepBit() {
                return 0;
            }

            @Override
            public String getTitle() {
                return ResourceHelper.getString(R.string.brand_websites);
            }
        };
    }

    /**
     * Parses the catalogue stored in preferences. On any exception it falls back to the bundled
     * raw resource, and it returns null if that fails too. A root without "Brands" yields null
     * without any exception.
     */
    public static JSONArray loadModelJson() {
        try {
            String content = AppPreferences.getSelectModelJson();
            return parseModelJson(content);
        } catch (Exception e) {
            AppLog.logMessage("SelectModel", "Error parsing:", e);
            try {
                String content = ResourceHelper.readRawResource(R.raw.select_model);
                return parseModelJson(content);
            } catch (Exception backupError) {
                AppLog.logMessage("SelectModel", "Error parsing local backup:", backupError);
                return null;
            }
        }
    }

    private static JSONArray parseModelJson(String content) throws JSONException {
        JSONObject objRoot = new JSONObject(content);
        return objRoot.optJSONArray(STEP_NAMES[0]);
    }

    /**
     * A category that matches no marker, including null, gets the amps label.
     */
    private int getCategoryLabel(String category) {
        for (int idx = 0; idx < categoryMarkers.length; ++idx) {
            if (TextFormat.equalsIgnoreCaseNonEmpty(category, categoryMarkers[idx])) {
                return categoryLabels[idx];
            }
        }
        return R.string.select_model_map_amps;
    }

    @Override
    public int getWizardOwnerId() {
        return 2097152;
    }

    /**
     * Chooses the setup method from the current variant, after any "WAC" skip. Each method branch
     * runs a task that finds or creates the target flow, attaches modelState, points the cursor at
     * that method and starts it. This flow then finishes. On Android before M, BLE is passed over:
     * for {"BLE", "WPS"} the cursor moves on and WPS is started. "QSG" pushes the guide step and
     * leaves this flow open.
     */
    private void runSetupMethod() {
        String variant = modelState.getCurrentVariant();
        if(modelState.getSelection(ModelState.ModelStep.MODEL_SELECTED) != null) {
            // Reports the chosen model name as a trigger, but only once a model has been selected.
            OneSignalHelper.addTrigger("add_device_selected_model", modelState.getSelection(ModelState.ModelStep.MODEL_SELECTED));
        }
        if(TextFormat.equalsIgnoreCaseNonEmpty(variant, "BLE")) {
            if(AppInfo.isSdkAtLeast(Build.VERSION_CODES.M)) {
                runTask(new ComputeTask() {
                    @Override
                    public int compute() {
                        BleSetupFlow setup = WizardManager.findOrCreate(BleSetupFlow.class);
                        setup.putAttachment(R.id.attachment_model_info, modelState);
                        modelState.selectVariant("BLE");
                        setup.startSelection();
                        return 2;
                    }
                });
                finish();
                return;
            } else {
                modelState.advanceVariant();
                variant = modelState.getCurrentVariant();
            }
        }

        if(TextFormat.equalsIgnoreCaseNonEmpty(variant, "Analog")) {
            runTask(new ComputeTask() {
                @Override
                public int compute() {
                    AnalogSetupStep.runWithRecordPermission(new Runnable() {
                        @Override
                        public void run() {
                            AnalogSetupStep analog = WizardManager.findOrCreate(AnalogSetupStep.class);
                            analog.putAttachment(R.id.attachment_model_info, modelState);
                            modelState.selectVariant("Analog");
                            analog.goAddDevice();
                        }
                    });
                    return 2;
                }
            });
            finish();
            return;
        }
        if(TextFormat.equalsIgnoreCaseNonEmpty(variant, "WPS")) {
            runTask(new ComputeTask() {
                @Override
                public int compute() {
                    WpsSetupFlow wps = WizardManager.findOrCreate(WpsSetupFlow.class);
                    wps.putAttachment(R.id.attachment_model_info, modelState);
                    modelState.selectVariant("WPS");
                    wps.startWps();
                    return 2;
                }
            });
            finish();
            return;
        }
        if(TextFormat.equalsIgnoreCaseNonEmpty(variant, "Ethernet")) {
            runTask(new ComputeTask() {
                @Override
                public int compute() {
                    EthernetWizardStep setup = WizardManager.findOrCreate(EthernetWizardStep.class);
                    setup.putAttachment(R.id.attachment_model_info, modelState);
                    modelState.selectVariant("Ethernet");
                    setup.showModelPicker();
                    return 2;
                }
            });
            finish();
            return;
        }
        if(TextFormat.equalsIgnoreCaseNonEmpty(variant, "QSG")) {
            pushStep(new SetupGuideStep());
        }
        AppLog.logInfo("SelectModel", "No setup method found");
    }

    public void setCurrentKey(String type) {
        modelState.setCurrentKey(type);
    }

    /**
     * Returns what PageStack.applyTo returns for a handler that stops at the first model picker
     * page it meets, whether SelectModelScreen or SelectHsModelPage.
     */
    public static boolean isSelectModelActive() {
        return PageStack.applyTo(null, new PageHolder() {
            @Override
            public void handle(BrowseItem dm) {
                if (dm instanceof SelectModelScreen || dm instanceof SelectHsModelPage) {
                    stop();
                }
            }
        });
    }

    /**
     * Guide screen shown for the "QSG" method. The image depends on the brand check and the
     * category: within the matching brand, "_AVR_" gets one image and every other category a
     * second one, and all other brands share a third.
     */
    private class SetupGuideStep extends WizardStep {

        /**
         * The two strings are resolved once, when the step object is built.
         */
        private final String[] qsgMessages = {
                ResourceHelper.getString(R.string.select_model_qsg_title),
                ResourceHelper.getString(R.string.select_model_qsg_msg)
        };

        @Override
        public void show() {
            String selectionCategory = modelState.getSelection(ModelState.ModelStep.CATEGORY);
            final int imageRes;
            if(modelState.isMarantzBrand()) {
                if(TextFormat.equalsIgnoreCaseNonEmpty(selectionCategory, "_AVR_")) {
                    imageRes = R.drawable.setup_marantz_qsg_avr_2022;
                } else {
                    imageRes = R.drawable.setup_marantz_qsg_hifi_2022;
                }
            } else {
                imageRes = R.drawable.setup_denon_qsg_2022;
            }
            ViewHandlerProvider.pushView(new SetupGuideView.SetupGuidePresenter() {
                @Override
                public String[] getMessages() {
                    return qsgMessages;
                }

                @Override
                public int getImageResId() {
                    return imageRes;
                }

                @Override
                public void goBack() {
                    // Back pops only this step, while next and done both end the whole flow.
                    SelectModelFlow.this.popStep();
                }


                @Override
                public void onNext() {
                    SelectModelFlow.this.goBack();
                }

                @Override
                public void onDone() {
                    finish();
                }

                @Override
                public int getWizardStepBit() {
                    return SelectModelFlow.this.getWizardOwnerId();
                }
            });
        }

        @Override
        public String getName() {
            return "SelectModel:SetupGuide";
        }
    }

    /**
     * Plug-in prompt. onButtonPressed starts the brand level with a freshly loaded catalogue, the
     * primary action pops this step, and the secondary action ends the flow.
     */
    private class PowerOnStep extends WizardStep {

        @Override
        public void show() {
            ViewHandlerProvider.pushView(new SetupPresenter() {
                @Override
                public String[] getMessages() {
                    return new String[]{ResourceHelper.getString(R.string.ble_power_on_message_1)};
                }

                @Override
                public Drawable getImage() {
                    return ResourcesCompat.getDrawable(ResourceHelper.getResources(), R.drawable.icon_plug_in_device, null);
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.next)};
                }

                @Override
                public void onPrimaryPressed() {
                    SelectModelFlow.this.popStep();
                }

                @Override
                public void onSecondaryPressed() {
                    SelectModelFlow.this.goBack();
                }

                @Override
                public int getWizardStepBit() {
                    return SelectModelFlow.this.getWizardOwnerId();
                }

                @Override
                public void onButtonPressed(int button) {
                    SelectModelFlow.this.showSelectStep(ModelState.ModelStep.BRAND, loadModelJson());
                }

                @Override
                public String getBottomMessage() {
                    return "";
                }

                @Override
                public void onBottomMessagePressed() {

                }
            });
        }

        @Override
        public String getName() {
            return "SelectModel:PowerOn";
        }
    }

    /**
     * Asks the user to bring the model named by getModelName out of standby, using the
     * plug-from-standby animation. A button press calls advance, which from this step goes
     * straight to runSetupMethod.
     */
    private class PowerUpFromStandbyStep extends WizardStep {

        @Override
        public void show() {
            ViewHandlerProvider.pushView(new SetupPart.StepDialog() {
                @Override
                public String[] getMessages() {
                    return new String[]{String.format(Locale.getDefault(), ResourceHelper.getString(R.string.oled_power_up_msg1), SelectModelFlow.this.getModelName())};
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.next)};
                }

                @Override
                public Drawable getImage() {
                    return null;
                }

                @Override
                public SlotState getAnimationData() {
                    return SelectModelFlow.this.getRawAnimation(ModelState.SideLedState.SIDE_PLUG_FROM_STANDBY, false);
                }

                @Override
                public void onPrimaryPressed() {
                    SelectModelFlow.this.popStep();
                }

                @Override
                public void onButtonPressed(int button) {
                    SelectModelFlow.this.advance();
                }

                @Override
                public void onSecondaryPressed() {
                    SelectModelFlow.this.goBack();
                }
            });
        }

        @Override
        public String getName() {
            return "SelectModel:PowerUpFromStandby";
        }
    }

    /**
     * Shows the separate model page used when the variants include an "HS1" list. advance from
     * this step runs the setup method.
     */
    private static class SelectHsStep extends WizardStep {
        @Override
        public void show() {
            ViewHandlerProvider.pushView(new SelectHsModelPage());
        }

        @Override
        public String getName() {
            return "SelectModel:SelectHS";
        }
    }

    /**
     * One catalogue level: step is the level being chosen and content is its array of rows.
     */
    private class SelectStep extends WizardStep {
        private final ModelState.ModelStep step;
        private final JSONArray content;
        private final List<String> titles = new ArrayList<>();

        /**
         * Steps below stepTitles.length get one title. BRAND and CATEGORY use fixed strings, while
         * MODEL_SELECTED derives its title from the category, so the category must already be
         * selected when this step is built. Later steps get no title.
         */
        public SelectStep(ModelState.ModelStep step, JSONArray content) {
            this.step = step;
            this.content = content;
            int titleRes = step.ordinal();
            if (titleRes < stepTitles.length) {
                titleRes = stepTitles[titleRes];
                if (titleRes > 0) {
                    titles.add(ResourceHelper.getString(titleRes));
                } else {
                    titleRes = getCategoryLabel(modelState.getSelection(ModelState.ModelStep.CATEGORY));
                    titles.add(ResourceHelper.getString(titleRes));
                }
            }
        }

        @Override
        public void show() {
            ViewHandlerProvider.pushView(new SelectModelScreen(step, content) {
                @Override
                public int getRequestCode() {
                    if (SelectStep.this.step == ModelState.ModelStep.BRAND) {
                        return 49;
                    }
                    return super.getRequestCode();
                }

                // Loaded variants go into modelState, a deeper level pushes another SelectStep,
                // and a leaf pick ends in advance.
                @Override
                public void onVariantsLoaded(String key, String[] variants) {
                    modelState.putVariants(key, variants);
                }

                @Override
                public void onSubSelection(ModelState.ModelStep step, JSONArray data) {
                    SelectModelFlow.this.showSelectStep(step, data);
                }
                @Override
                public void onCancel() {
                    SelectModelFlow.this.popStep();
                }

                @Override
                public void onSkip() {
                    SelectModelFlow.this.goBack();
                }

                @Override
                public void onItemSelected(ModelState.ModelStep step, String label) {
                    SelectModelFlow.this.setSelection(step, label);
                }
                @Override
                public void onSelectionComplete() {
                    SelectModelFlow.this.advance();
                }

                @Override
                public boolean isTerminal() {
                    return false;
                }
            }.setTitles(titles));
        }

        @Override
        public String getName() {
            return "SelectModel:SelectStep";
        }

        public ModelState.ModelStep getStep() {
            return step;
        }
    }

    /**
     * From a SelectStep, a stored "HS1" list leads to SelectHsStep on Android M or newer and
     * straight to runSetupMethod otherwise. Without it, front-panel models first get the standby
     * step. From the HS step or the standby step it runs the setup method, and from any other step
     * it does nothing.
     */
    public void advance() {
        WizardStep step = currentStep();
        if (step instanceof SelectStep) {
            if (modelState.hasKey("HS1")) {
                if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.M)) {
                    pushStep(new SelectHsStep());
                } else {
                    runSetupMethod();
                }
            } else {
                if (isFrontPanelModel()) {
                    pushStep(new PowerUpFromStandbyStep());
                } else {
                    runSetupMethod();
                }
            }
        } else if (step instanceof SelectHsStep || step instanceof PowerUpFromStandbyStep) {
            runSetupMethod();
        }
    }


    @Override
    public void finishSetup(boolean complete) {
        finish();
    }

    /**
     * Ends the whole flow rather than stepping back, and always returns false.
     */
    public boolean goBack() {
        finish();
        return false;
    }

    /**
     * Clears the selection of the level being left, so that a pick that was backed out never
     * lingers. Clearing MODEL_SELECTED this way also empties the variant lists.
     */
    @Override
    public boolean popStep() {
        WizardStep step = currentStep();
        if (step instanceof SelectStep) {
            SelectStep select = (SelectStep) step;
            modelState.setSelection(select.getStep(), null);
        }
        return super.popStep();
    }

    public void showSelectStep(ModelState.ModelStep step, JSONArray content) {
        pushStep(new SelectStep(step, content));
    }

    public void showPowerOn() {
        pushStep(new PowerOnStep());
    }

    @Override
    protected ModelState getSelectedModel() {
        return modelState;
    }

    public void setSelection(ModelState.ModelStep step, String value) {
        modelState.setSelection(step, value);
    }

    @Override
    public String getModelName() {
        return modelState.getSelection(ModelState.ModelStep.MODEL_SELECTED);
    }

    /**
     * Shared by every inner step and passed as an attachment to whichever setup flow
     * runSetupMethod starts.
     */
    private final ModelState modelState = new ModelState();
}
