/*
 * Builds a setup screen at bind time from whatever its SetupPresenter reports. initViews finds the
 * four fixed containers. bind adds close and back buttons, an image or a Lottie animation in the
 * frame, message lines, a button row and a bottom message, then registers the view as listener and
 * calls onShown. onRecycled stops a looping animation and detaches from the presenter, and
 * onCancel unhooks click listeners and drops view references.
 */
package com.velrofen.heos.control.ui.settings.wizard.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.util.TextFormat;
import app.util.AppInfo;

import app.wizard.SlotState;

public class SetupView extends BaseDataListView implements SetupPresenter.SetupListener
{
    private RelativeLayout frameLayout;
    private LinearLayout buttonBox;
    private LinearLayout messageBox;
    private LinearLayout bottomMessageBox;
    private AppCompatImageView imageView;
    private TextView bottomMessageView;
    private TextView[] buttons;
    private LottieAnimationView animationView;
    private SlotState animationData;

    public SetupView(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    @Override
    public int getBackgroundColorRes()
    {
        return R.drawable.view_background_setup;
    }

    @Override
    protected void goBack()
    {
        getSource().onPrimaryPressed();
    }

    @Override
    protected void navigateHome()
    {
        getSource().onSecondaryPressed();
    }

    @Override
    public boolean isBound()
    {
        // Each call runs the presenter's primary action and reports not bound.
        getSource().onPrimaryPressed();
        return false;
    }

    @Override
    public void bind(BrowseItem item)
    {
        super.bind(item);
        ImageView cb = getCloseButton();
        // The close button follows hasPosition: it is added if missing when true and removed if
        // present when false.
        if (getSource().hasPosition())
        {
            if (cb == null)
            {
                addCloseButton();
            }
        }
        else
        {
            if (cb != null)
            {
                removeCaptionButton(R.id.caption_close);
            }
        }
        String[] captions = getSource().getButtonLabels();
        // Both flags are computed before the image is placed, so addToFrame can anchor it above
        // the correct box.
        boolean hasButtons = captions != null && captions.length > 0;
        String bottomMessage = getSource().getBottomMessage();
        boolean hasBottomMessage = !TextFormat.isEmpty(bottomMessage);
        View listView = getListView();
        if (listView != null)
        {
            // The list is shown only when the presenter has items.
            listView.setVisibility( getSource().getItemCount() > 0 ? VISIBLE : GONE);
        }

        if (getSource().isExpandable())
        {
            addBackButton();
        }

        int bigGap = getResources().getDimensionPixelSize(R.dimen.gap_screen_large);
        int smallGap = getResources().getDimensionPixelSize(R.dimen.gap_screen_small);
        int gap = getResources().getDimensionPixelSize(R.dimen.gap_screen);
        int buttonHeight = getResources().getDimensionPixelSize(R.dimen.generic_height_button);
        Drawable image = getSource().getImage();
        // An image takes priority; animation data is requested only when getImage returns null.
        if ( image != null )
        {
            imageView = new AppCompatImageView(getContext());
            imageView.setScaleType(getSource().getScaleType());
            imageView.setImageDrawable(image);
            addToFrame(imageView, hasBottomMessage, hasButtons);
        }
        else
        {
            animationData = getSource().getAnimationData();
            if ( animationData != null )
            {
                animationView = new LottieAnimationView(getContext());
                animationView.setAnimation(animationData.getSlot());
                animationView.setScaleType(getSource().getScaleType());
                // An enabled slot loops forever (Lottie treats -1 as infinite), otherwise the
                // animation plays once; mode 1 restarts each loop.
                animationView.setRepeatCount(animationData.getEnabled() ? -1 : 0);
                animationView.setRepeatMode(1);
                addToFrame(animationView, hasBottomMessage, hasButtons);
                animationView.playAnimation();
            }
        }

        String[] messages = getSource().getMessages();
        if (messages != null && messages.length > 0)
        {
            for (String text : messages)
            {
                // Empty strings are skipped, so an array of only empty strings leaves the message
                // box visible but with no children.
                if (!TextFormat.isEmpty(text))
                {
                    TextView tv = new TextView(getContext());
                    tv.setText(text);
                    tv.setPadding(bigGap, gap, bigGap, 0);
                    // From API 23 the context-free setTextAppearance is used; older versions need
                    // the overload that takes a context.
                    if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.M))
                        tv.setTextAppearance(R.style.TextStyle_18);
                    else
                        tv.setTextAppearance(getContext(), R.style.TextStyle_18);
                    messageBox.addView(tv);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = getSource().getMessageGravity();
                    tv.setLayoutParams(params);
                    messageBox.setPadding(0, 0, 0, gap);
                }
            }
        }
        else
            messageBox.setVisibility(GONE);

        if ( hasButtons )
        {
            buttonBox.setOrientation( getSource().getButtonOrientation() );
            buttons = new TextView[captions.length];
            int i = 0;
            for ( String caption : captions )
            {
                buttons[i] = new TextView(getContext(), null, 0, R.style.HEOSButtonPrimary);
                buttons[i].setText(caption);
                // Each listener captures its own index copy, e.g. the second caption calls
                // onButtonPressed(1).
                int buttonIdx = i;
                buttons[i].setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        getSource().onButtonPressed(buttonIdx);
                    }
                });
                buttonBox.addView(buttons[i]);
                // The cast only works after addView, because LinearLayout assigns default
                // LinearLayout params to a child added without any.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttons[i].getLayoutParams();
                params.setMargins(smallGap, gap, smallGap, gap);
                params.height = buttonHeight;

                buttons[i].setPadding(smallGap, smallGap, smallGap, smallGap);
                ++i;
            }

        }
        else
            buttonBox.setVisibility(GONE);

        if ( hasBottomMessage )
        {
            bottomMessageView = new TextView(getContext());
            bottomMessageView.setText(bottomMessage);
            bottomMessageView.setPadding(gap, gap, gap, gap);
            if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.M))
                bottomMessageView.setTextAppearance(R.style.TextStyle_18);
            else
                bottomMessageView.setTextAppearance(getContext(), R.style.TextStyle_18);
            bottomMessageView.setOnClickListener( new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getSource().onBottomMessagePressed();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) bottomMessageBox.getLayoutParams();
            parentParams.bottomMargin = getSource().getBottomMessageGap();
            // The bottom message box sits above the button box and is lifted by the presenter's
            // bottom gap.
            parentParams.addRule(RelativeLayout.ABOVE, R.id.button_box);
            bottomMessageView.setLayoutParams(params);
            bottomMessageBox.addView(bottomMessageView);
            bottomMessageView.setGravity(getSource().getBottomMessageGravity());

        }
        // Registering last means setButtonEnabled calls made from onShown find the buttons already
        // built.
        getSource().setListener(this);
        getSource().onShown();
        requestLayout();

    }

    private void addToFrame(View childView, boolean hasBottomMessage, boolean hasButtons)
    {
        // The child fills the frame below the messages and above the bottom message if there is
        // one, otherwise above the buttons; with neither, it reaches the frame's bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.message_box);
        if ( hasBottomMessage )
            params.addRule(RelativeLayout.ABOVE, R.id.bottom_message_box);
        else if ( hasButtons )
            params.addRule(RelativeLayout.ABOVE, R.id.button_box);
        params.rightMargin = params.leftMargin = getSource().getSideGap();
        childView.setLayoutParams(params);
        int topGap = getSource().getTopGap();
        childView.setPadding(0, topGap, 0, topGap);

        // Index 0 puts the child first in drawing order, beneath the other frame children.
        frameLayout.addView(childView, 0);
    }

    @Override
    public void setButtonEnabled(int index, boolean enabled)
    {
        // Calls made before buttons exist, or with an index past the last button, are ignored.
        if ( buttons != null && buttons.length > index )
            buttons[index].setEnabled(enabled);
    }

    @Override
    public SetupPresenter getSource()
    {
        return (SetupPresenter) super.getSource();
    }

    @Override
    public void onCancel()
    {
        frameLayout.removeView(bottomMessageView);
        if ( bottomMessageView != null )
        {
            bottomMessageView.setOnClickListener(null);
            bottomMessageView = null;
        }

        messageBox.removeAllViews();
        messageBox = null;

        bottomMessageBox.removeAllViews();
        bottomMessageBox = null;

        // The button box is only emptied and released when buttons were created.
        if ( buttons != null )
        {
            for (TextView b : buttons)
            {
                b.setOnClickListener(null);
            }
            buttonBox.removeAllViews();
            buttonBox = null;
        }

        if (animationView != null)
        {
            animationView = null;
        }
        if ( imageView != null)
        {
            imageView.setImageDrawable(null);
            imageView = null;
        }

        frameLayout = null;

        super.onCancel();
    }

    @Override
    public void initViews(int layoutId)
    {
        super.initViews(layoutId);
        frameLayout = (RelativeLayout) findViewById(R.id.frame);
        buttonBox = (LinearLayout) findViewById(R.id.button_box);
        messageBox = (LinearLayout) findViewById(R.id.message_box);
        bottomMessageBox = (LinearLayout) findViewById(R.id.bottom_message_box);
    }

    @Override
    public void onRecycled()
    {
        // A looping animation gets a repeat count of 0 so it does not start new cycles. Clearing
        // the listener then makes notifyButtonEnabled a no-op.
        if ( animationData != null && animationData.getEnabled() )
            animationView.setRepeatCount(0);
        getSource().onDetached();
        getSource().setListener(null);
        super.onRecycled();
    }
}
