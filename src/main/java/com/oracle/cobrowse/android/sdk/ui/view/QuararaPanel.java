/*
 * Mediates between a CobrowsePanelListener and two child views, a PanelView button and a
 * QuararaPopup. Both are constructed with a reference to this object, and its package-private
 * getters hand out bitmaps, strings, numbers, the context and UI-thread posting, all read from the
 * PanelModel given by setPanelModel. The lifecycle runs createLLPanel, then initLLPanel, then
 * setupLLPanel (called directly or through a second createLLPanel), and each step reports CREATED,
 * INITIALIZED or READY to the listener. A failure in either of the first two steps drops both
 * views so that creation can be retried. Connection events update the button and the popup
 * together, and tcShown tracks whether the terms view is still up.
 */
package com.oracle.cobrowse.android.sdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.ui.view.controller.PanelModel;
import com.oracle.cobrowse.android.sdk.ui.view.interfaces.CobrowsePanelListener;
import com.oracle.cobrowse.android.sdk.ui.view.util.Utility;

import java.io.IOException;

import org.json.JSONException;

public class QuararaPanel {
  private PanelView quararaButton;
  private QuararaPopup quararaPopup;
  /**
   * Starts true and is cleared only by hideTC, once the model records that the terms were
   * accepted; showTC sets it back to true.
   */
  private boolean tcShown = true;
  private PanelModel panelModel;
  private final CobrowsePanelListener observer;

  /**
   * One listener is shared by the clickable child views and dispatches on each view's String tag.
   * The popup tag raises onShowButton, the button tag onConnect, the disconnect tag onDisconnect
   * and the terms tag onShowPopup. A null tag makes the switch throw NullPointerException, and a
   * non-String tag fails the cast with ClassCastException.
   */
  private final View.OnClickListener listener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          switch ((String) v.getTag()) {
            case "LL_POPUP_TAG_021337":
              if (observer != null) {
                observer.onShowButton();
              }
              break;
            case "LL_BUTTON_TAG_011337":
              if (observer != null) {
                observer.onConnect();
              }
              break;
            case "LL_DISCONNECT_TAG_031337":
              if (observer != null) {
                observer.onDisconnect();
              }
              break;
            case "LL_TERMS_CONDITIONS_051337":
              if (observer != null) {
                observer.onShowPopup();
              }
              break;
            default:
              break;
          }
        }
      };

  public QuararaPanel(CobrowsePanelListener o) {
    observer = o;
  }

  /**
   * Acts only when the model records acceptance and the terms are still marked shown, so repeated
   * calls change nothing further; requires panelModel to be set.
   */
  private void hideTC() {
    if (panelModel.isTcAccepted() && tcShown) {
      quararaPopup.hideTC();
      tcShown = false;
    }
  }

  /**
   * Returning to the terms view also puts both child views back into the disconnected state; does
   * nothing if the terms are already marked shown.
   */
  private void showTC() {
    if (!tcShown) {
      tcShown = true;
      quararaButton.setConnected(false);
      quararaPopup.setConnected(false);
    }
  }

  /**
   * With both views already present, construction is skipped and only the attach step runs. If
   * either constructor throws IllegalArgumentException, both fields are nulled so no half-built
   * pair is kept, and a later call starts over.
   */
  public void createLLPanel() {
    if (quararaButton != null && quararaPopup != null) {
      // Already created, so only run the setup.
      setupLLPanel();
    } else {
      try {
        Logger.debug("Creating Quarara Panel");
        quararaButton = new PanelView(this);
        quararaPopup = new QuararaPopup(this);
        if (observer != null) {
          observer.onUpdatePanelState(State.CREATED);
        }
      } catch (IllegalArgumentException e) {
        Logger.printStackTrace(e);
        quararaButton = null;
        quararaPopup = null;
      }
    }
  }

  void denyRemoteControl() {
    if (observer != null) {
      observer.onRemoteControlDeny();
    }
  }

  /**
   * Every enqueueBitmap overload silently does nothing when no model is set; this one uses a
   * transform built from the builder's defaults.
   */
  void enqueueBitmap(String bitmapName) {
    PanelModel model = this.panelModel;
    if (model != null) {
      model.enqueueBitmap(bitmapName, BitmapCache.BitmapTransform.builder().build());
    }
  }

  /**
   * Unlike the string getters, a missing bitmap is an error: an absent model and a cache miss both
   * end in IllegalArgumentException.
   */
  Bitmap getBitmap(String bitmapName) throws IllegalArgumentException {
    PanelModel model = this.panelModel;
    Bitmap bitmap = null;
    if (model != null) {
      bitmap = model.getBitmap(bitmapName);
    }
    if (bitmap == null) {
      throw new IllegalArgumentException("Bitmap not found or BitmapCache is not ready");
    }
    return bitmap;
  }

  /**
   * The context-dependent helpers below all route through here, so a missing model and a model
   * without a context surface as the same IllegalArgumentException.
   */
  public Context getContext() throws IllegalArgumentException {
    PanelModel model = this.panelModel;
    Context context = null;
    if (model != null) {
      context = model.getContext();
    }
    if (context == null) {
      throw new IllegalArgumentException(
          "Context is null, please don't forget to call QuararaManager.setContext()");
    }
    return context;
  }

  /**
   * The context must be an Activity, or the cast throws ClassCastException; a fresh DisplayMetrics
   * is filled from the window's default display.
   */
  public DisplayMetrics getDisplayMetrics() throws IllegalArgumentException {
    Activity activity = (Activity) this.getContext();
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    return metrics;
  }

  BitmapDrawable getDrawableBitmap(String bitmapName) throws IllegalArgumentException {
    PanelModel model = this.panelModel;
    BitmapDrawable bitmap = null;
    if (model != null) {
      bitmap = model.getBitmapDrawable(bitmapName);
    }
    if (bitmap == null) {
      throw new IllegalArgumentException("Bitmap not found or BitmapCache is not ready");
    }
    return bitmap;
  }

  /**
   * getContext().getResources() is evaluated before the download arguments, so with no model this
   * throws IllegalArgumentException before any download starts. The URL is the grid server path
   * followed by path; for example, "srv/" and "a.png" give "srv/a.png".
   */
  Drawable getDrawableFromGrid(String path) throws IOException {
    return new BitmapDrawable(
        getContext().getResources(), Utility.downloadBitmap(getGridServerPath() + path, getDisplayMetrics()));
  }

  /**
   * A missing model or key yields 0, so callers cannot tell an absent value from a stored zero.
   */
  float getFloatValue(String key) throws IllegalArgumentException {
    PanelModel model = this.panelModel;
    Float value = null;
    if (model != null) {
      value = model.getFloatValue(key);
    }
    return value == null ? 0 : value;
  }

  /**
   * Both server-path getters return an empty string rather than null when no model is set.
   */
  String getGridServerPath() {
    PanelModel model = this.panelModel;
    return model == null ? "" : model.getGridServer();
  }

  String getMainServerPath() {
    PanelModel model = this.panelModel;
    return model == null ? "" : model.getMainServer();
  }

  /**
   * An absent model or key returns an empty string; getStringValue below behaves identically.
   */
  public String getMessage(String key) throws IllegalArgumentException {
    String msg = null;
    PanelModel model = this.panelModel;
    if (model != null) {
      msg = model.getStringValue(key);
    }
    if (msg == null) {
      return "";
    }
    return msg;
  }

  String getStringValue(String key) throws IllegalArgumentException {
    String value = null;
    PanelModel model = this.panelModel;
    if (model != null) {
      value = model.getStringValue(key);
    }
    if (value == null) {
      return "";
    }
    return value;
  }

  void grantRemoteControl() {
    if (observer != null) {
      observer.onRemoteControlGrant();
    }
  }

  /**
   * If createLLPanel has not succeeded, the thrown IllegalArgumentException is caught like any
   * build failure. Listeners are attached only after build and init complete. Any caught exception
   * nulls both views, so createLLPanel must run again before a retry.
   */
  public void initLLPanel() {
    try {
      if (quararaButton == null || quararaPopup == null) {
        throw new IllegalArgumentException("initLLPanel called before createLLPanel");
      }
      Logger.debug("Initializing Quarara Panel");
      quararaButton.build();
      quararaPopup.init();
      quararaButton.setClickListener(listener);
      quararaPopup.setOnClickListener(listener);
      if (observer != null) {
        observer.onUpdatePanelState(State.INITIALIZED);
      }
    } catch (IllegalArgumentException | JSONException | IOException e) {
      Logger.printStackTrace(e);
      quararaButton = null;
      quararaPopup = null;
    }
  }

  boolean isPasscodeReceived() {
    PanelModel model = this.panelModel;
    return model != null && model.hasPasscode();
  }

  public boolean isTcShown() {
    return this.tcShown;
  }

  /**
   * A null runnable is rejected up front; otherwise the runnable is posted through the Activity,
   * which runs it at once when already on the UI thread.
   */
  void runOnUiThread(Runnable runnable) throws IllegalArgumentException {
    if (runnable == null) {
      throw new IllegalArgumentException("Runnable cannot be null");
    }
    Activity activity = (Activity) getContext();
    activity.runOnUiThread(runnable);
  }

  /**
   * Needs the model and both views in place. Hides the terms view first, marks both views
   * connected, then asks the listener to show the button.
   */
  public void setAgentConnected() {
    Logger.debug("Agent connected");
    hideTC();
    quararaButton.setConnected(true);
    quararaPopup.setConnected(true);
    if (observer != null) {
      observer.onShowButton();
    }
  }

  /**
   * Hides the terms view if it was accepted, then calls resetAll on the popup.
   */
  public void setConnectingState() {
    hideTC();
    quararaPopup.resetAll();
  }

  /**
   * Clearing tcAccepted means a later hideTC leaves the terms view up until acceptance is recorded
   * again in the model.
   */
  public void setDisconnected() {
    Logger.debug("Disconnecting");
    panelModel.setTcAccepted(false);
    quararaButton.setConnected(false);
    quararaPopup.setConnected(false);
    if (observer != null) {
      observer.onShowButton();
    }
  }

  public void setInitialState() {
    showTC();
  }

  /**
   * The same generated number is shown on the button and set as the popup's passcode.
   */
  public void setNumberGenerated(String number) {
    Logger.debug("Co-browse session is ready, waiting for agent...");
    hideTC();
    quararaButton.setNumber(number);
    quararaPopup.setPasscode(number);
  }

  public void setPanelModel(PanelModel model) {
    panelModel = model;
  }

  /**
   * Does nothing until both views exist. Each view is attached only if its own init or build step
   * completed, yet READY is reported whenever both views exist.
   */
  public void setupLLPanel() {
    if (quararaButton == null || quararaPopup == null) {
      return;
    }
    Logger.debug("Setup Quarara Panel");
    if (quararaPopup.isInitialized()) {
      quararaPopup.add();
    }
    if (quararaButton.isBuilt()) {
      quararaButton.attachToContent();
    }
    if (observer != null) {
      observer.onUpdatePanelState(State.READY);
    }
  }

  /**
   * A missing key also counts as empty, because getStringValue maps null to an empty string.
   */
  public boolean shouldShowTC() {
    // If the string is empty, do not show popup to get user consent
    return !getStringValue("V4LLPanel_TermsAndConditionsWindowText").isEmpty();
  }

  /**
   * Posts to the UI thread, so it needs an Activity context. Nothing changes unless the button is
   * built and the popup is initialized. BUTTON shows only the button, POPUP shows only the popup,
   * and visible=false hides both; for example, show(true, POPUP) hides the button and shows the
   * popup.
   */
  public void show(final boolean visible, final PanelMode mode) {
    runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            synchronized (this) {
              if (quararaButton != null
                  && quararaButton.isBuilt()
                  && quararaPopup != null
                  && quararaPopup.isInitialized()) {
                if (visible && mode == PanelMode.BUTTON) {
                  quararaButton.setVisible(true);
                  quararaPopup.show(false);
                } else if (visible && mode == PanelMode.POPUP) {
                  quararaButton.setVisible(false);
                  quararaPopup.show(true);
                } else {
                  quararaButton.setVisible(false);
                  quararaPopup.show(false);
                }
              }
            }
          }
        });
  }

  void startActivity(Intent intent) throws IllegalArgumentException {
    getContext().startActivity(intent);
  }

  /**
   * Unlike getMessage(key), a missing value yields defaultValue, while a stored empty string is
   * still returned as is.
   */
  public String getMessage(String key, String defaultValue) {
    String msg = null;
    PanelModel model = this.panelModel;
    if (model != null) {
      msg = model.getStringValue(key);
    }
    if (msg != null) {
      return msg;
    } else {
      return defaultValue;
    }
  }

  /**
   * Passes the size bounds into the cache's transform; applying them is left to the cache.
   */
  void enqueueBitmap(String bitmapName, int maxWidth, int maxHeight) {
    PanelModel model = this.panelModel;
    if (model != null) {
      model.enqueueBitmap(
              bitmapName, BitmapCache.BitmapTransform.builder().maxWidth(maxWidth).maxHeight(maxHeight).build());
    }
  }

  /**
   * Also passes the filtering and fixed-dimension flags into the transform for the cache to apply.
   */
  void enqueueBitmap(
          String bitmapName, int maxWidth, int maxHeight, boolean filtered, boolean fixedDimensions) {
    PanelModel model = this.panelModel;
    if (model != null) {
      model.enqueueBitmap(
              bitmapName,
              BitmapCache.BitmapTransform.builder()
                      .maxWidth(maxWidth)
                      .maxHeight(maxHeight)
                      .filtered(filtered)
                      .fixedDimensions(fixedDimensions)
                      .build());
    }
  }

  /**
   * Sent through onUpdatePanelState in the order CREATED, INITIALIZED, READY as the lifecycle
   * steps succeed.
   */
  public enum State {
    NONE,
    CREATED,
    INITIALIZED,
    READY;
  }

  public enum PanelMode {
    BUTTON,
    POPUP;
  }
}
