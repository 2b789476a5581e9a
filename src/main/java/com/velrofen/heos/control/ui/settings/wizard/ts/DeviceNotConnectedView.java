/*
 * Troubleshooting step shown when a device is not connected, filling the layout's bullet messages
 * in initViews and bind. initViews takes the shared TroubleshootFlow from WizardManager and sets
 * up back, close and continue buttons plus a help message whose http link is handled by
 * HelpLinkMovementMethod; bind then writes the device-specific bullet from the flow's reference
 * and name. Back, home and continue all route to the flow, and onCancel releases the references,
 * so it must follow initViews. NotConnectedPage is the screen entry that inflates this view.
 */
package com.velrofen.heos.control.ui.settings.wizard.ts;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.settings.quarara.HelpView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.html.LinkFormatter;
import app.setup.WizardManager;
import app.settings.SettingsScreen;
import app.util.AppInfo;
import app.util.ResourceHelper;
import app.util.TextFormat;

import java.util.Locale;

public class DeviceNotConnectedView extends BaseDataView {

    private TroubleshootFlow troubleshootController;
    private TextView nextButton;
    private TextView topMessageView;

    public DeviceNotConnectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isBound() {
        // Each call pops a wizard step before reporting the view as unbound.
        this.troubleshootController.popStep();
        return false;
    }

    @Override
    public void bind(BrowseItem bigItem) {
        super.bind(bigItem);
        String address = this.troubleshootController.getDeviceRef();
        String name = this.troubleshootController.getDeviceName();
        TextView msg4View = this.findViewById(R.id.msg4);
        String message;
        // Picks the message by which of reference and name are non-empty: both gives "ref (name)"
        // in the ref format, e.g. reference R1 and name Kitchen gives "R1 (Kitchen)"; only one
        // gives that value in its own format; neither gives the fixed none text.
        if (!TextFormat.isEmpty(name) && !TextFormat.isEmpty(address)) {
            String macAndName = String.format(Locale.getDefault(), "%s (%s)", address, name);
            message = String.format(Locale.getDefault(), this.getResources().getString(
                    R.string.troublesh_not_connected_message4b_ref), new Object[] {
                    macAndName });
        } else if (!TextFormat.isEmpty(name)) {
            message = String.format(Locale.getDefault(), this.getResources().getString(
                    R.string.troublesh_not_connected_message4b_name), new Object[] { name });
        } else if (!TextFormat.isEmpty(address)) {
            message = String.format(Locale.getDefault(), this.getResources().getString(
                    R.string.troublesh_not_connected_message4b_ref), new Object[] { address });
        } else {
            message = this.getResources().getString(
                    R.string.troublesh_not_connected_message4b_none);
        }
        // The bullet wrapper uses Locale.US while the message itself was formatted with the
        // default locale.
        msg4View.setText(String.format(Locale.US, "\u2022 %s", new Object[] { message }));
    }

    @Override
    public void onCancel() {
        this.troubleshootController = null;
        this.nextButton.setOnClickListener(null);
        this.nextButton = null;
        // Removes the custom movement method along with the other references; these fields are
        // dereferenced, so initViews must have run first.
        this.topMessageView.setMovementMethod(null);
        this.topMessageView = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        this.troubleshootController = WizardManager
                .findOrCreate(TroubleshootFlow.class);
        this.addBackButton();
        this.addCloseButton();
        this.nextButton = this.findViewById(R.id.next);
        this.nextButton.setText(R.string.continu_e);
        this.nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceNotConnectedView.this.troubleshootController.onContinue();
            }
        });
        this.topMessageView = this.findViewById(R.id.top_message);

        String topMessage = ResourceHelper.getString(R.string.troublesh_not_connected_found_message);
        // The link resource is merged into the message and the result parsed as HTML, which gives
        // the text its URLSpans.
        topMessage = LinkFormatter.formatLink(topMessage, ResourceHelper
                .getString(R.string.troublesh_talk_link));
        this.topMessageView.setText(Html.fromHtml(topMessage));
        int linkColor = ResourceHelper.getColor(R.color.defaultTextColor);
        this.topMessageView.setLinkTextColor(linkColor);
        // Passes the flow's auto-retry flag as the movement method's fromSettings value.
        this.topMessageView.setMovementMethod(new HelpLinkMovementMethod(this.troubleshootController.isAutoRetry()));

        Locale locale = Locale.US;
        String msg2Format = ResourceHelper.getString(R.string.troublesh_not_connected_message2);
        Locale defaultLocale = Locale.getDefault();
        // The OS name inserted into message 2 depends on whether the app runs on a Kindle Fire.
        String os = ResourceHelper.getString(AppInfo.isKindleFire() ? R.string.os_kindle : R.string.os_android);
        String msg2Text = String.format(defaultLocale, msg2Format, os);
        TextView msg2View = this.findViewById(R.id.msg2);
        msg2View.setText(String.format(locale, "\u2022 %s", msg2Text));

        TextView msg3View = this.findViewById(R.id.msg3);
        // Message 3 keeps its layout text and only gains the bullet prefix.
        msg3View.setText(String.format(locale, "\u2022 %s", msg3View.getText()
                .toString()));
    }

    @Override
    protected void goBack() {
        this.troubleshootController.popStep();
    }

    @Override
    protected void navigateHome() {
        this.troubleshootController.reportFalsePositives();
    }

    public static class NotConnectedPage extends SettingsScreen {
        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.troublesh_not_connected_title);
        }

        @Override
        public DeviceNotConnectedView getView() {
            // Inflates with no parent and runs initViews with the same layout id; binding is left
            // to the caller.
            DeviceNotConnectedView view = (DeviceNotConnectedView) this.createInflater()
                    .inflate(this.getLayoutId(), null);
            view.initViews(this.getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.settings_view_troubleshoot_not_connected;
        }

        @Override
        public int getWizardStepBit() {
            // Single-bit flag, 1 << 20, identifying this step to the wizard.
            return 1048576;
        }
    }

    /**
     * On a tap over an http link, calls HelpView.reportAnIssueWithSettings with the stored flag
     * and consumes the tap instead of letting LinkMovementMethod open the URL.
     */
    public static class HelpLinkMovementMethod extends LinkMovementMethod {
        private boolean fromSettings = false;

        public HelpLinkMovementMethod(boolean isFromSettings) {
            this.fromSettings = isFromSettings;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            int action = event.getAction();
            // Only finger-up is checked; other actions, and taps on spans not starting with http,
            // get the default link handling.
            if (action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts view coordinates to layout coordinates by removing padding and adding
                // scroll; a tap at x 50 with 10 px left padding and no scroll lands at layout x
                // 40.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // An empty range at the tapped offset returns the spans covering that character,
                // and only the first is checked.
                URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
                if (link.length != 0 && link[0].getURL().startsWith("http")) {
                    HelpView.reportAnIssueWithSettings(this.fromSettings);
                    return true;
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
