/*
 * Handles taps in iHeart search results: artist, track and show rows open an action sheet that
 * creates a custom station from the row's media and then either plays it now or adds it to
 * favourites. Any other row goes to BrowseIheartView's click handling, so stations, genres and
 * containers found by search behave as in browsing.
 */
package com.velrofen.heos.control.ui.media.iheart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Station;
import com.velrofen.heos.phone.R;

import actionsheet.ActionSheet;
import actionsheet.StationPlayer;

import app.browse2.ViewHandlerProvider;

import app.devices.PlayerController;

import app.source.IHeartSource;

import app.ui.item.AlbumArtItem;
import app.ui.item.ArtistItem;
import app.ui.item.ListItem;
import app.ui.item.ShowItem;
import app.ui.item.TrackCell;

import app.user.UserManager;

import app.util.ResourceHelper;

public class SearchIheartView extends BrowseIheartView {

    /**
     * Instantiates a new iHeart search view.
     *
     * @param context
     *            The {@link Context} to use
     * @param attrs
     *            the view attributes
     */
    public SearchIheartView(Context context, AttributeSet attrs) {
        super (context, attrs);
    }
    

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        ListItem item = (ListItem)parent.getAdapter().getItem(index);
        
        if ((item instanceof ArtistItem) || (item instanceof TrackCell) || (item instanceof ShowItem)) {
            // All three row types are read through AlbumArtItem to get their media, which relies
            // on each of them being an AlbumArtItem.
            Media source = ((AlbumArtItem) item).getSourceMedia();
            String title = source.getTitle();
            // Shows keep their plain title; artists and tracks get it wrapped in the
            // non_local_radio format.
            if (!(item instanceof ShowItem)) {
                title = String.format(ResourceHelper.getString(R.string.non_local_radio),
                        source.getTitle());
            }
            ActionSheet actionSheet = new ActionSheet(title);
            // Both entries build the station from the same source media; only onStationCreated
            // differs.
            actionSheet.addAction(new IHeartSource.CreateStationAction(
                    ResourceHelper.getString(R.string.play_now), source) {
                @Override
                public void onStationCreated(Station station) {
                    StationPlayer.play(station, PlayerController.PlayAction.PLAY_NOW, -70000);
                }
            });
            actionSheet.addAction(new IHeartSource.CreateStationAction(
                    ResourceHelper.getString(R.string.add_to_heos_favourites), source) {
                @Override
                public void onStationCreated(Station station) {
                    UserManager.addToFavorites(station);
                }
            });

            ViewHandlerProvider.showDialog(actionSheet);
         
        } else
            super.onItemClick(parent, view, index, id);
    }
    

}
