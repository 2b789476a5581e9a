/*
 * Shows the favourite stations as a list that supports drag-to-reorder in edit mode, a delete
 * sheet on long press, and playback on tap. A drag runs through DragListView callbacks in a fixed
 * order. onDragStart inflates a floating copy of the row into gestureFrame and fades it in.
 * onDragOver moves that copy with the finger. onDragEnd finds the visible row under the copy's
 * centre and slides the copy there, and finishDrag then reorders the items and removes the copy.
 * floatingView and dragPosition carry the drag state between these calls. Leaving the view goes
 * through confirmCancelEdit, which asks for confirmation while a reorder is still pending.
 */
package com.velrofen.heos.control.ui.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.velrelor.aios.aci.Station;
import com.velrofen.heos.control.ui.DragListView;
import com.velrofen.heos.control.ui.rooms.GestureFrame;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.util.ChainRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import app.media.pages.FavouritesPage;

import app.ui.item.FavouriteStationItem;
import app.ui.item.ListItem;

import app.devices.PlayerController;
import app.devices.PlayerController.PlayAction;
import app.devices.PlayerManager;

import app.pages.PageStack;
import app.pages.PageStack.PageKind;

import actionsheet.ActionSheet;
import actionsheet.MenuAction;

import app.status.AlertButton;
import app.status.AlertButton.ButtonListener;
import app.status.AlertButton.ButtonType;
import app.status.ErrorController;
import app.status.Notice;

public class FavouritesView extends BrowseContentView implements AdapterView.OnItemLongClickListener, DragListView.DragCallback {
    /**
     * Hosts the floating row copy. It is looked up in initViews and nulled in onCancel, and
     * setDragging toggles its touch interception.
     */
    private GestureFrame gestureFrame;
    /**
     * Non-null only while a drag is running. onDragStart uses it to refuse a second drag, and
     * onDragOver and onDragEnd use it to ignore stray calls.
     */
    private View floatingView;
    /**
     * Reused for the whole drag; its topMargin tracks the finger position relative to
     * gestureFrame.
     */
    private FrameLayout.LayoutParams floatingParams;
    /**
     * Adapter position of the row being dragged, reset to -1 by finishDrag; finishDrag only
     * reorders when it is 0 or more.
     */
    private int dragPosition;

    public FavouritesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When a reorder is pending in select-all mode, shows a Yes/No notice and returns false, so
     * navigation waits for the answer. Otherwise it clears the reordering flag, calls the parent
     * goBack only if withAnimation is true, and returns the parent isBound result. goBack passes
     * true and isBound passes false.
     */
    private boolean confirmCancelEdit(final boolean withAnimation) {
        if ((getSource().isSelectAll()) && (getSource().isReorderPending())) {
            Notice alert = new Notice(getResources().getString(R.string.favorites_cancel_edit_message));
            alert.addAction(new AlertButton(getResources().getString(R.string.yes), new ButtonListener() {
                @Override
                public void onSelected() {
                    super.onSelected();
                    FavouritesPage.setReordering(false);
                    // The qualified super call skips this class's goBack override, which would
                    // show the same notice again.
                    FavouritesView.super.goBack();
                }
            }, ButtonType.POSITIVE));
            // The plain listener only dismisses the notice, so edit mode and the pending order
            // stay as they were.
            alert.addAction(new AlertButton(getResources().getString(R.string.no), new ButtonListener(), ButtonType.NEGATIVE));
            ErrorController.showError(alert);
            return false;
        } else {
            FavouritesPage.setReordering(false);

            // no confirm, proceed with parent logic
            if (withAnimation)
                super.goBack();

            return super.isBound();
        }

    }

    ////////////////////////////////////////////////////////////////////////////////
    // Drag Events
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onDragStart(final int position, int y) {
        FavouriteStationItem item;
        final LayoutInflater inflater = ViewHandlerProvider.getInflater();

        // The cast assumes every draggable adapter row holds a FavouriteStationItem.
        item = (FavouriteStationItem) getAdapter().getItem(position);

        // Empty slots (no source media) cannot be dragged, and an existing floating view means a
        // drag is already running.
        if ((floatingView != null) || (inflater == null) || (item == null) || (item.getSourceMedia() == null) )
            return;

        dragPosition = position;

        // Inflates and binds the same row layout as the list, so the floating copy looks like the
        // row it lifts.
        floatingView = inflater.inflate(R.layout.item_station_favourite, null);
        floatingView.setTag(R.id.holder, item.createHolder(floatingView));
        item.bindView(floatingView);

        floatingParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        floatingParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Shifts the list y by the list's vertical scroll to place the copy over the touched row.
        floatingParams.topMargin = y - getListView().getScrollY();
        floatingView.setLayoutParams(floatingParams);

        int pad = (int) ResourceHelper.getResources().getDimension(R.dimen.pad_item_playlist_entry_root);
        floatingView.setPadding(pad, pad, pad, pad);
        // The tag now holds the item itself, while the holder sits under the R.id.holder key;
        // finishDrag reads the item back from this tag.
        floatingView.setTag(item);
        gestureFrame.addView(floatingView);
        floatingView.bringToFront();

        // Fades the copy in over 250 ms. The fill flags keep it fully opaque after the animation
        // ends.
        AnimationSet set = new AnimationSet(true);
        set.setDuration(250L);
        set.setFillBefore(true);
        set.setFillAfter(true);
        set.setFillEnabled(true);
        set.setRepeatCount(0);
        set.setInterpolator(getContext(), android.R.anim.accelerate_interpolator);
        set.addAnimation(new AlphaAnimation(0, 1));

        final FavouriteStationItem stationItem = item;
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Marks the item as dragging and rebinds its row only after the copy is fully
                // visible, so the source row changes look underneath the copy.
                stationItem.setDragging(true);
                refreshStationView(position);
            }
        });

        floatingView.startAnimation(set);
    }

    @Override
    public void onDragOver(int position, boolean after, int y) {
        if (floatingView == null)
            return;

        // Follows the finger on each move, using the same scroll offset as onDragStart.
        floatingParams.topMargin = y - getListView().getScrollY();
        floatingParams.bottomMargin = -floatingView.getHeight();
        floatingView.setLayoutParams(floatingParams);
    }

    @Override
    public void onDragEnd() {
        if (floatingView == null)
            return;

        // Uses the centre of the floating copy as the drop point; for example topMargin 300 and
        // height 80 give y = 340.
        int y = floatingParams.topMargin + floatingView.getHeight() / 2;
        View view;
        int pos;
        int[] pt = {-1, -1};
        int dest = -1;

        pos = getListView().getFirstVisiblePosition();
        // find the visible row under the centre of the floating view
        for (int i = 0, n = getListView().getLastVisiblePosition() - pos; i <= n; i++) {
            view = getListView().getChildAt(i);
            // Converts the child index to an adapter position, so the source row is skipped at any
            // scroll offset.
            if ((view != null) && (pos + i != dragPosition)) {
                pt[0] = (int) view.getY();

                // Both bounds are strict, so a centre that lies exactly on a row edge matches
                // neither row.
                if ((pt[0] < y) && (y < pt[0] + view.getHeight())) {
                    dest = pos + i;
                    break;
                }
            }
        }

        // no drop target found
        if (dest < 0)
            pt[0] = -1;

        // Moves the copy onto the target row's top; for example a row top of 420 and topMargin 300
        // give a slide of 120 px down.
        int delta = pt[0] - floatingParams.topMargin;
        AnimationSet set = new AnimationSet(true);
        set.setDuration(250L);
        set.setFillBefore(true);
        set.setFillAfter(true);
        set.setFillEnabled(true);
        set.setRepeatCount(0);
        set.setInterpolator(getContext(), android.R.anim.accelerate_interpolator);
        // Fades to half opacity while sliding, over the same 250 ms as the fade-in.
        set.addAnimation(new AlphaAnimation(1f, 0.5f));
        set.addAnimation(new TranslateAnimation(0, 0, 0, delta));

        // When no row was hit, the drag position is reused, so finishDrag sees no move and only
        // tidies up.
        final int target = (dest < 0) ? dragPosition : dest;
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The list is changed only after the slide finishes, so the copy lands before the
                // rows shift.
                finishDrag(target);
            }
        });

        floatingView.startAnimation(set);
    }

    @Override
    protected AbsListView findListView() {
        // The layout's list must be a DragListView, because getListView casts to it as well.
        return (DragListView) findViewById(R.id.list);
    }

    @Override
    public boolean isDragEnabled() {
        // Dragging is offered only while the view is active and the page is in select-all (edit)
        // mode.
        return isActive() && getSource().isSelectAll();
    }

    @Override
    public int getViewHeight() {
        return gestureFrame.getHeight();
    }

    @Override
    public int getEdgeSize() {
        // Reports the floating copy's height as the edge size, or 0 when no drag is running.
        return (floatingView != null) ? floatingView.getHeight() : 0;
    }

    @Override
    public void onAutoScroll(int direction) {
        if (direction == 0)
            return;

        DragListView view = getListView();

        if (view != null)
            view.smoothScrollBy(floatingView.getHeight() / 3 * (direction > 0 ? 1 : -1), 50);
    }

    /**
     * Swaps the dragged item with the item at position. If the displaced item is a real station,
     * it is then swapped with the first empty slot below the old drag index. For example, dragging
     * B from index 2 onto A at index 0 in [A, empty, B] first gives [B, empty, A] and then [B, A,
     * empty].
     */
    private void finishDrag(int position) {
        FavouriteStationItem floatingItem = (FavouriteStationItem) floatingView.getTag();
        floatingItem.setDragging(false);

        if ((dragPosition >= 0) && (position != dragPosition)) {
            // Flags the pending order so that leaving the view asks for confirmation.
            getSource().setReorderPending(true);

            FavouriteStationItem destItem = (FavouriteStationItem) getItems().get(position);
            swapItems(floatingItem, destItem);

            if (destItem.getSourceMedia() != null) {
                for (int i = 0, n = getItems().size(); (i < n) && (i < dragPosition); i++) {
                    FavouriteStationItem item = (FavouriteStationItem) getItems().get(i);
                    if (item.getSourceMedia() == null) {
                        swapItems(destItem, item);
                        break;
                    }
                }
            }
        }


        // Renumbers even when nothing moved, then refreshes the list.
        renumberStations();
        onVarietyChanged();

        // Clearing both fields lets the next onDragStart pass its guard.
        gestureFrame.removeView(floatingView);
        floatingView = null;
        dragPosition = -1;
    }


    ////////////////////////////////////////////////////////////////////////////////
    // Lifecycle methods
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void goBack() {
        // Navigates with the animated parent goBack unless a confirmation is shown.
        confirmCancelEdit(true);
    }

    @Override
    public boolean isBound() {
        // May show the cancel-edit notice as a side effect and return false.
        return confirmCancelEdit(false);
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);

        // Both registrations are undone: the callback in onCancel and the long-click listener in
        // onRecycled.
        getListView().setCallback(this);
        getListView().setOnItemLongClickListener(this);

        // A page left in reordering mode is taken out of it and its favourites are reset on
        // rebind.
        if (getSource().isReordering()) {
            FavouritesPage.setReordering(false);
            getSource().resetFavourites();
        }
    }

    @Override
    public void onCancel() {
        // Detaches the drag callback before gestureFrame is nulled, so drag callbacks stop
        // reaching the frame.
        getListView().setCallback(null);
        gestureFrame = null;
        super.onCancel();
    }

    @Override
    public void onRecycled() {
        getListView().setOnItemLongClickListener(null);
        super.onRecycled();
    }

    @Override
    public void initViews(int action) {
        gestureFrame = findViewById(R.id.frame);
        super.initViews(action);
    }

    @Override
    protected DragListView getListView() {
        return (DragListView) super.getListView();
    }

    @Override
    public FavouritesPage getSource() {
        return (FavouritesPage) super.getSource();
    }

    @Override
    public void setDragging(boolean animate) {
        // Passes the flag straight through; while it is true, gestureFrame stops intercepting
        // touches.
        gestureFrame.setInterceptDisabled(animate);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Interaction event callbacks
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final ListItem item = getSource().getItem(position);

        // Any station row consumes the long press, but only rows with media get the delete sheet;
        // other items return false.
        if (item instanceof FavouriteStationItem) {
            if (null != ((FavouriteStationItem) item).getSourceMedia()) {
                ActionSheet actionSheet = new ActionSheet(item.getTitle());
                actionSheet.addAction(new MenuAction(ResourceHelper.getString(R.string.delete)) {
                    @Override
                    public void run() {
                        getSource().createRemoveTask((FavouriteStationItem) item).run();
                    }
                });
                ViewHandlerProvider.showDialog(actionSheet);
            }

            return true;
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ListItem item = getSource().getItem(position);

        if (item instanceof FavouriteStationItem ) {
            Station station = ((FavouriteStationItem) item).getSourceMedia();

            // Taps on an empty slot do nothing.
            if (station == null)
                return;

            PlayerController player = PlayerManager.getSelectedPlayer();

            if (player == null) {
                ErrorController.showError(new Notice(
                        ResourceHelper.getString(R.string.no_speaker),
                        ResourceHelper.getString(R.string.select_speaker)));
                return;
            }

            // Plays the station now on the selected player. A failure code is shown as an error.
            int result = player.playMedia(PlayAction.PLAY_NOW, station);

            if (!ErrorController.isSuccess(result))
                ErrorController.showError(ErrorController.createError(result));
            else {
                // On success, the progress request's success callback makes Now the root page and
                // shows its tab.
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_PLAY)
                        .setMessage(ResourceHelper.getString(R.string.starting_playback))
                        .addSuccessCallback(new ChainRegistry.ChainedRunnable() {
                            @Override
                            public void run() {
                                PageStack.setRoot(PageKind.Now);
                                ViewHandlerProvider.showTab(PageKind.Now, false);
                            }
                        }));

                player.resetPlaybackState();
            }
        } else
            super.onItemClick(parent, view, position, id);
    }

    /**
     * Converts the adapter position to a child index; for example first visible 5 and position 7
     * give child 2. Rows that are off screen have no child and are skipped.
     */
    private void refreshStationView(int position) {
        View view;

        if ((position < 0) || (position >= getItems().size()))
            return;

        int firstPos = getListView().getFirstVisiblePosition();
        int targetPos = position - firstPos;

        view = getListView().getChildAt(targetPos);

        if (null != view) {
            ((FavouriteStationItem) getItems().get(position)).bindView(view);
            view.invalidate();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // private utility methods
    ////////////////////////////////////////////////////////////////////////////////
    private void swapItems(FavouriteStationItem item1, FavouriteStationItem item2) {
        // Moves the lower-indexed item first, so the second move's index is still valid. For
        // example, swapping B(1) and D(3) in [A, B, C, D] gives [A, C, B, D] and then [A, D, C,
        // B].
        int items1pos = getItems().indexOf(item1);
        int items2pos = getItems().indexOf(item2);

        if (items1pos < items2pos) {
            moveItemTo(item1, items2pos);
            moveItemTo(item2, items1pos);
        } else {
            moveItemTo(item2, items1pos);
            moveItemTo(item1, items2pos);
        }
    }

    private void moveItemTo(FavouriteStationItem item, int pos) {
        // removing an item that sits before the target shifts the target index down by one
        int ofs = getItems().indexOf(item) < pos ? 1 : 0;

        // For example, moving the item at index 1 to index 3 inserts it at index 2 after removal,
        // just before the item that was at index 3.
        getItems().remove(item);
        getItems().add(pos - ofs, item);
    }

    /**
     * Sets a 1-based count on every item. Only station items advance the counter and get a 0-based
     * order, so any other item shares the next station's number.
     */
    private void renumberStations() {
        int order = 0;
        for (ListItem station : getItems()) {
            station.setCount(order + 1);
            if (station instanceof FavouriteStationItem) {
                ((FavouriteStationItem) station).setOrder(order++);
            }
        }
    }
}
