/*
 * Builds a row of equal-width tab buttons inside a given LinearLayout and tracks their indices.
 * addTab numbers each button from nextIndex. A click restyles the buttons through selectTab and
 * then reports the index to the listener. clearTabs resets the numbering so the tabs can be
 * rebuilt. After destroy the container is null, so no other method may be called.
 */
package com.velrofen.heos.control.ui.media.tabbed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import app.util.ResourceHelper;

import app.tabs.SubTabContent;

public class TabButtonBar {
    private OnTabSelectedListener listener;
    private int nextIndex;
    private LinearLayout container;

    public TabButtonBar(LinearLayout container) {
        this.container = container;
    }

    public void addTab(SubTabContent item, boolean first, boolean last) {
        View button;
        // Checks first before last, so a lone tab that is both uses the left layout.
        if (first) {
            button = ViewHandlerProvider.getInflater().inflate(R.layout.generic_search_button_multi_left, null);
        } else if (last) {
            button = ViewHandlerProvider.getInflater().inflate(R.layout.generic_search_button_multi_right, null);
        } else {
            button = ViewHandlerProvider.getInflater().inflate(R.layout.generic_search_button_multi_middle, null);
        }
        TextView buttonTextView = button.findViewById(com.onesignal.R.id.text);
        buttonTextView.setText(item.getTitle());
        // The listener captures the current index, so tabs must be added in display order for
        // click indices to match child positions.
        buttonTextView.setOnClickListener(new TabClickListener(nextIndex));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each tab gets weight 1, so the tabs sharing the row split its width evenly.
        buttonParams.weight = 1f;
        button.setLayoutParams(buttonParams);
        int horizontalPadding = ResourceHelper.getResources().getDimensionPixelOffset(R.dimen.gap_screen);
        container.addView(button);
        container.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        nextIndex++;

    }

    public void clearTabs() {
        // Clears click listeners on each direct child before removing the children, and resets the
        // numbering to zero for the next build.
        for (int i = 0; i < container.getChildCount(); ++i) {
            container.getChildAt(i).setOnClickListener(null);
        }
        container.removeAllViews();
        nextIndex = 0;
    }

    public void destroy() {
        clearTabs();
        container = null;
        listener = null;
    }

    public void selectTab(int index) {
        for (int i = 0; i < container.getChildCount(); ++i) {
            // An index outside the range of children leaves every tab unselected.
            boolean selected = i == index;
            TextView buttonTextView = container.getChildAt(i).findViewById(com.onesignal.R.id.text);
            buttonTextView.setSelected(selected);
            TextViewCompat.setTextAppearance(buttonTextView, selected ? R.style.ButtonSelectorStyle_Selected : R.style.ButtonSelectorStyle_Normal);
        }
    }

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private class TabClickListener implements View.OnClickListener {
        private int tabIndex;

        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View view) {
            // The tab is restyled before the listener runs, and it is restyled even when no
            // listener is set.
            selectTab(tabIndex);
            if (listener != null) {
                listener.onTabSelected(tabIndex);
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }
}
