/*
 * Adds a search box to the sub-tab container. bind restores the selected page's search term and
 * hint. The query is sent to the SearchPage in three cases: on the keyboard's search action, on
 * each text change while suggestions are enabled, and on a tab switch when the query is non-empty.
 * In bind, one keyboard-hiding runnable is set as the observer on every page, and onRecycled
 * clears it. The text watcher likewise is added in bind and removed in onRecycled or onCancel.
 */
package com.velrofen.heos.control.ui.media.tabbed;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.tabs.SearchPage;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.util.ChainRegistry;
import app.util.ResourceHelper;
import app.util.TextFormat;

public class SubTabSearchContainerView extends SubTabRequestContainerView implements TextWatcher {
    private TextView cancelButton;

    private CustomEditText searchText;

    public SubTabSearchContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns an empty string once onCancel has cleared searchText, so callers treat that the same
     * as no query.
     */
    private String getSearchQuery() {
        return searchText != null ? searchText.getInputText().toString() : "";
    }

    private boolean hasActiveSearch() {
        SearchPage source = getSource();
        return source != null && source.isSuggestionsEnabled();
    }

    /**
     * Wraps the hint in an AbsoluteSizeSpan measured in dip. With size 14, for example, the hint
     * is drawn at 14dp whatever the field's own text size. An empty hint leaves the existing one
     * in place.
     */
    public static void setHintText(EditText editText, String text, int size) {
        if (!TextFormat.isEmpty(text)) {
            SpannableString ss = new SpannableString(text);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannedString hint = new SpannedString(ss);
            editText.setHint(hint);
        }
    }

    @Override
    public void bind(BrowseItem source) {
        // super.bind ends by calling onTabSelected. Here that reads the search field before it is
        // refilled below, so any search it triggers uses the text the field held beforehand.
        super.bind(source);
        int index = getSource().getSelectedIndex();
        String currentQuery = (getSource().getPage(index)).getSearchTerm();
        if (searchText != null) {
            EditText inner = searchText.getEditText();
            if(inner != null) {
                setHintText(inner, getSource().getSearchLabel(), ResourceHelper.getResources().getInteger(R.integer.edittext_hint_size));
                searchText.setInputText(currentQuery);
                searchText.addTextWatcher(this);
            }
        }
        // One shared runnable serves every page. Whenever a page runs it, the keyboard is hidden.
        ChainRegistry.ChainedRunnable hideKeyboard = new ChainRegistry.ChainedRunnable() {
            @Override
            public void run() {
                ViewHandlerProvider.showKeyboard(false, searchText);
            }
        };
        int count = getSource().getPageCount();
        for (int i = 0; i < count; ++i) {
            (getSource().getPage(i)).setObserver(hideKeyboard);
        }
    }

    @Override
    public void refresh() {
        ViewHandlerProvider.showKeyboard(false, searchText);
        super.refresh();
    }

    @Override
    public void recycle() {
        super.recycle();
        // If the box is empty after recycling, the keyboard comes back up so the user can type
        // straight away.
        String sq = searchText.getInputText().toString();
        if (TextFormat.isEmpty(sq)) {
            ViewHandlerProvider.showKeyboard(true, searchText);
        }
    }

    @Override
    public SearchPage getSource() {
        return (SearchPage) super.getSource();
    }

    @Override
    public void onTabSelected(int index) {
        super.onTabSelected(index);
        // update search for the new selected tab if there is an active query
        String query = getSearchQuery();
        if (!TextFormat.isEmpty(query)) {
            // Skips the request when the source already matches this query, so switching tabs back
            // and forth does not repeat identical searches.
            if (!getSource().matchesQuery(query)) {
                getSource().search(query);
            }
        }
    }

    /**
     * Returns false for an empty query without calling the source. Otherwise it returns whatever
     * the source's search reports.
     */
    public boolean submitSearch() {
        final String query = getSearchQuery();
        if (!TextFormat.isEmpty(query)) {
            return getSource().search(query);
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onCancel() {
        searchText.removeTextWatcher(this);
        searchText.setOnEditorActionListener(null);
        searchText.setOnFocusChangeListener(null);
        searchText = null;
        if (cancelButton != null) {
            cancelButton.setOnClickListener(null);
        }
        cancelButton = null;
        super.onCancel();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Searching on every keystroke happens only when the source has suggestions enabled.
        // Otherwise searching waits for the keyboard action.
        if (hasActiveSearch()) {
            submitSearch();
        }
    }

    @Override
    public void initViews(int viewType) {
        super.initViews(viewType);

        searchText = (CustomEditText) findViewById(R.id.search_text);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int action, KeyEvent event) {
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    // On success the keyboard is hidden and the action is consumed. On failure,
                    // including an empty query, a toast is shown and returning false leaves the
                    // action unhandled.
                    if (submitSearch()) {
                        ViewHandlerProvider.showKeyboard(false, searchText);
                        return true;
                    } else {
                        Toast.makeText(getContext(), R.string.value_empty_error, Toast.LENGTH_LONG).show();
                    }
                }
                return false;
            }
        });
        searchText.setFocusable(true);
        searchText.setFocusableInTouchMode(true);
        searchText.setOnFocusChangeListener(getFocusListener());

        cancelButton = (TextView) findViewById(R.id.edittext_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText.setInputText("");
            }
        });
    }

    @Override
    public void onRecycled() {
        searchText.removeTextWatcher(this);
        // Clears the observers set in bind, so pages stop hiding the keyboard for a view that no
        // longer shows them.
        int count = getSource().getPageCount();
        for (int i = 0; i < count; ++i) {
            (getSource().getPage(i)).clearObserver();
        }
        super.onRecycled();
    }
}
