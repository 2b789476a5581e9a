/*
 * Shows a ListContainer's pages as a tab bar above a content area. bind rebuilds the tabs from the
 * source, restores the stored selection and attaches that page's content. Tab clicks then come
 * back through onTabSelected, which attaches the chosen page. The selected index lives in the
 * source, so it survives rebinding. initViews must run before bind; onRecycled detaches the
 * content and the listener, and onCancel destroys the bar.
 */
package com.velrofen.heos.control.ui.media.tabbed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.ViewContainer;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.tabs.ListContainer;
import app.tabs.SubTabContent;

public class SubTabRequestContainerView extends BaseDataView implements TabButtonBar.OnTabSelectedListener {
    private ViewContainer container;
    private TabButtonBar tabBar;
    private LinearLayout buttonBar;

    public SubTabRequestContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
        ListContainer tabs = getSource();
        int count = tabs.getPageCount();
        int index = tabs.getSelectedIndex();
        // With one page or none the bar is hidden, though the tabs are still built.
        buttonBar.setVisibility(count > 1 ? VISIBLE : GONE);
        tabBar.clearTabs();
        SubTabContent page;
        for (int i = 0; i < count; ++i) {
            // These position flags choose the end-cap layouts. A single page is both first and
            // last and gets the left one.
            boolean first = i == 0;
            boolean last = i == (count - 1);
            page = tabs.getPage(i);
            tabBar.addTab(page, first, last);
        }
        tabBar.selectTab(index);
        tabBar.setListener(this);
        // Called directly because selectTab only updates the tabs' appearance and never fires the
        // listener.
        onTabSelected(index);
    }

    @Override
    public ListContainer getSource() {
        return (ListContainer) super.getSource();
    }

    @Override
    public void onTabSelected(int index) {
        getSource().setSelectedIndex(index);
        SubTabContent page = getSource().getPage(index);
        if (page != null) {
            ViewHandlerProvider.attach((BaseItem) page, container);
        }
    }

    @Override
    public void onCancel() {
        tabBar.destroy();
        tabBar = null;
        buttonBar = null;
        container = null;
        super.onCancel();
    }

    @Override
    public void initViews(int viewType) {
        super.initViews(viewType);
        container = (ViewContainer) findViewById(R.id.animator);
        addBackButton();
        buttonBar = (LinearLayout) findViewById(R.id.button_bar);
        tabBar = new TabButtonBar(buttonBar);
    }

    @Override
    public void onRecycled() {
        tabBar.setListener(null);
        ViewHandlerProvider.detach(container);
        super.onRecycled();
    }
}
