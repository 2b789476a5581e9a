/*
 * A preview screen that stacks a Lottie animation and a caption for each model name and image key,
 * all using the page's selected LED state. The page's selectModel maps each model to an animation
 * resource. Leaving the screen through back or isBound runs the page's completion attachment and
 * then schedules an exit on the main thread.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.settings.SetupAnimationsListPage;
import app.util.UiThread;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.ModelState;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class SetupAnimationsListView extends BaseDataView {
    /**
     * Holds the animation and caption views; found in initViews and emptied in onCancel.
     */
    private LinearLayoutCompat listContainer;

    public SetupAnimationsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uses the image key "Default"; models that have a second look are also added through
     * addModelItemWithImage.
     */
    private void addModelItem(ModelState.SideLedState ledState, String modelName) {
        addModelItemWithImage(ledState, modelName, "Default");
    }

    /**
     * Builds a ModelState with the model chosen at the discovered-model step and the given image
     * key, then asks the page for its animation resource. A result of 0 or less adds nothing,
     * neither animation nor caption.
     */
    private void addModelItemWithImage(ModelState.SideLedState ledState, String modelName, String imageKey) {
        ModelState modelState = new ModelState();
        modelState.setSelection(ModelState.ModelStep.DISCOVERED_MODEL, modelName);
        modelState.setCurrentKey(imageKey);
        int modelRes = getSource().selectModel(modelState, ledState);
        if (modelRes > 0) {
            // Add view to show lottie animation
            final LottieAnimationView lottieView = new LottieAnimationView(getContext());

            lottieView.setAnimation(modelRes);
            lottieView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Selectable pages loop the animation forever; otherwise a repeat count of 0 plays it
            // once.
            lottieView.setRepeatCount(getSource().selectable ? LottieDrawable.INFINITE : 0);
            lottieView.setRepeatMode(LottieDrawable.RESTART);

            LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            // Layout params are set after addView, replacing the container's defaults, so each
            // animation is full width with a normal gap below it.
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.gap_screen);
            listContainer.addView(lottieView);
            lottieView.setLayoutParams(layoutParams);
            lottieView.playAnimation();

            // Add text view with the model name
            final TextView textView = new TextView(getContext());
            textView.setTextAppearance(getContext(), R.style.text_wizard_message_normal);
            // The caption shows name and key, for example "model: HS1" for a model shown with key
            // HS1.
            textView.setText(String.format(Locale.US, "%s: %s", modelName, imageKey));
            textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

            LinearLayoutCompat.LayoutParams textViewLayoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            // The larger bottom margin under the caption separates one model's pair from the next.
            textViewLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.gap_screen_huge2);
            listContainer.addView(textView);
            textView.setLayoutParams(textViewLayoutParams);
        }
    }

    /**
     * Called here as the exit hook, not as a query. It runs the page's completion attachment,
     * posts tryExit to the main thread so the exit happens after the current call returns, and
     * always reports false.
     */
    @Override
    public boolean isBound() {
        getSource().runCompletionAttachment();
        UiThread.postOnMain(new Runnable() {
            @Override
            public void run() {
                ViewHandlerProvider.tryExit();
            }
        });
        return false;
    }

    @Override
    public void bind(final BrowseItem item) {
        // Each call appends one animation and caption pair per entry in this fixed list, in order.
        // Some models appear twice, once with the default key and once with HS1.
        super.bind(item);
        addModelItem(getSource().selectedModel, "Denon Home 150");
        addModelItem(getSource().selectedModel, "Denon Home 250");
        addModelItem(getSource().selectedModel, "Denon Home 350");
        addModelItem(getSource().selectedModel, "Denon DHT-S516H");
        addModelItem(getSource().selectedModel, "Denon DHT-S716H");
        addModelItem(getSource().selectedModel, "Denon Home Sound Bar 550");
        addModelItem(getSource().selectedModel, "Denon DSW-1H");
        addModelItem(getSource().selectedModel, "Denon Home Subwoofer");
        addModelItem(getSource().selectedModel, "Marantz MODEL 40n");
        addModelItem(getSource().selectedModel, "Studio 3D Mini");
        addModelItem(getSource().selectedModel, "HEOS 1");
        addModelItemWithImage(getSource().selectedModel, "HEOS 1", "HS1");
        addModelItem(getSource().selectedModel, "HEOS 3");
        addModelItemWithImage(getSource().selectedModel, "HEOS 3", "HS1");
        addModelItem(getSource().selectedModel, "HEOS 5");
        addModelItemWithImage(getSource().selectedModel, "HEOS 5", "HS1");
        addModelItem(getSource().selectedModel, "HEOS 7");
        addModelItemWithImage(getSource().selectedModel, "HEOS 7", "HS1");
        addModelItem(getSource().selectedModel, "HEOS Bar");
        addModelItem(getSource().selectedModel, "HEOS HomeCinema");
        addModelItemWithImage(getSource().selectedModel, "HEOS HomeCinema", "HS1");
        addModelItem(getSource().selectedModel, "HEOS Amp");
        addModelItemWithImage(getSource().selectedModel, "HEOS Amp", "HS1");
        addModelItem(getSource().selectedModel, "HEOS Link");
        addModelItemWithImage(getSource().selectedModel, "HEOS Link", "HS1");
        addModelItem(getSource().selectedModel, "HEOS AVR");
        addModelItem(getSource().selectedModel, "HEOS Subwoofer");
        // The last entries use the localized default device name as the model name.
        String deviceDefaultNameString = getResources().getString(R.string.device_name_default);
        addModelItem(getSource().selectedModel, deviceDefaultNameString);
        addModelItemWithImage(getSource().selectedModel, deviceDefaultNameString, "HS1");
    }

    @Override
    public SetupAnimationsListPage getSource() {
        return (SetupAnimationsListPage) super.getSource();
    }

    @Override
    public void onCancel() {
        // Removing the child views stops the animations from staying attached to the container
        // before the reference is dropped.
        listContainer.removeAllViews();
        listContainer = null;
        super.onCancel();
    }

    @Override
    public void initViews(int flags) {
        super.initViews(flags);
        listContainer = (LinearLayoutCompat) findViewById(R.id.frame);
        addBackButton();
    }

    /**
     * Back goes through isBound, so it also runs the completion attachment before leaving.
     */
    protected void onNavigateBack() {
        isBound();
    }

}
