/*
 * Builds the SoundCloud root list of eight entries. In demo mode, every entry's tap does nothing.
 * Seven entries pair an anonymous SoundCloudListSource with a SoundCloudBrowsePage. The source's
 * sendRequest picks the service call that fetches a window of results, and the page supplies the
 * title and row rendering. The action calls startBrowse on the source and then pushes the page.
 * The search entry instead pushes a container holding two search pages made by createBrowseItem.
 * When no SoundCloud service is available, sendRequest returns the INVALID_NULL_ARG status value
 * and sends no request.
 */
package app.soundcloud;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.tabs.ListContainer;
import app.tabs.SearchPage;
import app.source.ServiceProvider;
import app.source.SoundCloudSource;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.DeviceController;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.soundcloud.RootSoundCloudView;
import com.velrofen.heos.phone.R;

public class SoundCloudRootPage extends ItemListPage
{
   /**
    * The search action sends no request itself. Each child page's source reads the search term
    * from its extras whenever its sendRequest runs.
    */
   private IconItem searchItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.search),
      R.drawable.search_magnifying_glass).setArrowVisible(true).setAction(new Runnable()
      {
         @Override
         public void run()
         {
            if (DeviceController.isDemoMode())
            {
               return;
            }

            ListContainer searchPage = new SearchPage(ResourceHelper.getString(R.string.search))
            {
               @Override
               public String getSearchLabel()
               {
                  // Joins the search text and the SoundCloud name with one space, formatted in the
                  // default locale.
                  return String.format("%s %s",
                     ResourceHelper.getString(R.string.search),
                     ResourceHelper.getString(R.string.sound_cloud));
               }
            };

            // Accounts searches MEDIA_ARTIST and shows arrows on its rows. Tracks searches
            // MEDIA_TRACK and shows none.
            searchPage.addPage(createBrowseItem(Media.MediaType.MEDIA_ARTIST, R.string.accounts, true));
            searchPage.addPage(createBrowseItem(Media.MediaType.MEDIA_TRACK, R.string.tracks, false));

            ViewHandlerProvider.pushView(searchPage);
         }
      });
   /**
    * Opens the favorite tracks. The page is marked with the like condition id before browsing
    * begins.
    */
   private IconItem likesItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.likes),
      R.drawable.services_icon_my_favorites).setArrowVisible(true).setAction(new Runnable()
      {
         @Override
         public void run()
         {
            if (DeviceController.isDemoMode())
            {
               return;
            }

            SoundCloudListSource listSource = new SoundCloudListSource()
            {
               @Override
               protected int sendRequest(int start, int maxResults)
               {
                  SoundCloudSource source = ServiceProvider.getSoundCloudService();

                  if (source != null)
                  {
                     // Passes this source as the result callback and returns the service's status
                     // int unchanged.
                     return source.getFavoriteTracks(start, maxResults, this);
                  }

                  return Status.Result.INVALID_NULL_ARG.getValue();
               }
            };

            ItemListPage browsePage = new SoundCloudBrowsePage(listSource)
            {
               @Override
               public String getTitle()
               {
                  return ResourceHelper.getString(R.string.likes);
               }
            };

            browsePage.markExpanded(R.id.browse_condition_like);

            // Browsing starts before the page is pushed, so the first request can already be in
            // flight when the view appears.
            listSource.startBrowse();

            ViewHandlerProvider.pushView(browsePage);
         }
      });
   /**
    * Opens the playlists. Unlike likes or stream, this source gives its own empty-list text, and
    * every row shows an arrow.
    */
   private IconItem playlistsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.playlists),
      R.drawable.services_icon_playlists).setArrowVisible(true).setAction(new Runnable()
      {
         @Override
         public void run()
         {
            if (DeviceController.isDemoMode())
            {
               return;
            }

            SoundCloudListSource listSource = new SoundCloudListSource()
            {
               @Override
               protected int sendRequest(int start, int maxResults)
               {
                  SoundCloudSource source = ServiceProvider.getSoundCloudService();

                  if (source != null)
                  {
                     return source.getPlaylists(start, maxResults, this);
                  }

                  return Status.Result.INVALID_NULL_ARG.getValue();
               }

               @Override
               protected String getNoInfoMessage()
               {
                  return ResourceHelper.getString(R.string.error_no_playlist_available);
               }
            };

            SoundCloudBrowsePage browsePage = new SoundCloudBrowsePage(listSource)
            {
               @Override
               public String getTitle()
               {
                  return ResourceHelper.getString(R.string.playlists);
               }

               @Override
               public void onItemBound(ListItem item)
               {
                  // The arrow is set on each bound row before the base binding runs.
                  item.setArrowVisible(true);

                  super.onItemBound(item);
               }
            };

            listSource.startBrowse();

            ViewHandlerProvider.pushView(browsePage);
         }
      });
   /**
    * Opens the stream, which comes from the following-tracks call; the page keeps the default row
    * binding.
    */
   private IconItem streamItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.stream),
      R.drawable.services_icon_music).setArrowVisible(true).setAction(new Runnable()
      {
         @Override
         public void run()
         {
            if (DeviceController.isDemoMode())
            {
               return;
            }

            SoundCloudListSource listSource = new SoundCloudListSource()
            {
               @Override
               protected int sendRequest(int start, int maxResults)
               {
                  SoundCloudSource source = ServiceProvider.getSoundCloudService();

                  if (source != null)
                  {
                     return source.getFollowingTracks(start, maxResults, this);
                  }

                  return Status.Result.INVALID_NULL_ARG.getValue();
               }
            };

            SoundCloudBrowsePage browsePage = new SoundCloudBrowsePage(listSource)
            {
               @Override
               public String getTitle()
               {
                  return ResourceHelper.getString(R.string.stream);
               }
            };

            listSource.startBrowse();

            ViewHandlerProvider.pushView(browsePage);
         }
      });
   /**
    * Opens the trending music list, which comes from getTracks; like stream, it adds no overrides
    * beyond the title.
    */
   private IconItem trendingMusicItem = (IconItem) new IconItem(
      ResourceHelper.getString(R.string.sound_cloud_root_trending_music), R.drawable.services_icon_trending)
         .setArrowVisible(true).setAction(new Runnable()
         {
            @Override
            public void run()
            {
               if (DeviceController.isDemoMode())
               {
                  return;
               }

               SoundCloudListSource listSource = new SoundCloudListSource()
               {
                  @Override
                  protected int sendRequest(int start, int maxResults)
                  {
                     SoundCloudSource source = ServiceProvider.getSoundCloudService();

                     if (source != null)
                     {
                        return source.getTracks(start, maxResults, this);
                     }

                     return Status.Result.INVALID_NULL_ARG.getValue();
                  }
               };

               SoundCloudBrowsePage browsePage = new SoundCloudBrowsePage(listSource)
               {
                  @Override
                  public String getTitle()
                  {
                     return ResourceHelper.getString(R.string.sound_cloud_root_trending_music);
                  }
               };

               listSource.startBrowse();

               ViewHandlerProvider.pushView(browsePage);
            }
         });
   /**
    * Opens the trending audio list from getTalkTracks. This is the only root page that reports
    * itself as not expandable.
    */
   private IconItem trendingAudioItem = (IconItem) new IconItem(
      ResourceHelper.getString(R.string.sound_cloud_root_trending_audio), R.drawable.services_icon_trending)
         .setArrowVisible(true).setAction(new Runnable()
         {
            @Override
            public void run()
            {
               if (DeviceController.isDemoMode())
               {
                  return;
               }

               SoundCloudListSource listSource = new SoundCloudListSource()
               {
                  @Override
                  protected int sendRequest(int start, int maxResults)
                  {
                     SoundCloudSource source = ServiceProvider.getSoundCloudService();

                     if (source != null)
                     {
                        return source.getTalkTracks(start, maxResults, this);
                     }

                     return Status.Result.INVALID_NULL_ARG.getValue();
                  }
               };

               SoundCloudBrowsePage browsePage = new SoundCloudBrowsePage(listSource)
               {
                  @Override
                  public String getTitle()
                  {
                     return ResourceHelper.getString(R.string.sound_cloud_root_trending_audio);
                  }

                  @Override
                  public boolean isExpandable()
                  {
                     return false;
                  }
               };

               listSource.startBrowse();

               ViewHandlerProvider.pushView(browsePage);
            }
         });
   /**
    * Opens the music genres from getGenres. Every row shows an arrow, and the page is marked with
    * the explore music condition id.
    */
   private IconItem exploreMusicItem = (IconItem) new IconItem(
      ResourceHelper.getString(R.string.sound_cloud_root_explore_music), R.drawable.services_icon_genres)
         .setArrowVisible(true).setAction(new Runnable()
         {
            @Override
            public void run()
            {
               if (DeviceController.isDemoMode())
               {
                  return;
               }

               SoundCloudListSource listSource = new SoundCloudListSource()
               {
                  @Override
                  protected int sendRequest(int start, int maxResults)
                  {
                     SoundCloudSource source = ServiceProvider.getSoundCloudService();

                     if (source != null)
                     {
                        return source.getGenres(start, maxResults, this);
                     }

                     return Status.Result.INVALID_NULL_ARG.getValue();
                  }
               };

               ItemListPage browsePage = new SoundCloudBrowsePage(listSource)
               {
                  @Override
                  public String getTitle()
                  {
                     return ResourceHelper.getString(R.string.sound_cloud_root_explore_music);
                  }

                  @Override
                  public void onItemBound(ListItem item)
                  {
                     item.setArrowVisible(true);

                     super.onItemBound(item);
                  }
               };

               browsePage.markExpanded(R.id.browse_condition_genre_explore_music);

               // The two explore entries are the only ones that set an item limit, 2500, and they
               // set it before startBrowse.
               listSource.setMaxItems(2500);

               listSource.startBrowse();

               ViewHandlerProvider.pushView(browsePage);
            }
         });
   /**
    * Opens the audio genres from getTalkGenres. It is set up like the music genres but marked with
    * the explore audio condition id.
    */
   private IconItem exploreAudioItem = (IconItem) new IconItem(
      ResourceHelper.getString(R.string.sound_cloud_root_explore_audio), R.drawable.services_icon_podcasts)
         .setArrowVisible(true).setAction(new Runnable()
         {
            @Override
            public void run()
            {
               if (DeviceController.isDemoMode())
               {
                  return;
               }

               SoundCloudListSource listSource = new SoundCloudListSource()
               {
                  @Override
                  protected int sendRequest(int start, int maxResults)
                  {
                     SoundCloudSource source = ServiceProvider.getSoundCloudService();

                     if (source != null)
                     {
                        return source.getTalkGenres(start, maxResults, this);
                     }

                     return Status.Result.INVALID_NULL_ARG.getValue();
                  }
               };

               ItemListPage browsePage = new SoundCloudBrowsePage(listSource)
               {
                  @Override
                  public String getTitle()
                  {
                     return ResourceHelper.getString(R.string.sound_cloud_root_explore_audio);
                  }

                  @Override
                  public void onItemBound(ListItem item)
                  {
                     item.setArrowVisible(true);

                     super.onItemBound(item);
                  }
               };

               browsePage.markExpanded(R.id.browse_condition_genre_explore_audio);

               listSource.setMaxItems(2500);

               listSource.startBrowse();

               ViewHandlerProvider.pushView(browsePage);
            }
         });

   /**
    * The eight entries are field initializers, so they are made once per root page. The sources
    * and pages they open are built fresh on every tap.
    */
   public SoundCloudRootPage()
   {
      addItem(searchItem);
      addItem(likesItem);
      addItem(playlistsItem);
      addItem(streamItem);
      addItem(trendingMusicItem);
      addItem(trendingAudioItem);
      addItem(exploreMusicItem);
      addItem(exploreAudioItem);
   }

   @Override
   public String getTitle()
   {
      return "";
   }

   @Override
   public RootSoundCloudView getView()
   {
      // The same layout id is used both to inflate the view and to initialize it.
      int layoutId = getLayoutId();

      RootSoundCloudView view = (RootSoundCloudView) createInflater().inflate(layoutId, null);

      view.initViews(layoutId);

      return view;
   }

   public int getLayoutId()
   {
      return R.layout.soundcloud_view_root;
   }

   /**
    * Builds one uncacheable search result page for mediaType. mediaType, titleRes and arrowVisible
    * are captured by the anonymous source and page.
    */
   private SoundCloudBrowsePage createBrowseItem(final Media.MediaType mediaType, final int titleRes,
      final boolean arrowVisible)
   {
      SoundCloudListSource listSource = new SoundCloudListSource()
      {
         @Override
         protected int sendRequest(int start, int maxResults)
         {
            SoundCloudSource source = ServiceProvider.getSoundCloudService();

            if (source != null)
            {
               // The term is read again on every request, so each page fetched uses the term
               // stored at that moment.
               String searchTerm = (String) getExtra(R.id.request_attachment_search_term);

               return source.searchTracks(start, maxResults, this, searchTerm, mediaType);
            }

            return Status.Result.INVALID_NULL_ARG.getValue();
         }

         @Override
         protected String getNoInfoMessage()
         {
            // Example: MEDIA_ARTIST gives the no-accounts-found text. MEDIA_TRACK, or any other
            // type, gives the no-tracks-found text.
            if (mediaType == Media.MediaType.MEDIA_ARTIST)
            {
               return ResourceHelper.getString(R.string.error_no_accounts_found);
            }

            return ResourceHelper.getString(R.string.error_no_tracks_found);
         }
      };

      SoundCloudBrowsePage page = new SoundCloudBrowsePage(listSource)
      {
         @Override
         public boolean isCacheable()
         {
            return false;
         }

         @Override
         public String getTitle()
         {
            return ResourceHelper.getString(titleRes);
         }

         @Override
         public void onItemBound(ListItem item)
         {
            // Uses the caller's arrowVisible, which is true for Accounts and false for Tracks,
            // then continues with the base binding.
            item.setArrowVisible(arrowVisible);

            super.onItemBound(item);
         }
      };

      return page;
   }
}
