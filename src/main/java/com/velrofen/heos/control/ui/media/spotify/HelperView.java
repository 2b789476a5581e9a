/*
 * Shows a helper page inside the browse view stack. initViews looks up the child views and wires
 * the opt-out switch and the open button. bind then fills in the labels and the link text, and
 * hides some messages depending on the selected player's sign-in state. bind uses
 * openSpotifyButton without a null check, so initViews must run first. The link line uses a custom
 * movement method that sends one internal link prefix to the voice-control tips menu instead of
 * following the URL. onCancel releases the switch and the button listener.
 */
package com.velrofen.heos.control.ui.media.spotify;

import Aios.Avs.Proto.Avs$SignInState;

import app.source.SpotifySource;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.control.ui.settings.tips.voice.TipsVoiceControlMenuView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import java.util.Locale;

import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.AnalyticsReporter;
import app.util.ButtonId;

import app.devices.PlayerManager;
import app.devices.PlayerController;
import app.devices.DeviceRegistry;
import app.util.DeviceController;

import app.html.LinkFormatter;
import app.devices.SoundbarDevice;

public class HelperView extends BaseDataView {

    private CustomSwitch optOutSwitch;
    /**
     * Starts false. The switch listener toggles it, and its inverse is stored as the show-helper
     * preference.
     */
    private boolean optedOut;
    private AutoFitTextView openSpotifyButton;
    private TextView firstMessage;
    private TextView secondMessage;
    private TextView thirdMessage;
    private TextView linkMessage;

    public HelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
        addCloseButton();
        // set button label depending on whether app installed
        PackageManager pm = ContextRegistry.getCurrentContext().getPackageManager();
        // A null launch intent means the queried package has no launchable activity on this
        // device, so the button offers to get the app rather than open it.
        if (pm.getLaunchIntentForPackage("com.spotify.music") == null) {
            openSpotifyButton.setText(ResourceHelper.getString(R.string.spotify_get));
        } else {
            openSpotifyButton.setText(ResourceHelper.getString(R.string.spotify_open));
        }
        // Layouts without the link view leave this field null. The three message views are
        // likewise optional and are null-checked below.
        if (linkMessage != null) {
            // The formatted link text goes through String.format with a fixed US locale and is
            // then parsed as HTML. Any anchor in it becomes a URLSpan, which
            // VoiceLinkMovementMethod inspects on touch.
            linkMessage.setText(
                    Html.fromHtml(String.format(Locale.US,
                            LinkFormatter.formatLink(ResourceHelper.getString(R.string.tips_avreceiver_voicecontrol_textview3),
                            ResourceHelper.getString(R.string.spotify_connect_link)))));
            linkMessage.setLinkTextColor(ResourceHelper.getColor(R.color.defaultTextColor));
            linkMessage.setMovementMethod(new VoiceLinkMovementMethod());
        }
        // When not signed in, the first two messages are hidden and the third is replaced with an
        // alternate string, leaving a shorter message set.
        if (!isSpotifySignedIn()) {
            if (firstMessage != null) {
                firstMessage.setVisibility(GONE);
            }
            if (secondMessage != null) {
                secondMessage.setVisibility(GONE);
            }
            if (thirdMessage != null) {
                thirdMessage.setText(ResourceHelper.getString(R.string.spotify_helper_up5));
            }
        }
    }

    /**
     * Returns true only when all of these hold: a player is selected, the registry knows its
     * device, that device reports built-in Avs, and its sign-in state is SIGN_IN_SIGNED_IN. Every
     * other case, including no selected player, yields false.
     */
    public boolean isSpotifySignedIn() {
        PlayerController pc = PlayerManager.getSelectedPlayer();
        if (pc != null) {
            SoundbarDevice pr = DeviceRegistry.getDevice(pc.getPlayerId());

            if (pr != null && pr.hasBuiltInAvs()) {
                Avs$SignInState state = pr.getSignInState();
                if (state == Avs$SignInState.SIGN_IN_SIGNED_IN) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCancel() {
        if (optOutSwitch != null) {
            optOutSwitch.release();
        }
        optOutSwitch = null;
        openSpotifyButton.setOnClickListener(null);
        openSpotifyButton = null;
        super.onCancel();
    }

    @Override
    public void initViews(int viewType) {
        super.initViews(viewType);
        optOutSwitch = (CustomSwitch) findViewById(R.id.spotify_opt_out);
        optOutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is flipped rather than copied from isChecked, and then pushed back to
                // the switch. The preference stores its inverse, so turning opt-out on stops the
                // helper from being shown.
                optedOut = !optedOut;
                optOutSwitch.setChecked(optedOut);
                AppPreferences.setShowSpotifyHelper(!optedOut);
            }
        });

        openSpotifyButton = (AutoFitTextView) findViewById(R.id.openSpotify);
        openSpotifyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsReporter.sendButtonTap(ButtonId.buttonSpotifyNext);
                // Records the tap for analytics first, then opens with an empty argument.
                SpotifySource.openSpotify("");
            }
        });

        firstMessage = (TextView) findViewById(R.id.message_1);
        secondMessage = (TextView) findViewById(R.id.message_2);
        thirdMessage = (TextView) findViewById(R.id.message_3);
        linkMessage = (TextView) findViewById(R.id.message_5);

    }

    /**
     * Intercepts taps on links whose URL starts with the internal prefix and opens the
     * voice-control tips menu in the view stack. All other touches and links fall back to the
     * standard LinkMovementMethod behaviour.
     */
    private class VoiceLinkMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point from view coordinates to layout coordinates by
                // subtracting padding and adding scroll. For example, a tap at x=120 with 20px
                // left padding and no scroll lands at layout x=100.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Returns only the spans that cover the exact character under the finger. When
                // several overlap, only the first is checked.
                URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
                if (link.length != 0) {
                    String lnk = link[0].getURL();
                    if (lnk.startsWith("custom_link_internal")) {
                        ViewHandlerProvider.pushView(new TipsVoiceControlMenuView.VoiceControlTipsMenu().setPosition(getSourceId()));
                        // Consuming the event stops the default handler from also trying to open
                        // the internal URL.
                        return true;
                    }
                }
            }

            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
