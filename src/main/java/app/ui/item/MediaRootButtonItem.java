/*
 * Tiles for music-source roots shown in a recycler. Each item holds an icon, an optional label and
 * the service type it opens, and it uses a layout with text when given a label. MediaRootAdapter
 * binds these items, using view type 1 for titled items and 0 otherwise. It reorders tiles by
 * rewriting the tile order saved for each service in AppPreferences before moving the list entry.
 * The click listener and the hint flag are static, so the listener from the most recently built
 * adapter serves every holder.
 */
package app.ui.item;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.heos.control.ui.components.Recycler;
import com.velrofen.heos.phone.R;

import app.albumart2.ArtUtils;
import app.source.ServiceWrapper;
import app.ui.listener.ViewClickListener;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ResourceHelper;
import app.util.TextFormat;

import java.util.List;
import java.util.Locale;

public class MediaRootButtonItem extends ListItem {
    /**
     * Shared by all tiles; while it is true, onBindViewHolder dims each bound tile with
     * ArtUtils.setViewAlpha.
     */
    private static boolean hintEnabled;
    /**
     * Overwritten by each MediaRootAdapter constructor; every MediaRootHolder sends its clicks
     * here.
     */
    private static ViewClickListener clickListener;
    private ServiceWrapper.ServiceType root;
    private int iconRes;
    private String label;

    public MediaRootButtonItem(int iconRes, String label) {
        super(R.layout.item_media_root_button);
        this.iconRes = iconRes;
        this.label = label;
        // Only a non-empty label given at construction switches the layout; a later setLabel
        // leaves the layout as it is.
        if (!TextFormat.isEmpty(label))
            setLayoutRes(R.layout.item_media_root_button_with_text);

    }

    public ServiceWrapper.ServiceType getRoot() {
        return root;
    }

    public void setRoot(ServiceWrapper.ServiceType root) {
        this.root = root;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getTitle() {
        return label;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public View decorateView(View view) {
        return view;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.music_root_button_background;
    }

    public static class MediaRootAdapter extends Recycler.ItemAdapter<MediaRootHolder> {
        private static final String TAG = "MediaRootAdapter";
        private int currentLayout;

        public MediaRootAdapter(List<ListItem> items, ViewClickListener clickListener) {
            MediaRootButtonItem.clickListener = clickListener;
            // Stable ids come from each item's getItemId, so items need distinct item ids for
            // moves to be tracked.
            setHasStableIds(true);
            setItems(items);
        }

        /**
         * Passing -1 makes the move use the order currently saved for the target tile.
         */
        private void moveItem(int from, int to) {
            moveItemWithOrder(from, to, -1);
        }

        /**
         * Saves for the tile at from either the order currently stored for the tile at to or, when
         * newOrder is not -1, newOrder. It only writes preferences and leaves the list alone.
         */
        private void moveItemWithOrder(int from, int to, int newOrder) {
            AppLog.logInfo(TAG, String.format(Locale.US, "MOVE %d -> %d, orderOverride=%d", from, to, newOrder));
            ServiceWrapper.ServiceType endService = ((MediaRootButtonItem) items.get(from)).getRoot();
            ServiceWrapper.ServiceType startService = ((MediaRootButtonItem) items.get(to)).getRoot();

            int startOrder = newOrder;
            if (startOrder == -1) {
                startOrder = AppPreferences.getTileOrder(startService);
            }

            AppPreferences.setTileOrder(endService, startOrder);
            AppLog.logInfo(TAG, String.format(Locale.US, "Get Tile order %s: %d", startService.name(), startOrder));
        }

        @Override
        public void changeItemPosition(int oldPosition, int newPosition) {
            AppLog.logInfo(TAG, "changeItemPosition FROM: " + oldPosition + " -- TO: " + newPosition);
            if (oldPosition == newPosition) return;
            // Out-of-range positions, or a null list, leave both the preferences and the list
            // unchanged.
            if (items == null || items.size() <= oldPosition || items.size() <= newPosition)
                return;

            // Read before the loops, because the loops overwrite the saved order of the tile at
            // newPosition.
            int newOrder = AppPreferences.getTileOrder(((MediaRootButtonItem) items.get(newPosition)).getRoot());

            // Each tile between the two positions takes over its neighbour's stored order
            if (oldPosition > newPosition) {
                for (int index = newPosition; index < oldPosition; index++) {
                    int next = index + 1;
                    moveItem(index, next);
                }
            } else {
                // For example, moving 1 to 3 gives tile 3 tile 2's order, then tile 2 tile 1's
                // order, and finally tile 1 the order tile 3 had at the start. Moving 3 to 1
                // mirrors this through the first loop.
                for (int index = newPosition; index > oldPosition; index--) {
                    moveItem(index, index - 1);
                }
            }
            moveItemWithOrder(oldPosition, newPosition, newOrder);

            // The list changes only after every order is written, because moveItem reads tiles by
            // their old positions.
            ListItem obj = items.remove(oldPosition);
            items.add(newPosition, obj);
            notifyItemMoved(oldPosition, newPosition);
        }

        @Override
        public void onBindViewHolder(MediaRootHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Tags the row's view with its item, so code holding the view can get the item back.
            holder.itemView.setTag(items.get(position));

            ListItem item = items.get(position);
            if (holder.titleView != null) {
                holder.titleView.setText(item.getTitle());
            }

            int iconRes = item.getIconRes();
            if (holder.logoView != null) {
                holder.logoView.setImageResource(iconRes);
                Resources res = ResourceHelper.getResources();
                // getDimensionPixelSize already returns pixels;
                // padding centres the logo vertically in the tile height.
                int logoSize = res.getDimensionPixelSize(R.dimen.size_v_source_logo_music);
                int totalSize = res.getDimensionPixelSize(R.dimen.height_item_music_tile);
                // For example, a 120 px tile with a 64 px logo gets 28 px of padding at the top
                // and bottom; integer division drops an odd leftover pixel.
                int padding = (totalSize - logoSize) / 2;
                holder.logoView.setPadding(0, padding, 0, padding);
            }

            if (holder.iconView != null) {
                // An icon of 0 hides the icon view, while the logo view above receives the same
                // resource in every case.
                if (iconRes != 0) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource(iconRes);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }
            }

            if (hintEnabled) {
                ArtUtils.setViewAlpha(holder.itemView, 76);
            }
        }

        @Override
        public MediaRootHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_root_button, parent, false);
            // Types 0 and 1 come from getItemViewType; currentLayout records the layout inflated
            // last.
            switch (viewType) {
                case 0:
                    currentLayout = R.layout.item_media_root_button;
                    itemView = LayoutInflater.from(parent.getContext()).inflate(currentLayout, parent, false);
                    break;
                case 1:
                    currentLayout = R.layout.item_media_root_button_with_text;
                    itemView = LayoutInflater.from(parent.getContext()).inflate(currentLayout, parent, false);
                    break;
            }
            return new MediaRootHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getItemId();
        }

        @Override
        public int getItemViewType(int position) {
            ListItem item = items.get(position);
            // Titled items get type 1, the layout with text, and others get 0, which matches the
            // layout the constructor picks.
            if (!TextFormat.isEmpty(item.getTitle())) {
                return 1;
            }

            return 0;
        }
    }

    /**
     * Looks up its child views once; any missing id stays null, and onBindViewHolder checks each
     * view before using it.
     */
    public static class MediaRootHolder extends Recycler.ItemAdapter.ItemHolder implements View.OnClickListener {
        private ImageView iconView;
        private ImageView logoView;
        private TextView titleView;

        public MediaRootHolder(View view) {
            super(view, R.id.root);
            titleView = view.findViewById(com.onesignal.R.id.title);
            iconView = view.findViewById(com.onesignal.R.id.icon);
            logoView = view.findViewById(R.id.logo);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the holder's adapter position through the shared static listener set by the
            // latest adapter.
            clickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
