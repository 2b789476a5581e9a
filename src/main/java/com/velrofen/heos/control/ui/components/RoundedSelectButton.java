/*
 * Inflates a rounded button layout into this view and fills its label, background and icon from
 * layout attributes, using android:text when the custom label attribute is empty. Any background
 * or icon that the attributes leave unset keeps the inflated layout's default. applySelectedState
 * switches the selected state, icon visibility and text style together.
 */
package com.velrofen.heos.control.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.velrofen.heos.phone.R;

import app.styles.ResourceIds;
import app.util.TextFormat;

public class RoundedSelectButton extends LinearLayout {

    private TextView label;
    private ImageView icon;
    private Context context;
    private boolean selected;
    private LinearLayout buttonLayout;

    private void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    private void setIconVisible(boolean visible) {
        // INVISIBLE keeps the icon's space, so the label does not shift when selection changes.
        icon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setButtonBackground(Drawable drawable) {
        buttonLayout.setBackground(drawable);
    }

    private void setTextStyle(boolean selected) {
        TextViewCompat.setTextAppearance(
                label,
                selected ? R.style.ButtonStyle_Bold_White : R.style.ButtonStyle
        );
    }

    /**
     * Apply custom style selections to the button.
     */
    public void applySelectedState(boolean value) {
        selected = value;
        // ViewGroup.setSelected also passes the state to child views, so selector drawables in the
        // inflated layout can react.
        setSelected(selected);
        setIconVisible(selected);
        setTextStyle(selected);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public RoundedSelectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout._button_rounded, this);

        label = findViewById(R.id.button_text);
        icon = findViewById(R.id.button_image);
        buttonLayout = findViewById(R.id.button_layout);

        // Read the attributes from the AttributeSet.
        TypedArray a = this.context.getTheme().obtainStyledAttributes(
                attrs,
                ResourceIds.StyleableIds.attrIdSet131,
                0,
                0);

        String labelVal;
        Drawable iconVal, backgroundVal;

        // Indices 0, 1 and 2 of the attribute set hold background, icon and label as read here.
        try {
            labelVal = a.getString(2);
            backgroundVal = a.getDrawable(0);
            iconVal = a.getDrawable(1);
        } finally {
            // TypedArrays are pooled and must be recycled even if a read throws.
            a.recycle();
        }

        // A layout gives the label as android:text (the ids above name no attribute of this build).
        if (TextFormat.isEmpty(labelVal)) {
            TypedArray t = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            labelVal = t.getString(0);
            t.recycle();
        }

        if (!TextFormat.isEmpty(labelVal)) {
            setLabel(labelVal);
        }

        // A null background or icon keeps whatever the inflated layout defines.
        if (backgroundVal != null) {
            setButtonBackground(backgroundVal);
        }

        if (iconVal != null) {
            setIcon(iconVal);
        }
    }
}
