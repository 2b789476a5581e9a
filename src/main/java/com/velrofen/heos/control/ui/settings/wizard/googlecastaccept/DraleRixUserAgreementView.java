/*
 * User agreement page for Google Cast: it builds a footer with privacy-policy and terms-of-service
 * links and offers accept and decline buttons. Accept calls acceptAgreement straight away. Decline
 * first shows a notice whose one button starts nothing and whose other calls beginAccept. Taps on
 * http links in the footer are caught by AgreementLinkMovement and routed to openWebLink instead
 * of the default link handling.
 */
package com.velrofen.heos.control.ui.settings.wizard.googlecastaccept;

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
import com.velrofen.heos.phone.R;

import app.cast.CastAcceptController;
import app.setup.WizardManager;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.ResourceHelper;
import app.util.TextFormat;

import java.util.Locale;

public class DraleRixUserAgreementView extends BaseDataView
{

    @SuppressWarnings("unused")
    private View declineView;
    private View acceptView;
    @SuppressWarnings("unused")
    private CastAcceptController controller;

    public DraleRixUserAgreementView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean isBound()
    {
        return false;
    }

    @Override
    public void onCancel()
    {
        controller = null;
        acceptView.setOnClickListener(null);
        acceptView = null;
        declineView.setOnClickListener(null);
        declineView = null;
        super.onCancel();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void initViews(int viewType)
    {
        super.initViews(viewType);

        TextView textView = (TextView) findViewById(R.id.footermessage);
        // Each link is the html_link template filled with a URL and its visible text. Both links
        // are then placed into the acceptance sentence and parsed with Html.fromHtml into
        // URLSpans.
        String privacyPolicyLink = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.html_link), ResourceHelper.getString(R.string.google_cast_privacy_policy_url), ResourceHelper.getString(R.string.google_cast_privacy_policy));
        String termsOfServiceLink = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.html_link), ResourceHelper.getString(R.string.google_cast_terms_of_service_url), ResourceHelper.getString(R.string.google_cast_terms_of_service));
        textView.setText(Html.fromHtml(String.format(Locale.getDefault(), ResourceHelper.getString(R.string.google_cast_user_agreement_acceptance_info), privacyPolicyLink, termsOfServiceLink)));
        // Without a LinkMovementMethod the spans would not react to taps; this subclass replaces
        // their default opening.
        textView.setMovementMethod(new AgreementLinkMovement());

        acceptView = findViewById(R.id.accept);
        acceptView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                controller.acceptAgreement();
            }
        });

        declineView = findViewById(R.id.decline);
        declineView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String title = ResourceHelper.getString(R.string.google_cast_decline_dialog_title);
                String message = ResourceHelper.getString(R.string.google_cast_decline_dialog_msg);
                Notice errorNotice = new Notice(title, message);
                String buttonTitle = ResourceHelper.getString(R.string.google_cast_decline_dialog_button_negative);
                // This button gets a bare ButtonListener with no override, so selecting it starts
                // nothing here.
                errorNotice.addAction(new AlertButton(buttonTitle, new AlertButton.ButtonListener(), AlertButton.ButtonType.POSITIVE));
                String acceptButtonTitle = ResourceHelper.getString(R.string.google_cast_decline_dialog_button_positive);
                // Choosing this one goes back into the accept flow through beginAccept.
                errorNotice.addAction(new AlertButton(acceptButtonTitle, new AlertButton.ButtonListener() {
                    @Override
                    public void onSelected() {
                        controller.beginAccept();
                    }
                }, AlertButton.ButtonType.NEGATIVE));
                ErrorController.showError(errorNotice);
            }
        });

        controller = WizardManager.findOrCreate(CastAcceptController.class);
    }

    /**
     * Non-static inner class so it can reach the enclosing view's controller.
     */
    public class AgreementLinkMovement extends LinkMovementMethod
    {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event)
        {
            int action = event.getAction();
            // Only a finger lift is handled here; downs and moves go to LinkMovementMethod
            // unchanged.
            if (action == MotionEvent.ACTION_UP)
            {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // The touch point is moved into text-layout coordinates by removing padding and
                // adding scroll. For example, x=50 with 10 px left padding and a scroll of 0 gives
                // 40.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-length range at the tapped character returns the spans covering it, and
                // the first one wins if several overlap.
                URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
                if (link.length != 0)
                {
                    URLSpan clickedSpan = link[0];
                    String url = clickedSpan.getURL();

                    // Non-http links fall through to the default handling below.
                    if (url.startsWith("http"))
                    {
                        String label;
                        // Any http link other than the privacy-policy URL is labelled as the terms
                        // of service.
                        if (TextFormat.equalsIgnoreCaseNonEmpty(url, ResourceHelper.getString(R.string.google_cast_privacy_policy_url)))
                        {
                            label = ResourceHelper.getString(R.string.google_cast_privacy_policy);
                        }
                        else
                        {
                            label = ResourceHelper.getString(R.string.google_cast_terms_of_service);
                        }
                        controller.openWebLink(label, url, false);
                        // Returning true consumes the lift so LinkMovementMethod does not also
                        // open the link.
                        return true;
                    }
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }

}
