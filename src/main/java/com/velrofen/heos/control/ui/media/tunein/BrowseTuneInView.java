/*
 * Shows browse lists of TuneInPage sources and turns row taps into action sheets or new pages. On
 * bind, the view registers itself for selection events, sets or removes the caption icon, and may
 * consume one pending page condition held by TuneInPage. Taps are dispatched by row type. Entry
 * rows open a play sheet, container and show rows push a new TuneInPage that is fed by its own
 * TuneInBrowseView request, and the progress row builds a play list from the page's playable
 * entries. The selection listener set in bind is cleared again in onRecycled.
 */
package com.velrofen.heos.control.ui.media.tunein;

import app.source.ServiceProvider;
import app.source.TuneInMusicSource;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.status.ErrorController;

import app.ui.item.AlbumCell;
import app.ui.item.ContainerCell;
import app.ui.item.ListItem;
import app.ui.item.EntryItem;
import app.ui.item.ProgressTextItem;
import app.ui.item.ScheduleShowItem;

import app.util.AnalyticsReporter;
import app.util.ContextRegistry;
import app.util.DeviceController;
import app.util.ResourceHelper;

import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.SelectionEvent;
import analytics.UiActionReport;

import app.analytics.Analytics;

import actionsheet.ActionSheet;
import actionsheet.MenuAction;

import ui.tunein.MorePage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaList;
import com.velrelor.aios.aci.Show;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class BrowseTuneInView extends BrowseContentView {

    public BrowseTuneInView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true when the title contains the localized favourites string anywhere, with case
     * ignored by lowercasing both under the default locale. A null title throws here. Container
     * taps use it to decide whether the child page is presets-only.
     */
    private boolean matchesFavorites(String title) {
        String favorites = ResourceHelper.getString(R.string.my_favorites_tunein_root).toLowerCase(Locale.getDefault());
        return title.toLowerCase(Locale.getDefault()).contains(favorites);
    }

    @Override
    public void bind(BrowseItem sourcePage) {
        super.bind(sourcePage);

        // This is undone in onRecycled, so a recycled view stops receiving selection events from
        // this page.
        getSource().setSelectionListener(this);

        if (getSource().isCustomBrowse()) {
            setCaptionIcon(R.drawable.navbar_logo_tunein);

        } else {
            removeCaptionIcon();
        }

        // Consume a pending page condition, if this page matches it
        if (TuneInPage.hasCondition(TuneInPage.PageCondition.ON_PRESETS) && getSource().isPresetsOnly()) {
            TuneInPage.removeCondition(TuneInPage.PageCondition.ON_PRESETS);
            getSource().clearItemsKeepFirst(false);
        }
        else if (TuneInPage.hasCondition(TuneInPage.PageCondition.ON_ROOT) && getSource().isCustomBrowse()) {
            TuneInPage.removeCondition(TuneInPage.PageCondition.ON_ROOT);
            getSource().clearItemsKeepFirst(true);
        }

        // This runs after the optional clearing, so it sees the reduced item list.
        onVarietyChanged();
    }

    @Override
    public boolean isEditButtonHidden() {
        return true;
    }


    @Override
    protected String[] getInfoLines(Media item) {
        // Show items use their name and short description as the two info lines. Other media keep
        // the base class lines.
        if (Show.class.isInstance(item)) {
            return new String[] { item.getMetadata(Media.MetadataKey.MD_NAME), item.getMetadata(Media.MetadataKey.MD_SHORT_DESC) };
        }
        else {
            return super.getInfoLines(item);
        }
    }

    @Override
    public TuneInPage getSource() {
        // This assumes the bound source is a TuneInPage. Any other source makes the cast throw
        // ClassCastException.
        return (TuneInPage)super.getSource();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // Taps are ignored in three cases: on custom-browse pages in demo mode, while select-all
        // is active, and on schedule rows.
        if (getSource().isCustomBrowse() && DeviceController.isDemoMode()) {
            return;
        }

        if (getSource().isSelectAll()) {
            return;
        }

        ListItem listItem = (ListItem) parent.getAdapter().getItem(position);

        if (listItem instanceof ScheduleShowItem) {
            return;
        }

        // Captured at tap time, so the More pages opened later from the sheet get the flag the
        // page had when tapped.
        final boolean presetsOnly = getSource().isPresetsOnly();

        if (listItem instanceof EntryItem) {
            final Media item = ((EntryItem) listItem).getSourceMedia();

            // Unfetched media is prefetched before the sheet is built. A failed result shows an
            // error and no sheet appears.
            if (!item.isFetched()) {
                int result = item.prefetch();
                if (!ErrorController.isSuccess(result)) {
                    ErrorController.showError(ErrorController.createErrorWithArg(result, -30000));
                    return;
                }
            }

            ActionSheet actionSheet = new ActionSheet(item.getTitle());
            actionSheet.addPlayActions(item, -30000);

            // Media other than tracks also gets a "More" entry
            if (!item.isMusicTrack() && !Track.class.isInstance(item)) {
                actionSheet.addAction(new MenuAction(ResourceHelper.getString(R.string.more)) {
                    @Override
                    public void run() {
                        AnalyticsReporter.sendPlayOptionMore();

                        Analytics.report(ContextRegistry.getApplicationContext(), AnalyticsEvent.MEDIA_ACTION_SHEET, new SelectionEvent(SelectionEvent.SelectionOption.More));
                        Analytics.report(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION, new UiActionReport()
                                .setScreen(AnalyticsScreen.screenUIMusic)
                                .setCategory("Media Action Sheet")
                                .setAction("More")
                        );

                        // The More page is given this view's source id as its position before it
                        // is pushed.
                        BaseItem morePage = new MorePage(item, presetsOnly, null);
                        morePage.setPosition(getSourceId());
                        ViewHandlerProvider.pushView(morePage);
                    }
                });
            }

            if (Station.class.isInstance(item)) {
                actionSheet.addStationActions(item);
            }

            ViewHandlerProvider.showDialog(actionSheet);
        } else if (listItem instanceof ContainerCell) {
            // Container: browse into its contents
            final MediaContainer item = ((ContainerCell) listItem).getSourceMedia();

            String title = listItem.getTitle();
            // Each request fetches a slice of the container's URL from the context source. If the
            // service is absent, it returns the INVALID_NULL_ARG status value instead of throwing.
            TuneInBrowseView browseView = new TuneInBrowseView() {
                @Override
                protected int sendRequest(int from, int count) {
                    TuneInMusicSource svc = ServiceProvider.getTuneInService();
                    if (svc != null)
                        return svc.fetchContextPage(from, count, this, item.getMetadata(Media.MetadataKey.MD_URL));
                    else
                        return Status.Result.INVALID_NULL_ARG.getValue();
                }
            };

            // The child page shows an arrow on each bound row and keeps the tapped container's
            // title and media.
            TuneInPage tuneInPage = new TuneInPage(browseView, false) {

                @Override
                public void onItemBound(ListItem item) {
                    item.setArrowVisible(true);
                    super.onItemBound(item);
                }

                @Override
                public String getTitle() {
                    return title;
                }

                @Override
                public Media getMedia() {
                    return item;
                }
            };

            // Presets-only carries down the tree. A child is presets-only if its parent is, or if
            // its title contains the favourites string.
            tuneInPage.setPresetsOnly(matchesFavorites(title) || getSource().isPresetsOnly());

            // Browsing starts before the page is pushed, so loading is already under way when the
            // page appears.
            browseView.startBrowse();

            ViewHandlerProvider.pushView(tuneInPage);
            return;

        } else if (listItem instanceof AlbumCell) {
            final Show item = ((AlbumCell)listItem).getSourceMedia();
            String title = listItem.getTitle();

            final String showId = item.getMetadata(Media.MetadataKey.MD_ID);

            // The show's tracks are requested by its MD_ID with type MEDIA_SHOW.
            TuneInBrowseView browseView = new TuneInBrowseView() {
                @Override
                protected int sendRequest(int from, int count) {
                    TuneInMusicSource svc = ServiceProvider.getTuneInService();
                    if (svc != null)
                        return svc.fetchTrackPage(from, count, this, false, Media.MediaType.MEDIA_SHOW, showId);
                    else
                        return Status.Result.INVALID_NULL_ARG.getValue();
                }
            };

            TuneInPage tuneInPage = new TuneInPage(browseView, false) {
                @Override
                public String getTitle() {
                    return title;
                }

                @Override
                public Media getMedia() {
                    return item;
                }

                // This show page always reports itself as loading.
                @Override
                public boolean isLoading() {
                    return true;
                }
            };

            browseView.startBrowse();

            ViewHandlerProvider.pushView(tuneInPage);
            return;

        } else if (listItem instanceof ProgressTextItem) {

            // A disabled progress row does nothing when tapped.
            if (((ProgressTextItem)listItem).isEnabled()) {
                MediaList mediaList = MediaList.create();

                int numItems = 0;
                // Stops at the list's capacity. numItems counts only playable media entries, so
                // non-playable rows do not use up the limit.
                for (int i = 0; numItems < mediaList.getMaxCapacity() && i < getSource().getItems().size(); ++i) {
                    ListItem item = getSource().getItems().get(i);
                    if (item instanceof EntryItem) {

                        // Rows that are not entries, and entries not flagged MD_PLAYABLE, are
                        // skipped without counting.
                        Media media = ((EntryItem) item).getSourceMedia();
                        if (media.getBoolMetadata(Media.MetadataKey.MD_PLAYABLE)) {
                            mediaList.append(media);
                            numItems++;
                        }
                    }
                }

                Media sourceMedia = getSource().getMedia();
                // The sheet title falls back to the all-tracks string when the page has no media
                // or its media is an artist.
                String title = sourceMedia == null || sourceMedia.isArtist() ? ResourceHelper.getString(R.string.all_tracks) : sourceMedia.getTitle();

                ActionSheet actionSheet = new ActionSheet(title);
                actionSheet.addListPlayActions(mediaList, -30000);


                // Unlike the entry sheet, this More entry opens the page's own media, not the
                // tapped row's media.
                final Media pageMedia = getSource().getMedia();

                actionSheet.addAction(new MenuAction(ResourceHelper.getString(R.string.more)) {
                    @Override
                    public void run() {
                        AnalyticsReporter.sendPlayOptionMore();

                        Analytics.report(ContextRegistry.getApplicationContext(), AnalyticsEvent.MEDIA_ACTION_SHEET, new SelectionEvent(SelectionEvent.SelectionOption.More));
                        Analytics.report(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION, new UiActionReport()
                                .setScreen(AnalyticsScreen.screenUIMusic)
                                .setCategory("Media Action Sheet")
                                .setAction("More")
                        );

                        BaseItem morePage = new MorePage(pageMedia, presetsOnly, null);
                        morePage.setPosition(getSourceId());
                        ViewHandlerProvider.pushView(morePage);
                    }
                });

                ViewHandlerProvider.showDialog(actionSheet);
            }

        } else {
            super.onItemClick(parent, view, position, id);
        }
    }

    @Override
    protected OnClickListener getItemClickListener() {
        // Only pages that allow refresh get a listener, otherwise null is returned. The presets
        // flag and media are captured when the listener is created, not when it is clicked.
        if (getSource().allowsRefresh()) {
            final boolean presetsOnly = getSource().isPresetsOnly();
            final Media media = getSource().getMedia();
            return new OnClickListener() {
                public void onClick(View view) {
                    BaseItem morePage = new MorePage(media, presetsOnly, null);
                    morePage.setPosition(getSourceId());
                    ViewHandlerProvider.pushView(morePage);
                }
            };
        }
        return null;
    }

    @Override
    public void onRecycled() {
        // The listener is cleared before the base class recycles the view.
        getSource().setSelectionListener(null);
        super.onRecycled();
    }
}
