/*
 * Base screen that binds a BrowseItem to an optional title, close button and back button, and
 * stamps the item with a time-based id when it is bound. findViews looks the widgets up and must
 * run before bind for them to be shown; any widget that is not found stays null and is skipped.
 * onCancel detaches the listeners and widget references, while onRecycled clears the id and the
 * bound item.
 */
package com.velrofen.heos.control.ui.v3;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ItemHolder;
import app.browse2.ViewHandlerProvider;

import app.util.TextFormat;

import app.pages.PageStack;

public class Screen extends ConstraintLayout implements ItemHolder {
    protected BrowseItem      state;
    protected long            lastUpdateTime;
    protected AppCompatTextView titleView;
    protected ImageView         closeButton;
    protected ImageView         backButton;

    public Screen(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * Close drops back to the root of the current page kind, then reselects the tab.
     */
    private static void onCloseClicked(View view) {
        PageStack.setRoot(PageStack.currentKind());

        ViewHandlerProvider.reselectTab();
    }

    private static void onBackClicked(View view) {
        ViewHandlerProvider.tryExit();
    }

    @Override
    public void bind(BrowseItem item) {
        this.state = item;
        // The elapsed-realtime stamp doubles as the item's id and is what getBoundItemId returns;
        // onRecycled resets both to 0.
        this.lastUpdateTime = SystemClock.elapsedRealtime();
        this.state.setId(this.lastUpdateTime);

        if (this.titleView != null) {
            String title = item.getTitle();

            // A hidden item or an empty title hides the title view rather than showing blank text.
            if (!item.isVisible() || TextFormat.isEmpty(title)) {
                this.titleView.setVisibility(View.GONE);
            } else {
                this.titleView.setText(title);
                this.titleView.setVisibility(View.VISIBLE);
            }
        }

        if (this.closeButton != null) {
            // The close button appears only for items with a position and the back button only for
            // expandable items; each listener is set again on every bind.
            if (item.hasPosition()) {
                this.closeButton.setOnClickListener(view -> onCloseClicked(view));
                this.closeButton.setVisibility(View.VISIBLE);
            } else {
                this.closeButton.setVisibility(View.GONE);
            }
        }

        if (this.backButton != null) {
            if (item.isExpandable()) {
                this.backButton.setOnClickListener(view -> onBackClicked(view));
                this.backButton.setVisibility(View.VISIBLE);
            } else {
                this.backButton.setVisibility(View.GONE);
            }
        }
    }

    public BrowseItem getState() {
        return this.state;
    }

    @Override
    public void recycle() {

    }

    public void findViews() {
        this.titleView = (AppCompatTextView) findViewById(com.onesignal.R.id.title);
        this.closeButton = findViewById(R.id.close);
        this.backButton = findViewById(R.id.back);
    }

    @Override
    public boolean isActive() {
        // A screen counts as active from bind until onRecycled sets the state back to null.
        return this.state != null;
    }

    @Override
    public long getBoundItemId() {
        return lastUpdateTime;
    }

    @Override
    public void onCancel() {
        if (this.backButton != null) {
            this.backButton.setOnClickListener(null);
            this.backButton = null;
        }

        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(null);
            this.closeButton = null;
        }

        this.titleView = null;
    }

    @Override
    public boolean isExpanded() {
        // Any position of -1 or below counts as expanded; with no bound item the screen is never
        // expanded.
        return (this.state != null) && (this.state.getPosition() <= -1);
    }

    @Override
    public void onRecycled() {
        // Requires a bound item: state is dereferenced before it is cleared, so calling this
        // before bind throws NullPointerException.
        this.lastUpdateTime = 0;
        this.state.setId(0);
        this.state = null;
    }

    @Override
    public boolean isBound() {
        return true;
    }

    @Override
    public void refresh() {

    }
}
