/*
 * Shows a yes/no confirmation. The message pattern, its single argument and the icon all come from
 * an abstract ConfirmPresenter, and the two buttons forward to its onYesClicked and onNoClicked.
 * The presenter's getView inflates the layout and runs initViews, which wires the buttons once.
 * bind then fills in the text and image from the bound source. onCancel detaches both listeners
 * and clears the image.
 */
package com.velrofen.heos.control.ui.settings.wizard.ethernet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.settings.SettingsScreen;

import app.util.ResourceHelper;

import java.util.Locale;

public class ConfirmView extends BaseDataView {
    private TextView messageView;
    private View yesButton, noButton;

    private ImageView imageView;

    public ConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem data) {
        super.bind(data);

        // getMessageFormat supplies the pattern and getMessageArg its one argument. Formatting
        // uses the default locale, so any numbers follow the user's locale.
        messageView.setText(String.format(Locale.getDefault(),
                getSource().getMessageFormat(), getSource().getMessageArg()));

        imageView.setImageDrawable(getSource().getIcon());
    }

    @Override
    public ConfirmPresenter getSource() {
        return (ConfirmPresenter) super.getSource();
    }

    @Override
    public void onCancel() {
        noButton.setOnClickListener(null);
        noButton = null;

        yesButton.setOnClickListener(null);
        yesButton = null;

        // The drawable is cleared before the reference is dropped, so the presenter's icon is no
        // longer held by the widget.
        imageView.setImageDrawable(null);
        imageView = null;

        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        messageView = findViewById(com.onesignal.R.id.message);

        noButton = findViewById(R.id.no);
        // The handlers call getSource when clicked, so they reach whichever presenter is bound at
        // that moment.
        noButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getSource().onNoClicked();
            }
        });

        yesButton = findViewById(R.id.yes);
        yesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getSource().onYesClicked();
            }
        });

        imageView = findViewById(com.onesignal.R.id.image);
    }

    /**
     * Settings presenter.
     */
    public static abstract class ConfirmPresenter extends SettingsScreen {
        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.add_device);
        }

        @Override
        public ConfirmView getView() {
            final ConfirmView view =
                    (ConfirmView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());

            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_ethernet_confirm;
        }

        /**
         * Subclasses supply the pattern, its argument and the icon that bind reads.
         */
        public abstract String getMessageFormat();
        public abstract String getMessageArg();
        public abstract Drawable getIcon();

        /**
         * Called only from the two button listeners wired in initViews.
         */
        public abstract void onYesClicked();
        public abstract void onNoClicked();
    }
}
