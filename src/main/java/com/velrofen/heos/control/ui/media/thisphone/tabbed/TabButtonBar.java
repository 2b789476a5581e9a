/*
 * Builds a row of tab buttons inside a given LinearLayout, one for each SearchSource, and tracks
 * which one is selected. Each button's text view is tagged with the order it was added in. A click
 * reads that tag back, restyles every button and only then calls the listener, so the listener
 * sees the new selectedIndex. setSelectedIndex restyles without calling the listener. clearButtons
 * resets the tag counter but keeps selectedIndex, and release drops the container and listener, so
 * the bar cannot be used after it.
 */
package com.velrofen.heos.control.ui.media.thisphone.tabbed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.onesignal.R;

import app.browse2.ViewHandlerProvider;
import app.search.SearchSource;

import app.util.ResourceHelper;

public class TabButtonBar {

    public interface TabSelectionListener {
        void onTabSelected(int index);
    }

    /**
     * Index of the selected tab. It is not range-checked: a value with no matching button leaves
     * every button unselected.
     */
    private int selectedIndex;
    /**
     * Tag for the next button added. It starts at 0 and is reset only by clearButtons, so buttons
     * are numbered 0, 1, 2 in the order they were added.
     */
    private int nextIndex;
    private TabSelectionListener listener;
    private LinearLayout container;

    public TabButtonBar(LinearLayout container, TabSelectionListener listener) {
        this.container = container;
        this.listener = listener;
    }

    /**
     * Walks every child, not just the old and new selection, so buttons that were re-added also
     * get correct styling.
     */
    private void refreshSelection() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            TextView tv = (TextView) view.findViewById(R.id.text);
            styleButton(tv, (i == selectedIndex));
        }
    }

    private void styleButton(TextView tv, boolean selected) {
        tv.setSelected(selected);
        TextViewCompat.setTextAppearance(tv, (selected) ? com.velrofen.heos.phone.R.style.ButtonSelectorStyle_Selected : com.velrofen.heos.phone.R.style.ButtonSelectorStyle_Normal);
    }

    public void addButton(SearchSource source, boolean isFirst, boolean isLast) {
        View view = null;
        // isFirst is checked before isLast, so a lone button (both flags true) gets the left-edge
        // layout.
        if (isFirst) {
            view = ViewHandlerProvider.getInflater().inflate(com.velrofen.heos.phone.R.layout.generic_search_button_multi_left, null);
        } else if (isLast) {
            view = ViewHandlerProvider.getInflater().inflate(com.velrofen.heos.phone.R.layout.generic_search_button_multi_right, null);
        } else {
            view = ViewHandlerProvider.getInflater().inflate(com.velrofen.heos.phone.R.layout.generic_search_button_multi_middle, null);
        }

        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(source.getTitle());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unboxing relies on the Integer tag set further down in this method.
                TabButtonBar.this.setSelectedIndex((Integer) v.getTag());
                if (listener != null) {
                    listener.onTabSelected(selectedIndex);
                }
            }
        });
        textView.setTag(nextIndex);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Giving every button weight 1 makes them share the container's space equally.
        params.weight = 1.0F;
        view.setLayoutParams(params);
        // The side padding comes from the gap_screen dimension and goes on the container, not on
        // each button.
        int paddingPx = ResourceHelper.getResources().getDimensionPixelOffset(com.velrofen.heos.phone.R.dimen.gap_screen);
        container.addView(view);
        container.setPadding(paddingPx, 0, paddingPx, 0);
        nextIndex++;
    }

    public void clearButtons() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            view.setOnClickListener(null);
        }
        container.removeAllViews();
        nextIndex = 0;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void release() {
        clearButtons();
        container = null;
        listener = null;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        refreshSelection();
    }
}
