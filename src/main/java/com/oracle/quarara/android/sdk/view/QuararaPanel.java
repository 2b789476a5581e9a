package com.oracle.quarara.android.sdk.view;

import android.app.Activity;
import android.view.View;

import com.oracle.quarara.android.sdk.Bootstrap;
import com.oracle.quarara.android.sdk.interfaces.AbstractModule;
import com.oracle.quarara.android.sdk.modules.ModuleContext;

import java.io.IOException;

import org.json.JSONException;

/**
 * The on-screen panel of a session: it builds the popup once the UI config and its images are in,
 * follows the session actions sent by the bootstrap and sends the popup's clicks back to it by the
 * view's tag (taken from the cobrowse copy's QuararaPanel).
 */
public class QuararaPanel {
  private final ModuleContext moduleContext;
  private QuararaPopup quararaPopup;

  private final View.OnClickListener listener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          switch ((String) v.getTag()) {
            case Bootstrap.Tags.POPUP:
              show(false);
              break;
            case Bootstrap.Tags.BUTTON:
              quararaPopup.hideTC();
              moduleContext.connect();
              break;
            case Bootstrap.Tags.DISCONNECT:
              show(false);
              moduleContext.disconnect();
              break;
            default:
              break;
          }
        }
      };

  public QuararaPanel(ModuleContext moduleContext) {
    this.moduleContext = moduleContext;
  }

  /**
   * On BOOTSTRAP_CREATED the popup is made only with a loaded config, so its
   * images are queued before the bitmap download starts. Other actions need the built popup.
   */
  public void handleAction(String action, Object... data) {
    if (AbstractModule.Core2Modules.BOOTSTRAP_CREATED.equals(action)) {
      if (quararaPopup == null && moduleContext.hasGlobalParams()) {
        quararaPopup = new QuararaPopup(moduleContext);
      }
    } else if (AbstractModule.Core2Modules.BITMAPS_CACHED.equals(action)) {
      try {
        quararaPopup.init();
        quararaPopup.setOnClickListener(listener);
        quararaPopup.add();
        // Without terms to accept the session starts at once, as the terms' start button does.
        if (moduleContext.getParamString("V4LLPanel_TermsAndConditionsWindowText").isEmpty()) {
          moduleContext.connect();
        }
      } catch (JSONException | IOException e) {
        e.printStackTrace();
      }
    } else if (quararaPopup != null && quararaPopup.isInitialized()) {
      if (AbstractModule.Client2App.NUMBER_GENERATED.equals(action)) {
        quararaPopup.setPasscode((String) data[0]);
      } else if (AbstractModule.Client2App.VIEWER_CONNECTED.equals(action)) {
        quararaPopup.setConnected(true);
      } else if (AbstractModule.Client2App.STOP_SHARING.equals(action)) {
        quararaPopup.setConnected(false);
        show(false);
      } else if (AbstractModule.Client2App.RESET_ALL.equals(action)) {
        quararaPopup.resetAll();
      }
    }
  }

  /**
   * Moves the built popup onto the content of the given activity.
   */
  public void setActivity(Activity activity) {
    if (quararaPopup != null && quararaPopup.isInitialized()) {
      quararaPopup.setActivity(activity);
      quararaPopup.add();
    }
  }

  public void show(boolean visible) {
    if (quararaPopup != null && quararaPopup.isInitialized()) {
      quararaPopup.show(visible);
    }
  }
}
