/*
 * Page item for an artist's biography. It keeps the Artist it was built with and builds an
 * ArtistBioView from its layout, passing the same layout id to initViews.
 */
package app.media.pages;

import com.velrelor.aios.aci.Artist;
import com.velrofen.heos.control.ui.media.ArtistBioView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.util.ResourceHelper;

public class ArtistBioPage extends BaseItem {

  private Artist artist;

  public ArtistBioPage(Artist artist) {
    this.artist = artist;
  }

  @Override
  public void cancel() { artist = null; }

  @Override
  public String getTitle() {
    return ResourceHelper.getString(R.string.artist_bio);
  }

  @Override
  public Artist getMedia() {
    return artist;
  }

  @Override
  public ArtistBioView getView() {
    ArtistBioView view = (ArtistBioView) createInflater().inflate(getLayoutId(), null);
    view.initViews(getLayoutId());
    return view;
  }

  public int getLayoutId() { return R.layout.generic_artist_view_bio; }

  @Override
  public boolean isLoading() { return true; }
}
