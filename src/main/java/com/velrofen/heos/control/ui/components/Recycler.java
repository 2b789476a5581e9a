/*
 * Drag-to-reorder lists built on RecyclerView. DragListView attaches an ItemTouchHelper whose
 * Mover callback, once a long press starts a drag, moves rows inside the DragItemAdapter's items
 * list and tells the DragItemListener when a drag starts, at each move and when it ends. The
 * adapter keeps the very list passed to setItems, not a copy, so a drag also reorders the caller's
 * list. Long-press drag only starts after setDragEnabled(true), and the adapter set on the view
 * has to be a DragItemAdapter, because Mover casts getAdapter() to one.
 */
package com.velrofen.heos.control.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.item.ListItem;

/**
 * Recycler views whose items can be reordered by dragging (the Music tab's source tiles).
 */
public final class Recycler {
    private Recycler() {
    }

    /**
     * Adapter over a list of items that a drag can reorder; changeItemPosition applies a move.
     */
    public abstract static class DragItemAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        /** How the dragged item looks while it moves. */
        public enum DragStyle { NORMAL, FADED }

        /**
         * Not created by the adapter: it is the list object given to setItems, or set by a
         * subclass, and changeItemPosition edits it in place.
         */
        protected List<ListItem> items;
        private DragStyle dragStyle = DragStyle.NORMAL;

        public List<ListItem> getItems() {
            return items;
        }

        public void setItems(List<ListItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public DragStyle getDragStyle() {
            return dragStyle;
        }

        public void setDragStyle(DragStyle dragStyle) {
            this.dragStyle = dragStyle;
        }

        /**
         * Works for both directions because the remove shifts later indices down first: moving 1
         * to 3 in [A,B,C,D,E] removes B to give [A,C,D,E], then inserts it at 3 to give
         * [A,C,D,B,E], which matches notifyItemMoved(1, 3).
         */
        public void changeItemPosition(int oldPosition, int newPosition) {
            items.add(newPosition, items.remove(oldPosition));
            notifyItemMoved(oldPosition, newPosition);
        }
    }

    /**
     * Drag adapter whose holders name the view that starts a drag.
     */
    public abstract static class ItemAdapter<VH extends ItemAdapter.ItemHolder> extends DragItemAdapter<VH> {
        /**
         * Binds nothing; subclasses that show data in the row override this.
         */
        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
        }

        public static class ItemHolder extends RecyclerView.ViewHolder {
            public final View handle;

            public ItemHolder(View view, int handleResId) {
                super(view);
                // A layout without the handle view falls back to the whole row, so handle is never
                // null.
                View h = view.findViewById(handleResId);
                handle = h != null ? h : view;
            }
        }
    }

    /**
     * Holds the listener told when a drag starts, moves and ends.
     */
    public static class DragItemRecyclerView {
        public interface DragItemListener {
            void onDragStarted(int dragPosition, float x, float y);

            void onDragging(int dragPosition, float x, float y);

            void onDragEnded(int position);
        }
    }

    /**
     * A recycler view whose items are dragged to a new place after a long press.
     */
    public static class DragListView extends RecyclerView {
        private boolean dragEnabled;
        private DragItemRecyclerView.DragItemListener dragItemListener;

        public DragListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // The touch helper is attached to every DragListView here; whether a long press starts
            // a drag is decided on each gesture by dragEnabled.
            new ItemTouchHelper(new Mover()).attachToRecyclerView(this);
        }

        public void setAdapter(DragItemAdapter<?> adapter, boolean hasFixedItemSize) {
            // hasFixedItemSize tells RecyclerView that changes in the adapter's content do not
            // change the size of the view itself.
            setHasFixedSize(hasFixedItemSize);
            super.setAdapter(adapter);
        }

        public void setDragEnabled(boolean enabled) {
            dragEnabled = enabled;
        }

        public void setDragItemListener(DragItemRecyclerView.DragItemListener listener) {
            dragItemListener = listener;
        }

        private class Mover extends ItemTouchHelper.SimpleCallback {
            Mover() {
                // All four drag directions are allowed, so rows can move in grids as well as
                // lists; the swipe flags are 0, so no row can be swiped away and onSwiped has
                // nothing to do.
                super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return dragEnabled;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull ViewHolder from, @NonNull ViewHolder to) {
                // The listener gets the target position and the dragged view's current x and y,
                // which include the translation ItemTouchHelper applies as the finger moves;
                // returning true tells the helper that the move was made.
                int toPosition = to.getAdapterPosition();
                ((DragItemAdapter<?>) getAdapter()).changeItemPosition(from.getAdapterPosition(), toPosition);
                if (dragItemListener != null) {
                    dragItemListener.onDragging(toPosition, from.itemView.getX(), from.itemView.getY());
                }
                return true;
            }

            @Override
            public void onSwiped(@NonNull ViewHolder holder, int direction) {
            }

            @Override
            public void onSelectedChanged(ViewHolder holder, int state) {
                super.onSelectedChanged(holder, state);
                // ItemTouchHelper calls this with a null holder when the gesture returns to idle,
                // so only the start of a drag is handled here; the end of a drag is handled in
                // clearView.
                if (state == ItemTouchHelper.ACTION_STATE_DRAG && holder != null) {
                    if (((DragItemAdapter<?>) getAdapter()).getDragStyle() == DragItemAdapter.DragStyle.FADED) {
                        holder.itemView.setAlpha(0.5f);
                    }
                    if (dragItemListener != null) {
                        dragItemListener.onDragStarted(holder.getAdapterPosition(), holder.itemView.getX(), holder.itemView.getY());
                    }
                }
            }

            @Override
            public void clearView(@NonNull RecyclerView rv, @NonNull ViewHolder holder) {
                super.clearView(rv, holder);
                // Alpha is reset after every drag whatever the style, since a FADED drag left it
                // at 0.5; onDragEnded gets the row's final adapter position.
                holder.itemView.setAlpha(1f);
                if (dragItemListener != null) {
                    dragItemListener.onDragEnded(holder.getAdapterPosition());
                }
            }
        }
    }
}
