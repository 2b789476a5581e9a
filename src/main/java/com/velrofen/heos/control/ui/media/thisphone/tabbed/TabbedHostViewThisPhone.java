/*
 * Hosts a tabbed search page made of an optional search field, a TabButtonBar built from the
 * source's pages and a ViewContainer that shows the selected page. initViews must run first,
 * because bind and the later calls use the tab bar it creates. bind fills the field and the
 * buttons from the SearchHostPage, selects the stored tab and shows it. Tab clicks, the IME search
 * action and, when the source is refreshable, every text change pass the query to the selected
 * page through submitSearch. onRecycled writes the query and the tab back into the source so the
 * next bind restores them, and onCancel tears everything down.
 */
package com.velrofen.heos.control.ui.media.thisphone.tabbed;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.ViewContainer;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.search.SearchHostPage;
import app.search.SearchSource;

import app.util.ResourceHelper;
import app.util.TextFormat;

public class TabbedHostViewThisPhone extends BaseDataView implements TabButtonBar.TabSelectionListener, TextWatcher {
    private View editRoot;
    private CustomEditText searchText;
    private TextView cancelView;
    private ViewContainer viewContainer;
    private TabButtonBar tabBar;
    private LinearLayout buttonBar;

    public TabbedHostViewThisPhone(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Returns an empty string when the field was never found or was released in onCancel, so
     * callers need no null check.
     */
    private String getSearchText() {
        return searchText != null? searchText.getInputText().toString() : "";
    }

    /**
     * For a tabbed source with an empty query it returns false and leaves the source untouched,
     * for example when the search key is pressed on an empty field. Otherwise it copies the query
     * into the selected page's subtitle and records that index as the source's selected one. An
     * index with no page also gives false.
     */
    private boolean submitSearch() {
        if (getSource().isTabbed() && TextFormat.isEmpty(getSearchText())) {
            return false;
        } else {
            int index = tabBar.getSelectedIndex();
            SearchSource search = getSource().getPage(index);
            if (search != null) {
                search.setSubtitle(getSearchText());
                getSource().setSelectedIndex(index);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The true flag makes AbsoluteSizeSpan read sizeSp in device-independent pixels. The span
     * covers the whole hint, so only the hint's size changes and typed text keeps its own size. An
     * empty hint leaves the field's current hint in place.
     */
    public static void setHintWithSize(EditText editText, String hint, int sizeSp) {
        if (!TextFormat.isEmpty(hint)) {
            SpannableString spannableString = new SpannableString(hint);
            spannableString.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0,
                    spannableString.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            Spanned spanned = new SpannedString(spannableString);
            editText.setHint(spanned);
        }
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        if (editRoot != null) {
            // A non-tabbed source hides the field, but the hint and text watcher below are still
            // set up.
            if (!getSource().isTabbed()) {
                editRoot.setVisibility(View.GONE);
            } else {
                // Restores the query that onRecycled saved into the source.
                searchText.setInputText(getSource().getSubtitle());
                editRoot.setVisibility(View.VISIBLE);
            }

            if (searchText != null) {
                EditText editText = searchText.getEditText();
                if (editText != null) {
                    setHintWithSize(editText, getSource().getSearchThisPhoneText(),
                            ResourceHelper.getResources().getInteger(R.integer.edittext_hint_size));
                    searchText.addTextWatcher(this);
                }
            }
        }

        // The buttons are rebuilt on every bind, so their tags match the source's current page
        // order.
        tabBar.clearButtons();
        int numPages = getSource().getPageCount();
        boolean isFirst, isLast;
        for (int i = 0; i < numPages; i++) {
            isFirst = (i == 0);
            // With a single page both flags are true, and TabButtonBar then uses the left-edge
            // layout.
            isLast = (i == (numPages - 1));
            tabBar.addButton(getSource().getPage(i), isFirst, isLast);
        }
        // A source with a single page hides the tab row entirely.
        buttonBar.setVisibility(getSource().getPageCount() > 1? VISIBLE : GONE);
        // A negative stored index, such as -1, falls back to the first tab.
        int initialIndex = Math.max(getSource().getSelectedIndex(), 0);
        tabBar.setSelectedIndex(initialIndex);
        // setSelectedIndex does not call the listener, so the initial page is shown by calling
        // onTabSelected directly.
        onTabSelected(initialIndex);
    }

    @Override
    public void refresh() {
        if (getSource().isTabbed()) {
            ViewHandlerProvider.onTouchInput(false, searchText);
        }
        super.refresh();
    }

    @Override
    public void recycle() {
        super.recycle();
        if (editRoot != null && getSource().isTabbed() && searchText.getInputText().length() == 0) {
            ViewHandlerProvider.onTouchInput(true, searchText);
        }
    }

    @Override
    public SearchHostPage getSource()
    {
        return (SearchHostPage)super.getSource();
    }

    /**
     * Gates live searching in onTextChanged. With no source, or one that is not refreshable,
     * typing does not update the page until the search key is pressed.
     */
    protected boolean canSearch() {
        SearchHostPage sourcePage = getSource();
        return sourcePage != null && sourcePage.isRefreshable();
    }

    @Override
    public void onTabSelected(int index) {
        // The old index is read before submitSearch, which may overwrite the source's selected
        // index with the new one.
        int oldIndex = getSource().getSelectedIndex();
        SearchSource oldTab = getSource().getPage(oldIndex);
        SearchSource newTab = getSource().getPage(index);
        // The new page is swapped in before submitSearch sets its subtitle.
        ViewHandlerProvider.changeView((BrowseItem) newTab, viewContainer);
        submitSearch();
        onTabChanged(oldTab, newTab);
    }

    @Override
    public void onCancel() {
        // The field, the cancel button and the edit root exist together only when edittext_root
        // was found in initViews.
        if (editRoot != null) {
            searchText.setEditorActionListener(null);
            searchText.setOnFocusChangeListener(null);
            searchText = null;
            if (cancelView != null) {
                cancelView.setOnClickListener(null);
            }
            cancelView = null;
            editRoot = null;
        }
        tabBar.release();
        tabBar = null;
        buttonBar = null;
        viewContainer = null;
        // After this the view holds no tab bar, so bind or onTabSelected would fail until
        // initViews runs again.
        super.onCancel();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (canSearch()) {
            // Runs on every keystroke, so each character updates the selected page's subtitle.
            submitSearch();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void initViews(int extra)
    {
        super.initViews(extra);
        editRoot = findViewById(R.id.edittext_root);
        // The search controls are optional in the layout, but the tab bar and the container below
        // are not.
        if (editRoot != null) {
            searchText = (CustomEditText)findViewById(R.id.search_text);
            searchText.setEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (!submitSearch()) {
                            Toast.makeText(TabbedHostViewThisPhone.this.getContext(), R.string.value_empty_error, Toast.LENGTH_LONG).show();
                            // Returning false leaves the IME action unconsumed after the toast is
                            // shown.
                            return false;
                        } else {
                            ViewHandlerProvider.onTouchInput(false, searchText);
                            return true;
                        }
                    } else {
                        return false;
                    }
                }
            });
            searchText.setFocusable(true);
            searchText.setFocusableInTouchMode(true);
            searchText.setOnFocusChangeListener(getFocusListener());
            cancelView = (TextView)findViewById(R.id.edittext_cancel);
            cancelView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // Clearing the text triggers the text watcher, so with a refreshable source
                    // the empty query is also submitted.
                    searchText.setInputText("");
                }
            });
        }

        viewContainer = (ViewContainer)findViewById(R.id.animator);
        buttonBar = (LinearLayout)findViewById(R.id.button_bar);
        // The tab bar fills buttonBar and reports clicks back to onTabSelected.
        tabBar = new TabButtonBar(buttonBar, this);
        addBackButton();
    }

    @Override
    public void onRecycled() {
        // Saved here and read back by bind through setInputText and the initial tab selection.
        getSource().setSubtitle(getSearchText());
        getSource().setSelectedIndex(tabBar.getSelectedIndex());
        ViewHandlerProvider.removeCurrentView(viewContainer);
        super.onRecycled();
    }

    /**
     * Hook for subclasses. It is called after each tab switch with the pages at the source's
     * previous and new selected index.
     */
    protected void onTabChanged(SearchSource oldTab, SearchSource newTab) {
    }
}
