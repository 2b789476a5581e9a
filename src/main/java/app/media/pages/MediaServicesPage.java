/*
 * Base browse page that matches each bound container cell's title against a fixed set of service
 * names. On a match it sets a localized title and, for every name except "all", an icon. Titles
 * matching none of the names are left as they are.
 */
package app.media.pages;

import com.velrelor.aios.aci.MediaContainer;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.ui.item.ContainerIconCell;
import app.ui.item.ListItem;
import app.util.ResourceHelper;
import app.util.TextFormat;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;

/**
 * Base page that shows known service containers with localized titles and icons.
 */
public abstract class MediaServicesPage extends MediaBrowseContent {

  public MediaServicesPage(ContainerDataSource dataSource) {
    super(dataSource);
  }

  @Override
  public void onItemBound(ListItem item) {
    super.onItemBound(item);
    if(item instanceof ContainerIconCell)
      applyServiceTitle((ContainerIconCell) item);
  }

  private static void applyServiceTitle(ContainerIconCell item) {
    MediaContainer mediaContainer = item.getSourceMedia();

    // Lowercased with Locale.US, although the comparisons below also ignore case.
    String title = mediaContainer.getTitle().toLowerCase(Locale.US);
    // Zero and the empty string mean "no override" and are checked at the end.
    int iconRes = 0;
    String customTitle = "";

    // "all" gets only a localized title; the other seven names get both an icon and a title.
    if (TextFormat.equalsIgnoreCaseNonEmpty(title, "all")) {
      customTitle = ResourceHelper.getString(R.string.all);
    } else if (TextFormat.equalsIgnoreCaseNonEmpty(title, "artists")) {
      iconRes = R.drawable.services_icon_artists;
      customTitle = ResourceHelper.getString(R.string.artists);

    } else if (TextFormat.equalsIgnoreCaseNonEmpty(title, "albums")) {
      iconRes = R.drawable.services_icon_albums;
      customTitle = ResourceHelper.getString(R.string.albums);

    } else if (TextFormat.equalsIgnoreCaseNonEmpty(title, "genres")) {
      iconRes = R.drawable.services_icon_genres;
      customTitle = ResourceHelper.getString(R.string.genres);

    } else if (TextFormat.equalsIgnoreCaseNonEmpty(title, "playlists")) {
      iconRes = R.drawable.services_icon_playlists;
      customTitle = ResourceHelper.getString(R.string.playlists);

    } else if (TextFormat.equalsIgnoreCaseNonEmpty(title, "browse folders")) {
      iconRes = R.drawable.services_icon_browse;
      customTitle = ResourceHelper.getString(R.string.browse_folders);

    } else if (TextFormat.equalsIgnoreCaseNonEmpty(title, "search")) {
      iconRes = R.drawable.search_magnifying_glass;
      customTitle = ResourceHelper.getString(R.string.search);

    } else if (TextFormat.equalsIgnoreCaseNonEmpty(title, "tracks")) {
      iconRes = R.drawable.services_icon_music;
      customTitle = ResourceHelper.getString(R.string.tracks);
    }

    // An icon is set only when a branch chose one, so "all" and unmatched titles keep the cell's
    // current icon.
    if (iconRes > 0) {
      item.setIconRes(iconRes);
    }

    // Unmatched titles leave customTitle empty, so the cell keeps its title.
    if (!TextFormat.isEmpty(customTitle)) {
      item.setCustomTitle(customTitle);
    }
  }


}
