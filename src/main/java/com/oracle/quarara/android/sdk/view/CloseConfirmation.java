/*
 * Builds a hidden confirmation overlay with a centered message above a row holding a no button, a
 * spacer and a yes button; texts, colors, sizes and fonts all come from ModuleContext keys. The
 * constructor registers the two button backgrounds with the shared BitmapCache. init creates the
 * view tree with this object as its root, and addParmas then applies the styling and tags the yes
 * button. The no button only hides the overlay. The yes button, once wired by setOnClickListener,
 * hides it and either forwards the click or minimizes the popup.
 */
package com.oracle.quarara.android.sdk.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oracle.quarara.android.sdk.Bootstrap;
import com.oracle.quarara.android.sdk.helpers.IdGenerator;
import com.oracle.quarara.android.sdk.helpers.Util;
import com.oracle.quarara.android.sdk.modules.ModuleContext;

import java.io.IOException;

/**
 * Confirmation view shown before ending a quarara session. init() must run before addParams(),
 * because addParams styles the views that init() creates and would otherwise hit null fields.
 */
public class CloseConfirmation extends RelativeLayout implements UIView {

  private TextView closeConfirmationText = null;
  private Button negativeButton = null;
  private Button positiveButton = null;
  private RelativeLayout layout = null;
  private ModuleContext moduleContext;
  /**
   * Shared cache taken from the ModuleContext; addParmas reads back the two bitmaps registered in
   * the constructor.
   */
  private BitmapCache bitmapCache;

  public CloseConfirmation(ModuleContext moduleContext) {
    super(moduleContext.getContext());
    this.moduleContext = moduleContext;
    this.bitmapCache = moduleContext.getBitmapCache();
    // Both backgrounds are registered here, before any styling, so addParmas can fetch them by
    // name when it builds the button state lists.
    bitmapCache.addBitmap("V4LLPanel_CloseConfirmButton_background");
    bitmapCache.addBitmap("V4LLPanel_CloseConfirmButton_background_hover");
  }

  @Override
  public void addParmas(DisplayMetrics displayMetrics) throws IOException {
    // The border is 2dp converted to pixels and truncated to int; for example, 2dp at density 2.0
    // gives 4px. The corner radius of 5 is passed straight through as pixels. mutate() keeps this
    // drawable's state separate from any other drawable sharing its constant state.
    GradientDrawable shape = new GradientDrawable();
    shape.setShape(GradientDrawable.RECTANGLE);
    shape.mutate();
    shape.setStroke(
        (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics),
        Utility.getColor(moduleContext.getMessage("V4LLPanel_DisconnectConfirmWindow_border_color")));
    shape.setColor(Utility.getColor(moduleContext.getMessage("V4LLPanel_DisconnectConfirmWindow_background_color")));
    shape.setCornerRadius(5);
    Utility.setBackground(layout, shape);

    closeConfirmationText.setText(moduleContext.getMessage("V4LLPanel_DisconnectConfirmWindow_text"));
    closeConfirmationText.setTextSize(moduleContext.getValue("V4LLPanel_DisconnectConfirmWindow_text_font_size"));
    closeConfirmationText
        .setTextColor(Utility.getColor(moduleContext.getMessage("V4LLPanel_DisconnectConfirmWindow_text_color")));

    // The weight and style values are OR-ed into one style int and applied to a serif typeface;
    // the buttons use the same scheme further down.
    int style =
        Utility.getFontWeight(
            moduleContext.getMessage("V4LLPanel_DisconnectConfirmWindow_text_font_weight"))
            | Utility.getFontStyle(moduleContext.getMessage("V4LLPanel_DisconnectConfirmWindow_text_font_style"));
    closeConfirmationText.setTypeface(Typeface.create(Typeface.SERIF, style));

    negativeButton.setTextSize(moduleContext.getValue("V4LLPanel_CloseConfirmButton_text_font_size"));
    negativeButton.setText(moduleContext.getMessage("V4LLPanel_CloseConfirmButton_text_no"));
    BitmapDrawable negativeButtonNormalDrawable =
        bitmapCache.getDrawableBitmap(getResources(), "V4LLPanel_CloseConfirmButton_background");

    positiveButton.setTextSize(moduleContext.getValue("V4LLPanel_CloseConfirmButton_text_font_size"));
    positiveButton.setText(moduleContext.getMessage("V4LLPanel_CloseConfirmButton_text_yes"));
    BitmapDrawable positiveButtonNormalDrawable =
        bitmapCache.getDrawableBitmap(getResources(), "V4LLPanel_CloseConfirmButton_background_hover");

    // A StateListDrawable uses the first entry that matches, so the empty state set, which matches
    // every state, must be added last. Pressed or focused shows the hover image, and every other
    // state shows the normal background.
    StateListDrawable positiveButtonStates = new StateListDrawable();
    positiveButtonStates.addState(new int[] {android.R.attr.state_pressed}, positiveButtonNormalDrawable);
    positiveButtonStates.addState(new int[] {android.R.attr.state_focused}, positiveButtonNormalDrawable);
    positiveButtonStates.addState(new int[] {}, negativeButtonNormalDrawable);
    Utility.setBackground(positiveButton, positiveButtonStates);

    // The no button reuses the same two drawables in the same order, so both buttons look alike in
    // every state.
    StateListDrawable negativeButtonStates = new StateListDrawable();
    negativeButtonStates.addState(new int[] {android.R.attr.state_pressed}, positiveButtonNormalDrawable);
    negativeButtonStates.addState(new int[] {android.R.attr.state_focused}, positiveButtonNormalDrawable);
    negativeButtonStates.addState(new int[] {}, negativeButtonNormalDrawable);
    Utility.setBackground(negativeButton, negativeButtonStates);

    // This tag is what the panel's shared click listener uses to send onDisconnect, so it must
    // match the string QuararaPanel switches on.
    positiveButton.setTag(Bootstrap.Tags.DISCONNECT);
    int closeConfirmButtonStyle =
        Utility.getFontWeight(
            moduleContext.getMessage("V4LLPanel_CloseConfirmButton_text_font_weight"))
            | Utility.getFontStyle(moduleContext.getMessage("V4LLPanel_CloseConfirmButton_text_font_style"));
    positiveButton.setTypeface(Typeface.create(Typeface.SERIF, closeConfirmButtonStyle));
    negativeButton.setTypeface(Typeface.create(Typeface.SERIF, closeConfirmButtonStyle));

    // The states and colors arrays are matched by index: pressed and focused text take the hover
    // color, and the empty set, again last, takes the normal text color.
    int[][] states =
        new int[][] {
            new int[] {android.R.attr.state_pressed},
            new int[] {android.R.attr.state_focused},
            new int[] {}};
    int[] colors =
        new int[] {
            Utility.getColor(moduleContext.getMessage("V4LLPanel_CloseConfirmButton_hover_text_color")),
            Utility.getColor(moduleContext.getMessage("V4LLPanel_CloseConfirmButton_hover_text_color")),
            Utility.getColor(moduleContext.getMessage("V4LLPanel_CloseConfirmButton_text_color"))
        };

    // One ColorStateList serves both buttons.
    ColorStateList buttonColors = new ColorStateList(states, colors);
    positiveButton.setTextColor(buttonColors);
    negativeButton.setTextColor(buttonColors);
  }

  /**
   * Throws until init() has run, because layout is assigned only there.
   */
  public View getView() throws IllegalStateException {
    if (layout == null) {
      throw new IllegalArgumentException(
          "Internal layout is null, please don't forget to call init() before getLayout()");
    }
    return layout;
  }

  /**
   * Must be called exactly once: the non-null layout doubles as the already-initialized marker, so
   * a second call throws IllegalStateException. The context must be an Activity, or the cast
   * fails.
   */
  public void init() {
    if (layout != null) {
      throw new IllegalStateException("Don't call init() twice!");
    }
    Activity activity = (Activity) moduleContext.getContext();

    // The overlay is its own root, so getView returns this same object after init.
    layout = this;
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layout.setLayoutParams(layoutParams);

    closeConfirmationText = new TextView(activity);
    // The generated id is needed so the button row can be placed BELOW this text; a view without
    // an id cannot anchor that rule.
    closeConfirmationText.setId(IdGenerator.generateViewId());
    RelativeLayout.LayoutParams closeConfirmationTextParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    closeConfirmationTextParams.setMargins(0, Util.dpToPx(50), 0, 0);
    closeConfirmationText.setLayoutParams(closeConfirmationTextParams);
    closeConfirmationText.setPadding(
            Util.dpToPx(10), 0, Util.dpToPx(10), 0);
    closeConfirmationText.setGravity(Gravity.CENTER);
    layout.addView(closeConfirmationText);

    LinearLayout buttonsLayout = new LinearLayout(activity);
    RelativeLayout.LayoutParams buttonsLayoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    buttonsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    buttonsLayoutParams.addRule(RelativeLayout.BELOW, closeConfirmationText.getId());
    buttonsLayoutParams.setMargins(0, Util.dpToPx(20), 0, 0);
    buttonsLayout.setPadding(0, 0, 0, Util.dpToPx(30));
    buttonsLayout.setLayoutParams(buttonsLayoutParams);

    // One 103x40dp params object is shared by both buttons, giving them equal fixed sizes.
    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(Util.dpToPx(103), Util.dpToPx(40));

    // A 10dp-wide, zero-height spacer separates the buttons in the horizontal row, which runs no,
    // spacer, yes from left to right.
    View delimeter = new View(activity);
    delimeter.setLayoutParams(new ViewGroup.LayoutParams(Util.dpToPx(10), Util.dpToPx(0)));

    negativeButton = new Button(activity);
    negativeButton.setLayoutParams(buttonParams);
    negativeButton.setPadding(0, 0, 0, 0);
    // The no button only hides the overlay and reports nothing to any listener.
    negativeButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            layout.setVisibility(View.GONE);
          }
        });
    buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
    buttonsLayout.addView(negativeButton);
    buttonsLayout.addView(delimeter);

    positiveButton = new Button(activity);
    positiveButton.setLayoutParams(buttonParams);
    positiveButton.setPadding(0, 0, 0, 0);
    buttonsLayout.addView(positiveButton);

    layout.addView(buttonsLayout, buttonsLayoutParams);
    // Starts GONE, and nothing in this class sets it visible again.
    layout.setVisibility(View.GONE);
  }

  /**
   * Needs init() first, because positiveButton is created there. The overlay is hidden before
   * deciding what to do. If the popup reports its terms view is not shown, the click, carrying the
   * tag set in addParmas, goes to listener; otherwise the popup is minimized and listener is not
   * called.
   */
  public void setOnClickListener(final View.OnClickListener listener, final QuararaPopup popup) {
    positiveButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            layout.setVisibility(View.GONE);
            if (!popup.isTCShown()) {
              listener.onClick(v);
            } else {
              popup.minimizePanel();
            }
          }
        });
  }
}
