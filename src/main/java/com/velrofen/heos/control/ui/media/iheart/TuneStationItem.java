/*
 * Builds a three-row picker page (top hits, mix, variety) that sets the current player's station
 * variety. The constructor adds the rows and ticks the one the current player reports. Tapping a
 * row runs a VarietySelector, which sends skipWithOption to the current player and then moves the
 * tick locally. selectVariety leaves exactly one row ticked and selected for codes 1 to 3, then
 * notifies the VarietyListener that TuneStationView registers while it is bound.
 */
package com.velrofen.heos.control.ui.media.iheart;

import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;

import app.util.ResourceHelper;
import app.util.AppLog;

import app.ui.item.IconItem;

import app.devices.PlayerManager;
import app.devices.PlayerController;

public class TuneStationItem extends ItemListPage {

    /**
     * Called at the end of every selectVariety call. The call made from the constructor runs
     * before any listener can be set, so the first notification goes nowhere.
     */
    public interface VarietyListener {
        void onVarietyChanged();
    }

    private IconItem topHitsItem;
    private IconItem mixItem;
    private IconItem varietyItem;
    /**
     * Set by TuneStationView.bind and cleared in its onRecycled. While null, selection changes are
     * not reported.
     */
    private VarietyListener listener;

    public TuneStationItem() {
        super();
        // Each row's action carries its variety code: 1 for top hits, 2 for mix, 3 for variety,
        // matching the codes selectVariety and getCurrentVariety use. Rows start with icon 0, the
        // same value selectVariety uses for an unticked row.
        topHitsItem = (IconItem)new IconItem(ResourceHelper.getString(R.string.top_hits), 0)
                .setLayoutRes(R.layout.item_icon_simple_right)
                .setAction(new VarietySelector(1));
        mixItem = (IconItem)new IconItem(ResourceHelper.getString(R.string.mix), 0)
                .setLayoutRes(R.layout.item_icon_simple_right)
                .setAction(new VarietySelector(2));
        varietyItem = (IconItem)new IconItem(ResourceHelper.getString(R.string.variety), 0)
                .setLayoutRes(R.layout.item_icon_simple_right)
                .setAction(new VarietySelector(3));
        addItem(topHitsItem);
        addItem(mixItem);
        addItem(varietyItem);
        // Must run after the three rows exist, since selectVariety touches all of them. With no
        // player, or an out-of-range value, the tick lands on top hits (1).
        selectVariety(getCurrentVariety());
    }

    public void setListener(VarietyListener listener) {
        this.listener = listener;
    }

    // 1 = top hits, 2 = mix, 3 = variety
    private void selectVariety(int variety) {
        // A code outside 1 to 3 leaves all three rows as they were, but the listener below is
        // still notified.
        if(1 == variety) {
            varietyItem.setIconRes(0);
            varietyItem.setSelected(false);
            topHitsItem.setIconRes(R.drawable.cell_background_selected_tick);
            topHitsItem.setSelected(true);
            mixItem.setIconRes(0);
            mixItem.setSelected(false);
        }
        else if (2 == variety) {
            varietyItem.setIconRes(0);
            varietyItem.setSelected(false);
            topHitsItem.setIconRes(0);
            topHitsItem.setSelected(false);
            mixItem.setIconRes(R.drawable.cell_background_selected_tick);
            mixItem.setSelected(true);
        }
        else if (3 == variety) {
            varietyItem.setIconRes(R.drawable.cell_background_selected_tick);
            varietyItem.setSelected(true);
            topHitsItem.setIconRes(0);
            topHitsItem.setSelected(false);
            mixItem.setIconRes(0);
            mixItem.setSelected(false);
        }
        // The listener runs after the rows are updated, so it sees the new tick state.
        if(null != listener) {
            listener.onVarietyChanged();
        }
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.discovery_tuner);
    }

    public int getLayoutResId(){
        return R.layout.jalsalin_view_tunestation;
    }

    private class VarietySelector implements Runnable {

        private int variety;

        public VarietySelector(int variety) {
            this.variety = variety;
        }

        @Override
        public void run() {
            PlayerController controller;
            // With no current player nothing is sent, yet the tick below still moves to the tapped
            // row.
            if ((controller = PlayerManager.getCurrent()) != null) {
                // Sends the code shifted by one: top hits (1) goes out as 2, mix (2) as 3, variety
                // (3) as 4. The first argument is 2 in every case.
                controller.skipWithOption(2, this.variety + 1);
            }
            selectVariety(this.variety);
        }
    }

    /**
     * Reads the variety from the current player and logs the raw value before clamping. A missing
     * player, or a value below 1 or above 3 (for example 0 or 4), yields 1.
     */
    public int getCurrentVariety() {
        PlayerController controller;
        int variety = 1;
        if ((controller = PlayerManager.getCurrent()) != null) {
            variety =  controller.getVariety();
            AppLog.logInfo("IHeart", String.format("Current Station Variety = %d", variety));
            if(variety < 1 || variety > 3) {
                variety = 1;
            }
        }
        return variety;
    }

    @Override
    public TuneStationView getView() {
        // Inflates the tunestation layout with no parent and passes the same layout id to
        // initViews. The cast requires that layout's root to be a TuneStationView.
        final TuneStationView view = (TuneStationView)createInflater().inflate(getLayoutResId(), null);
        view.initViews(getLayoutResId());

        return view;
    }
}
