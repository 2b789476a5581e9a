/*
 * Shows the items of an ItemListPage source in a list view from the inflated layout, and hands
 * each tap to the tapped item's own action. initViews finds the list and sets the click listener.
 * bind attaches the lazily built adapter, the empty view and a scroll listener, and restores the
 * saved scroll position. onRecycled saves that position back into the source and drops the
 * adapter, and onCancel detaches the listeners. Subclasses react to scrolling through onListScroll
 * and onListScrollStateChanged, and can supply empty text or a different list through
 * findListView.
 */
package com.velrofen.heos.control.ui;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ItemAdapter;
import app.browse2.ItemListPage;
import app.ui.item.ListItem;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataListView extends BaseDataView implements AdapterView.OnItemClickListener
{
    /**
     * Set by initViews and cleared by onCancel; the methods that call on it check it for null
     * first.
     */
    private AbsListView listView;
    /**
     * Built on the first getAdapter call while the view is active, and reset to null in onRecycled
     * so the next bind builds it again from the current items.
     */
    private ArrayAdapter<ListItem> adapter;

    public BaseDataListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Base Methods
    ///////////////////////////////////////////////////////////////////////////

    public void addItem(ListItem item)
    {
        // With no source the item is dropped; the adapter is not notified here, onVarietyChanged
        // does that.
        ItemListPage source = getSource();

        if (source != null) {
            source.addItem(item);
        }
    }

    public void clearItems()
    {
        ItemListPage source = getSource();

        if (source != null) {
            source.clear();
        }
    }

    /**
     * Wraps the list from getItems, which is a fresh empty list when there is no source.
     */
    public ArrayAdapter<ListItem> createAdapter()
    {
        final List<ListItem> items = getItems();

        return new ItemAdapter(getContext(), items);
    }

    protected AbsListView findListView()
    {
        return (ListView)findViewById(R.id.list);
    }

    protected ArrayAdapter<ListItem> getAdapter()
    {
        // While the view is not active no adapter is built and null is returned, which bind passes
        // straight to setAdapter.
        if (adapter == null && isActive()) {
            adapter = createAdapter();
        }

        return adapter;
    }

    public String getEmptyText()
    {
        return "";
    }

    public List<ListItem> getItems()
    {
        ItemListPage source = getSource();

        if (source != null) {
            return source.getItems();
        }

        // A new list on each call, so adding to it never reaches a source; isEmpty reports true in
        // this case.
        return new ArrayList<>();
    }

    protected AbsListView getListView()
    {
        return listView;
    }

    @Override
    public ItemListPage getSource()
    {
        return (ItemListPage)super.getSource();
    }

    public boolean isEmpty()
    {
        final List<ListItem> items = getItems();

        return items.isEmpty();
    }

    protected void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    protected void onListScrollStateChanged()
    {
    }

    protected void recycleListView(ListView list)
    {
        final List<View> removedViews = new ArrayList<>();

        // reclaimViews gathers the list's children and its recycled views into removedViews, so
        // each can be handed to recycleView before the adapter is detached.
        list.reclaimViews(removedViews);
        if (removedViews.size() > 0) {
            for (View view : removedViews) {
                recycleView(view);
            }
        }

        list.setAdapter(null);
    }

    public void onVarietyChanged()
    {
        // Inactive views skip the refresh; an active view may build its adapter here for the first
        // time.
        if (isActive()) {
            ArrayAdapter<ListItem> adapter = getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void removeItem(int itemIndex)
    {
        final ListItem item = adapter.getItem(itemIndex);
        getAdapter().remove(item);
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Base Class Overrides
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCancel()
    {
        if (listView != null) {
            listView.setOnItemClickListener(null);
            listView.setOnScrollListener(null);
            listView = null;
        }

        super.onCancel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        final Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            final ListItem item = (ListItem)adapter.getItem(position);

            // Taps on disabled items are ignored.
            if (item.isEnabled()) {
                item.runAction();
            }
        }
    }

    @Override
    public void initViews(int layoutId)
    {
        super.initViews(layoutId);

        listView = findListView();
        if (listView != null) {
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onRecycled()
    {
        // Cleared first so the next getAdapter call builds a new adapter from the source's items
        // at that time.
        adapter = null;

        if (listView != null) {
            ItemListPage source = getSource();
            if (source != null) {
                // The scroll position is stored on the source so bind can restore it when the same
                // source is shown again.
                source.setSavedState(listView.onSaveInstanceState());
            }
        }

        super.onRecycled();
    }

    @Override
    protected void recycleChildren(ViewGroup parent)
    {
        if (parent != null) {
            // ListView children go through the adapter-aware reclaim path; other groups use the
            // base behaviour.
            if (parent instanceof ListView) {
                recycleListView((ListView)parent);
            }
            else {
                super.recycleChildren(parent);
            }
        }
    }

    @Override
    public void bind(BrowseItem item)
    {
        super.bind(item);

        if (listView != null) {
            String emptyText = getEmptyText();
            // The empty view is only wired when a subclass returns non-empty text; the default
            // empty string leaves the list without one.
            if (!TextFormat.isEmpty(emptyText)) {
                TextView tv = (TextView)findViewById(R.id.empty_list_item);
                listView.setEmptyView(tv);
                tv.setText(emptyText);
            }

            listView.setAdapter(getAdapter());

            // Restored after setAdapter, since setting an adapter resets the list's position.
            Parcelable state = getSource().getSavedState();
            if (state != null) {
                listView.onRestoreInstanceState(state);
            }

            listView.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
                {
                    BaseDataListView.this.onListScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState)
                {
                    BaseDataListView.this.onListScrollStateChanged();
                }
            });
            // When active, notifies the new adapter so it reflects the source's current items.
            onVarietyChanged();
        }
    }

}
