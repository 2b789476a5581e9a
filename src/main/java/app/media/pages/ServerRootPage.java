/*
 * Builds the root menu for the current media server, offering search, folder browsing and artist,
 * album, genre and track lists. Each list entry pushes a MediaBrowseContent from createBrowsePage
 * and then starts its data source. The search entry pushes a SearchPage holding three result pages
 * from createSearchResultsPage. Both factories look up MediaSearch.getCurrentServer() on every
 * call, so they follow whichever server is current. With no server, sendRequest returns the
 * INVALID_NULL_ARG status value instead of querying. The root title likewise falls back to the
 * generic media server string.
 */
package app.media.pages;

import com.velrelor.aios.aci.Media.MediaType;
import com.velrelor.aios.aci.SearchFilter;
import com.velrelor.aios.aci.SearchFilter.CompareOp;
import com.velrelor.aios.aci.SearchFilter.Filter;
import com.velrelor.aios.aci.SearchFilter.MediaEntryClass;
import com.velrelor.aios.aci.SearchFilterFactory;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.control.ui.media.ServerRootView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.browse2.BaseRequestPage;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import app.tabs.ListContainer;
import app.tabs.SearchPage;
import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;

public class ServerRootPage extends ItemListPage
{
   /**
    * Each of the four list items runs the same steps: create the page, push it, start browsing,
    * then set the media type. They differ only in entry class, title, media type and the arrow
    * flag passed on to every row of the new page.
    */
   private IconItem artistsItem = (IconItem)new IconItem(ResourceHelper.getString(R.string.artists),
                                                         R.drawable.services_icon_artists)
      .setArrowVisible(true)
      .setAction(new Runnable()
      {
         @Override
         public void run()
         {
            MediaBrowseContent newPage = createBrowsePage(MediaEntryClass.ARTISTS, R.string.artists, true);
            ViewHandlerProvider.pushView(newPage);
            newPage.getDataSource().startBrowse();
            newPage.setMediaType(MediaType.MEDIA_ARTIST);
         }
      });

   private IconItem albumsItem = (IconItem)new IconItem(ResourceHelper.getString(R.string.albums), R.drawable.services_icon_albums)
      .setArrowVisible(true)
      .setAction(new Runnable()
      {
         @Override
         public void run()
         {
            MediaBrowseContent newPage = createBrowsePage(MediaEntryClass.ALBUMS, R.string.albums, true);
            ViewHandlerProvider.pushView(newPage);
            newPage.getDataSource().startBrowse();
            newPage.setMediaType(MediaType.MEDIA_ALBUM);
         }
      });

   private IconItem genresItem = (IconItem)new IconItem(ResourceHelper.getString(R.string.genres), R.drawable.services_icon_genres)
      .setArrowVisible(true)
      .setAction(new Runnable()
      {
         @Override
         public void run()
         {
            MediaBrowseContent newPage = createBrowsePage(MediaEntryClass.GENRES, R.string.genres, true);
            ViewHandlerProvider.pushView(newPage);
            newPage.getDataSource().startBrowse();
            newPage.setMediaType(MediaType.MEDIA_GENRE);
         }
      });

   private IconItem tracksItem = (IconItem)new IconItem(ResourceHelper.getString(R.string.tracks), R.drawable.services_icon_music)
      .setArrowVisible(true)
      .setAction(new Runnable()
      {
         @Override
         public void run()
         {
            // Tracks pass false, so the rows in the track list show no arrow, unlike the artist,
            // album and genre lists.
            MediaBrowseContent newPage = createBrowsePage(MediaEntryClass.TITLES, R.string.tracks, false);
            ViewHandlerProvider.pushView(newPage);
            newPage.getDataSource().startBrowse();
            newPage.setMediaType(MediaType.MEDIA_TRACK);
         }
      });

   private IconItem searchItem = (IconItem)new IconItem(ResourceHelper.getString(R.string.search), R.drawable.search_magnifying_glass)
      .setArrowVisible(true)
      .setAction(new Runnable()
      {
         @Override
         public void run()
         {
            ListContainer newPage = new SearchPage(ResourceHelper.getString(R.string.search))
            {
               @Override
               public String getSearchLabel()
               {
                  // The label is the search string, a space, then the server name. For example,
                  // with a current server named "Kitchen" it reads "Search Kitchen" if the search
                  // string is "Search"; with no server the media server string takes the name's
                  // place.
                  String serverName = ResourceHelper.getString(R.string.media_server);
                  MediaSearchResult msr = MediaSearch.getCurrentServer();
                  if (msr != null)
                  {
                     serverName = msr.getDisplayName();
                  }

                  return String.format(Locale.getDefault(), "%s %s", ResourceHelper.getString(R.string.search), serverName);
               }
            };

            // The result tabs are added in this order: artists, albums, tracks. Genres are not
            // searched here.
            newPage.addPage(createSearchResultsPage(MediaEntryClass.ARTISTS, R.string.artists, true));
            newPage.addPage(createSearchResultsPage(MediaEntryClass.ALBUMS, R.string.albums, true));
            // Track results show no arrow, as with the Tracks browse item.
            newPage.addPage(createSearchResultsPage(MediaEntryClass.TITLES, R.string.tracks, false));
            ViewHandlerProvider.pushView(newPage);
         }
      });

   private IconItem browseFoldersItem = (IconItem)new IconItem(ResourceHelper.getString(R.string.browse_folders), R.drawable.services_icon_browse)
      .setArrowVisible(true)
      .setAction(new Runnable()
      {
         @Override
         public void run()
         {
            // The data source is created with a null argument and is handed to MediaServerRootPage
            // before any page is requested from it.
            final ContainerDataSource cds = new ContainerDataSource(null)
            {
               @Override
               protected boolean shouldCache()
               {
                  return false;
               }
            };

            new MediaServerRootPage(cds);

            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));

            // the first page is requested after a short delay
            UiThread.postOnMainDelayed(new Runnable()
            {
               @Override
               public void run()
               {
                  // The request runs on the main thread, and the final variable lets the delayed
                  // Runnable reach the same data source.
                  cds.requestPage(true);
               }
            }, 1000);
         }
      });

   public ServerRootPage()
   {
      // The entries are added in this order, from search down to tracks.
      addItem(searchItem);
      addItem(browseFoldersItem);
      addItem(artistsItem);
      addItem(albumsItem);
      addItem(genresItem);
      addItem(tracksItem);
   }

   /**
    * Builds one search result tab for the entry class mec. Each request filters on the field
    * matching mec, using the term stored as the page's search-term extra, and matches where the
    * field contains that term.
    */
   private MediaBrowseContent createSearchResultsPage(final MediaEntryClass mec, final int titleRes, final boolean arrowVisible)
   {
      BaseRequestPage dataSource = new BaseRequestPage()
      {
         @Override
         protected int getPageSizeLimit()
         {
            MediaSearchResult msr = MediaSearch.getCurrentServer();
            // Page-limited servers get 20 entries per request and all others 100, checked each
            // time since the current server can change.
            if (msr != null && msr.isPageLimited())
            {
               return 20;
            }
            else
            {
               return 100;
            }
         }

         @Override
         protected void cancelServerRequest(int token)
         {
            MediaSearchResult msr = MediaSearch.getCurrentServer();
            if (msr != null)
            {
               // Cancellation uses the server that is current when cancel is called; with no
               // server nothing is sent.
               msr.cancel(token);
            }
         }

         @Override
         protected int sendRequest(int from, int count)
         {
            // A new filter is built for every request, so the term is read again each time a page
            // is fetched.
            final SearchFilter sf = SearchFilterFactory.createSearchFilter(false);
            final String searchTerm = (String)getExtra(R.id.request_attachment_search_term);
            sf.addFilter(toFilter(mec), searchTerm, CompareOp.CONTAINS);

            MediaSearchResult msr = MediaSearch.getCurrentServer();
            if (msr != null)
            {
               // The data source passes itself as the last argument, along with the from/count
               // range it was asked for.
               return msr.search(mec, sf, from, count, this);
            }
            else
            {
               return Status.Result.INVALID_NULL_ARG.getValue();
            }
         }

         @Override
         protected long getTimeoutMillis()
         {
            // 60 × 1000 = 60,000 ms, one minute per request.
            return 60 * 1000;
         }

         private Filter toFilter(MediaEntryClass mec)
         {
            // A null mec, or any class outside the four cases, yields a null filter. GENRES maps
            // to GENRE even though the search page only adds artist, album and track tabs.
            if (mec != null)
            {

               switch (mec)
               {
                  case ARTISTS:
                     return Filter.ARTIST;

                  case ALBUMS:
                     return Filter.ALBUM;

                  case TITLES:
                     return Filter.TITLE;

                  case GENRES:
                     return Filter.GENRE;

                  default:
                     return null;
               }
            }
            return null;
         }
      };

      return new MediaBrowseContent(dataSource)
      {
         @Override
         public String getTitle()
         {
            return ResourceHelper.getString(titleRes);
         }

         @Override
         public void onItemBound(ListItem item)
         {
            // The flag is set before the base binding runs, on every bound row, so all rows on one
            // tab share the value fixed at creation.
            item.setArrowVisible(arrowVisible);
            super.onItemBound(item);
         };

         @Override
         public boolean isSearchable()
         {
            // Result tabs turn off searching of their own and report no parent.
            return false;
         }

         @Override
         protected boolean hasParent()
         {
            return false;
         }
      };
   }

   /**
    * Same paging, cancel and timeout rules as the search tabs. Here no SearchFilter is built, and
    * each request varies only by entry class and the from/count range.
    */
   protected MediaBrowseContent createBrowsePage(final MediaEntryClass mec, final int titleRes, final boolean arrowVisible)
   {
      BaseRequestPage dataSource = new BaseRequestPage()
      {
         @Override
         protected int getPageSizeLimit()
         {
            MediaSearchResult msr = MediaSearch.getCurrentServer();
            if (msr != null && msr.isPageLimited())
            {
               return 20;
            }
            else
            {
               return 100;
            }
         }

         @Override
         protected void cancelServerRequest(int token)
         {
            MediaSearchResult msr = MediaSearch.getCurrentServer();
            if (msr != null)
            {
               msr.cancel(token);
            }
         }

         @Override
         protected int sendRequest(int from, int count)
         {
            MediaSearchResult msr = MediaSearch.getCurrentServer();
            if (msr != null)
            {
               // The container and filter arguments are passed as null.
               return msr.searchInContainer(null, mec, null, from, count, this);
            }
            else
            {
               return Status.Result.INVALID_NULL_ARG.getValue();
            }
         }

         @Override
         protected long getTimeoutMillis()
         {
            return 60 * 1000;
         }
      };

      return new MediaBrowseContent(dataSource)
      {
         @Override
         public String getTitle()
         {
            return ResourceHelper.getString(titleRes);
         }

         @Override
         public void onItemBound(ListItem item)
         {
            item.setArrowVisible(arrowVisible);
            super.onItemBound(item);
         };
      };
   }

   @Override
   public ServerRootView getView()
   {
      // The cast requires the root of media_view_server_root to be a ServerRootView; any other
      // root type throws ClassCastException. initViews gets the same layout id that was inflated.
      final ServerRootView view = (ServerRootView)createInflater().inflate(getLayoutId(), null);
      view.initViews(getLayoutId());
      return view;
   }

   @Override
   public String getTitle()
   {
      // Tracks the current server, so the title changes when MediaSearch switches servers.
      MediaSearchResult msr = MediaSearch.getCurrentServer();
      if (msr != null)
      {
         return msr.getDisplayName();
      }
      else
      {
         return ResourceHelper.getString(R.string.media_server);
      }
   }

   public int getLayoutId()
   {
      return R.layout.media_view_server_root;
   }
}
