/*
 * Builds an artist detail page as a list with two entries: one opens an action sheet for making a
 * station from the artist, the other opens the artist biography. The constructor wires both
 * entries and adds them in that order, so the create entry comes first. The artist held here feeds
 * the sheet title, both station-creating actions and, through getMedia, the biography page. cancel
 * drops that reference.
 */
package app.iheart;

import app.browse2.BaseItem;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.devices.PlayerController;
import app.media.pages.ArtistBioPage;
import app.source.IHeartSource;
import app.ui.item.IconItem;
import app.user.UserManager;
import app.util.ResourceHelper;

import actionsheet.ActionSheet;
import actionsheet.StationPlayer;

import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Station;
import com.velrofen.heos.control.ui.media.iheart.ArtistView;
import com.velrofen.heos.phone.R;

public class ArtistInfoPage extends ItemListPage {
    private Artist artist;

    public ArtistInfoPage(Artist artist) {
        this.artist = artist;

        // Create station
        IconItem createItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.create_custom_station), 0)
            .setAction(new Runnable() {
                @Override
                public void run() {
                    // The sheet title is the non_local_radio format filled with the artist title,
                    // so that format string is expected to hold one %s placeholder.
                    ActionSheet sheet = new ActionSheet(String.format(ResourceHelper.getString(R.string.non_local_radio), ArtistInfoPage.this.artist.getTitle()));
                    // Each CreateStationAction receives the artist and is handed the result
                    // through onStationCreated. The two actions differ only in what they do with
                    // the station that gets created.
                    sheet.addAction(new IHeartSource.CreateStationAction(ResourceHelper.getString(R.string.play_now), ArtistInfoPage.this.artist) {
                        @Override
                        public void onStationCreated(Station media) {
                            // The new station goes to StationPlayer with the PLAY_NOW action, so
                            // it starts at once instead of being queued.
                            StationPlayer.play(media, PlayerController.PlayAction.PLAY_NOW, -70000);
                        }
                    });
                    sheet.addAction(new IHeartSource.CreateStationAction(ResourceHelper.getString(R.string.add_to_heos_favourites), ArtistInfoPage.this.artist) {
                        @Override
                        public void onStationCreated(Station media) {
                            UserManager.addToFavorites(media);
                        }
                    });
                    ViewHandlerProvider.showDialog(sheet);
                }
        });

        IconItem bioItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.view_artist_bio), 0).setAction(new Runnable() {
            @Override
            public void run() {
                // The bio page reuses this page's artist and list position, so it opens at the
                // same place in the view stack.
                BaseItem iheartArtistBioPage = new ArtistBioPage(getMedia());
                iheartArtistBioPage.setPosition(getPosition());
                ViewHandlerProvider.pushView(iheartArtistBioPage);
            }
        });

        addItem(createItem);
        addItem(bioItem);
    }

    @Override
    public Artist getMedia() {
        return artist;
    }

    @Override
    public ArtistView getView() {
        // The inflated root must be an ArtistView. Any other root type makes this cast throw
        // ClassCastException.
        ArtistView view = (ArtistView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    @Override
    public void cancel() {
        // The artist is cleared before super.cancel, so getMedia returns null from then on.
        artist = null;
        super.cancel();
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.artist_information);
    }

    public int getLayoutId() {
        return R.layout.iheart_view_artist;
    }

    @Override
    public boolean isLoading() {
        return true;
    }
}
