/*
 * Builds and maintains the music-source grid. It holds one tappable tile for each service visible
 * to the current user and fixed tiles for playlists, local music servers, inputs, history, USB and
 * favourites. Other tiles depend on the current player and its group leader: this phone, TV,
 * receiver inputs, quick select, CD and tuner. refreshSourceTiles rebuilds the whole tile list
 * from scratch, sorts it and hands it to the drag-enabled grid that bind sets up, so bind must
 * configure the grid before any refresh runs. Service changes, cast acceptance changes and zone or
 * player-removal events from the capability host created in initViews all trigger that same
 * rebuild. Each tile action sends analytics and then pushes a page or starts playback, and several
 * actions stop right after the analytics in demo mode.
 */
package com.velrofen.heos.control.ui.media;

import app.source.DraleRixService;
import app.source.MediaSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.velrelor.aios.aci.FeedbackService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.MediaServer;
import com.velrelor.aios.aci.PlayQueue;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Stream;
import com.velrelor.aios.aci.TVConfigCapability;
import com.velrelor.aios.aci.User;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.components.Recycler.DragItemAdapter;
import com.velrofen.heos.control.ui.components.Recycler.DragItemRecyclerView;
import com.velrofen.heos.control.ui.components.Recycler.DragListView;
import com.velrofen.heos.control.ui.settings.SettingsMainScreen;
import com.velrofen.heos.control.ui.settings.wizard.ts.TroubleshootDialogBuilder;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.mediaserver.LocalService;

import app.browse2.BaseRequestPage;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.setup.ComputeTask;
import app.user.UserManager;
import app.cast.CastAcceptController;
import app.ui.item.FavouriteStationItem;
import app.ui.item.ListItem;
import app.ui.item.ListItemComparators;
import app.ui.item.MediaRootButtonItem;
import app.ui.item.EntryItem;
import app.ui.listener.ViewClickListener;
import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ButtonId;
import app.util.ContextRegistry;
import app.util.DeviceController;
import app.util.OneSignalHelper;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;

import app.media.pages.AvrInputsPage;
import app.media.pages.FavouritesPage;
import app.media.pages.InputsPage;
import app.media.pages.LocalMusicServersPage;
import app.media.pages.PlaylistsPage;
import app.media.pages.QuickSelectPage;
import app.media.pages.RootPage;

import app.pages.BasePage;
import app.pages.JobPage;
import app.pages.PageStack;

import app.devices.CapabilityProvider;
import app.devices.SoundbarDevice;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.TvConfigWrapper;

import app.status.ErrorController;
import app.status.Notice;

import analytics.AnalyticsEvent;
import analytics.ErrorScreenReport;
import analytics.EventParam;
import analytics.MusicServiceReport;
import analytics.AnalyticsScreen;

import media.queue.ThisPhonePage;

import app.analytics.Analytics;

import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;

import actionsheet.StationPlayer;

import app.tabs.ListContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Page containing buttons for all the media sources.
 */
public class RootView extends BaseDataListView implements ServiceProvider.ServiceChangeListener, CastAcceptController.AcceptListener
{
    /**
     * Selects which receiver companion app, if any, gets a navigation button; updateCompanionTile
     * picks a value and NONE makes addCompanionTile add nothing.
     */
    enum AvrBrand
    {
        NONE,
        DENON,
        MARANTZ
    }

    /**
     * The grid found in bind; setupDragList and refreshSourceTiles both dereference it, so neither
     * may run before bind assigns it.
     */
    private DragListView    dragListView;
    /**
     * Created in initViews and registered with HostProvider in bind; onCancel and onRecycled both
     * unregister it.
     */
    private CapabilityProvider tvDeviceHost;
    /**
     * Settings button handler, added in bind only outside demo mode; it records the tap, fires a
     * messaging trigger and pushes the settings screen.
     */
    private View.OnClickListener    settingsClickListener   = new View.OnClickListener()
    {
        public void onClick( View v )
        {
            AnalyticsReporter.sendButtonTap( ButtonId.buttonSettings );
            OneSignalHelper.addTrigger( "tapped_settings", "settings" );
            ViewHandlerProvider.pushView( new SettingsMainScreen() );
        }
    };

    /**
     * Store fallback, used when the first brand's companion app is not reported installed: it
     * opens that app's store page rather than launching the app.
     */
    private View.OnClickListener    denonClickListener      = new View.OnClickListener()
    {
        public void onClick( View v )
        {
            // A leader without cloud control gets an error dialog instead, and the store is not
            // opened.
            if ( showCloudRestrictionIfNeeded() )
            {
                return;
            }

            Context ctx = ContextRegistry.getApplicationContext();

            if ( ctx != null )
            {
                // Sets the shared marketUrl and appIntent fields, which the following lines read;
                // the intent points at the store page for this package.
                buildMarketIntent( ResourceHelper.getString( R.string.avr_companion_denon_package_name ) );

                PackageManager pm = ctx.getPackageManager();

                // The store activity is started only if some installed activity resolves the
                // intent; otherwise the tap does nothing more.
                if ( pm.queryIntentActivities( appIntent, 0 ).size() > 0 )
                {
                    // NEW_TASK is needed because the application context, not an activity, starts
                    // the intent.
                    appIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    ctx.startActivity( appIntent );
                }
            }
        }
    };

    /**
     * Same store flow as the listener above, with the other brand's package name; both listeners
     * overwrite the same appIntent field.
     */
    private View.OnClickListener    marantzClickListener    = new View.OnClickListener()
    {
        public void onClick( View v )
        {
            if ( showCloudRestrictionIfNeeded() )
            {
                return;
            }

            Context ctx = ContextRegistry.getApplicationContext();

            if ( ctx != null )
            {
                buildMarketIntent( ResourceHelper.getString( R.string.avr_companion_marantz_package_name ) );

                PackageManager pm = ctx.getPackageManager();

                if ( pm.queryIntentActivities( appIntent, 0 ).size() > 0 )
                {
                    appIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    ctx.startActivity( appIntent );
                }
            }
        }
    };

    /**
     * Tile instances held in fields are reused on every refresh; refreshSourceTiles sets their
     * action, root and item id each time before adding them.
     */
    private MediaRootButtonItem historyTile = new MediaRootButtonItem( R.drawable.musicsource_icon_history,
        ResourceHelper.getString( R.string.history ) );
    /**
     * Opens the two-tab history screen through the login gate; in demo mode it records a demo tap
     * and returns before any login or navigation.
     */
    private Runnable historyRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            Analytics.track( RootView.this.getContext(), AnalyticsEvent.TAP_MUSIC_TILE,
                new MusicServiceReport( MusicServiceReport.MusicService.HISTORY, DeviceController.isDemoMode() ) );
            OneSignalHelper.addTrigger( "tapped_music_tile", MusicServiceReport.MusicService.HISTORY.getLabel() );

            if ( DeviceController.isDemoMode() )
            {
                AnalyticsReporter.sendButtonTap( ButtonId.buttonSourceHistoryDemoMode );
                return;
            }

            AnalyticsReporter.sendButtonTap( ButtonId.buttonSourceHistory );

            // Read before the login call so the pushed container gets the root page's position;
            // the same value is also passed to requireLogin.
            final int pid = getSource().getPosition();

            // The task's compute builds and shows the screen and returns 1; it runs through
            // requireLogin rather than directly.
            UserManager.requireLogin( new ComputeTask()
            {
                @Override
                public int compute()
                {
                    // The container holds a tracks tab followed by a stations tab; both come from
                    // createHistoryItem and differ only in media type and title.
                    ListContainer items = new ListContainer( ResourceHelper.getString( R.string.history ) );
                    final MediaBrowseContent tracks = createHistoryItem( Media.MediaType.MEDIA_TRACK, R.string.tracks );
                    final MediaBrowseContent station = createHistoryItem( Media.MediaType.MEDIA_STATION, R.string.stations );
                    items.addPage( tracks );
                    items.addPage( station );
                    // The position captured above is applied to the container before it is pushed.
                    ViewHandlerProvider.pushView( items.setPosition( pid ) );
                    AnalyticsReporter.sendScreenName( ScreenName.screenHistory );
                    ViewHandlerProvider.setTitle( AnalyticsScreen.screenHistory.getValue() );

                    return 1;
                }
            }, pid );
        }
    };

    private MediaRootButtonItem localMusicTile = new MediaRootButtonItem( R.drawable.musicsource_icon_local_music,
        ResourceHelper.getString( R.string.music_servers ) );
    /**
     * No demo-mode exit here: the local servers page opens in demo mode too, and only the reported
     * button id differs.
     */
    private Runnable localMusicRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            AnalyticsReporter.sendButtonTap( DeviceController.isDemoMode()
                ? ButtonId.buttonSourceMusicServersDemoMode : ButtonId.buttonSourceMusicServers );
            Analytics.track( RootView.this.getContext(), AnalyticsEvent.TAP_MUSIC_TILE,
                new MusicServiceReport( MusicServiceReport.MusicService.LOCAL_MUSIC_SERVERS, DeviceController.isDemoMode() ) );
            OneSignalHelper.addTrigger( "tapped_music_tile", MusicServiceReport.MusicService.LOCAL_MUSIC_SERVERS.getLabel() );
            ViewHandlerProvider.pushView( new LocalMusicServersPage() );
        }
    };

    private MediaRootButtonItem usbTile = new MediaRootButtonItem( R.drawable.musicsource_icon_usb,
        ResourceHelper.getString( R.string.local_usb ) );
    /**
     * Reuses the local servers page with overrides that keep only USB servers and change the
     * title.
     */
    private Runnable usbRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            AnalyticsReporter.sendButtonTap( DeviceController.isDemoMode()
                ? ButtonId.buttonSourceUSBMusicDemoMode : ButtonId.buttonSourceUSBMusic );
            Analytics.track( RootView.this.getContext(), AnalyticsEvent.TAP_MUSIC_TILE,
                new MusicServiceReport( MusicServiceReport.MusicService.USB, DeviceController.isDemoMode() ) );
            OneSignalHelper.addTrigger( "tapped_music_tile", MusicServiceReport.MusicService.USB.getLabel() );
            ViewHandlerProvider.pushView( new LocalMusicServersPage()
            {
                @Override
                public boolean isServerAvailable( MediaSearchResult server )
                {
                    // A null server is rejected before isLocalUsb is called.
                    return server != null && server.isLocalUsb();
                }

                @Override
                public String getTitle()
                {
                    return ResourceHelper.getString( R.string.local_usb );
                }
            } );
        }
    };

    private MediaRootButtonItem favoritesTile = new MediaRootButtonItem( R.drawable.services_icon_my_favorites,
        ResourceHelper.getString( R.string.favorites ) );
    /**
     * Shows the favourites list through the login gate; demo mode returns after analytics without
     * sending a button tap.
     */
    private Runnable favoritesRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            Analytics.track( RootView.this.getContext(), AnalyticsEvent.TAP_MUSIC_TILE,
                new MusicServiceReport( MusicServiceReport.MusicService.FAVOURITES, DeviceController.isDemoMode() ) );
            OneSignalHelper.addTrigger( "tapped_music_tile", MusicServiceReport.MusicService.FAVOURITES.getLabel() );

            if ( DeviceController.isDemoMode() )
            {
                return;
            }

            final int pid = getSource().getPosition();

            UserManager.requireLogin( new ComputeTask()
            {
                @Override
                public int compute()
                {
                    // The requestor fetches bookmarks from the logged-in user page by page, using
                    // start and count; stations become favourite items with the flag set to true.
                    BaseRequestPage requestor = new BaseRequestPage()
                    {
                        @Override
                        public EntryItem newStationItem( Station station )
                        {
                            return new FavouriteStationItem( station, true );
                        }

                        @Override
                        protected void cancelServerRequest( int job )
                        {
                            // If no user is available, nothing is cancelled.
                            User user = UserManager.getUser();
                            if ( user != null )
                            {
                                user.cancel( job );
                            }
                        }

                        @Override
                        protected int sendRequest( int start, int count )
                        {
                            User user = UserManager.getUser();
                            if ( user != null )
                            {
                                return user.retrieveBookmarks( this, start, count );
                            }

                            // With no user the request returns the null-argument status value
                            // instead of a job id.
                            return Status.Result.INVALID_NULL_ARG.getValue();
                        }
                    };

                    // Caps the favourites list at 200 entries.
                    requestor.setMaxItems( 200 );
                    FavouritesPage favorites = new FavouritesPage( requestor );
                    // Browsing starts before the page is pushed; the playlists flow below pushes
                    // first and browses after.
                    requestor.startBrowse();
                    ViewHandlerProvider.pushView( favorites );
                    return 1;
                }
            }, pid );
        }
    };

    private MediaRootButtonItem playlistsTile = new MediaRootButtonItem( R.drawable.musicsource_icon_playlists,
        ResourceHelper.getString( R.string.playlists ) );
    /**
     * Same login-gated pattern as favourites, but it lists the user's playlists and applies the
     * root page's position to the pushed page.
     */
    private Runnable playlistsRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            Analytics.track( RootView.this.getContext(), AnalyticsEvent.TAP_MUSIC_TILE,
                new MusicServiceReport( MusicServiceReport.MusicService.PLAYLISTS, DeviceController.isDemoMode() ) );
            OneSignalHelper.addTrigger( "tapped_music_tile", MusicServiceReport.MusicService.PLAYLISTS.getLabel() );

            if ( DeviceController.isDemoMode() )
            {
                AnalyticsReporter.sendButtonTap( ButtonId.buttonSourcePlaylistsDemoMode );
                return;
            }

            AnalyticsReporter.sendButtonTap( ButtonId.buttonSourcePlaylists );

            final int pid = getSource().getPosition();

            UserManager.requireLogin( new ComputeTask()
            {
                @Override
                public int compute()
                {
                    BaseRequestPage requestor = new BaseRequestPage()
                    {
                        @Override
                        protected void cancelServerRequest( int job )
                        {
                            User user = UserManager.getUser();
                            if ( user != null )
                            {
                                user.cancel( job );
                            }
                        }

                        @Override
                        protected int sendRequest( int start, int count )
                        {
                            User user = UserManager.getUser();
                            if ( user != null )
                            {
                                return user.retrievePlaylists( this, start, count );
                            }

                            return Status.Result.INVALID_NULL_ARG.getValue();
                        }
                    };

                    ViewHandlerProvider.pushView( new PlaylistsPage( requestor )
                    {
                        @Override
                        public void onItemBound( ListItem item )
                        {
                            // Every bound playlist row has its delete control made visible before
                            // the base binding runs.
                            item.setDeleteVisible( true );
                            super.onItemBound( item );
                        }

                        @Override
                        public String getTitle()
                        {
                            return ResourceHelper.getString( R.string.playlists );
                        }
                    }.setPosition( pid ) );
                    // Browsing starts only after the page has been pushed with the saved position.
                    requestor.startBrowse();

                    return 1;
                }
            }, pid );
        }
    };

    private MediaRootButtonItem inputsTile = new MediaRootButtonItem( R.drawable.musicsource_icon_aux_input,
        ResourceHelper.getString( R.string.inputs ) );

    /**
     * Pushes the inputs page with 0 as its argument, in and out of demo mode, with no login step.
     */
    private Runnable inputsRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            AnalyticsReporter.sendButtonTap( DeviceController.isDemoMode()
                ? ButtonId.buttonSourceInputsDemoMode : ButtonId.buttonSourceInputs );
            Analytics.track( RootView.this.getContext(), AnalyticsEvent.TAP_MUSIC_TILE,
                new MusicServiceReport( MusicServiceReport.MusicService.INPUTS, DeviceController.isDemoMode() ) );
            OneSignalHelper.addTrigger( "tapped_music_tile", MusicServiceReport.MusicService.INPUTS.getLabel() );
            ViewHandlerProvider.pushView( new InputsPage( 0 ) );
        }
    };

    /**
     * Shown only when the group leader is an fy20-plus or fy22-plus receiver; its action is
     * assigned during refresh because the action needs that leader's player id.
     */
    private MediaRootButtonItem avrInputsTile = new MediaRootButtonItem( R.drawable.setup_tv_hdmi,
        ResourceHelper.getString( R.string.inputs_avr ) );

    private MediaRootButtonItem cdTile      = new MediaRootButtonItem( R.drawable.musicsource_icon_cd,
        ResourceHelper.getString( R.string.cd ) );
    private MediaRootButtonItem tunerTile   = new MediaRootButtonItem( R.drawable.musicsource_icon_tuner,
        ResourceHelper.getString( R.string.tuner ) );

    /**
     * The label starts as a dash and is replaced during refresh with either the quick-select or
     * the smart-select string.
     */
    private MediaRootButtonItem quickSelectTile   = new MediaRootButtonItem( R.drawable.musicsource_icon_quick_select,
        "-" );

    private MediaRootButtonItem tvTile      = new MediaRootButtonItem( R.drawable.musicsource_icon_tv,
        ResourceHelper.getString( R.string.tv ) );

    /**
     * Switches the current player to a TV input and moves to the Now tab; in demo mode only
     * analytics and a demo tap are sent.
     */
    private Runnable tvRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            Analytics.track( RootView.this.getContext(), AnalyticsEvent.TAP_MUSIC_TILE,
                new MusicServiceReport( MusicServiceReport.MusicService.TV, DeviceController.isDemoMode() ) );
            OneSignalHelper.addTrigger( "tapped_music_tile", MusicServiceReport.MusicService.TV.getLabel() );

            if ( DeviceController.isDemoMode() )
            {
                AnalyticsReporter.sendButtonTap( ButtonId.buttonSourceTVDemoMode );
                return;
            }

            AnalyticsReporter.sendButtonTap( ButtonId.buttonSourceTV );
            // Each lookup step (player, device, TV config) may be null, and any null skips
            // playback without skipping the tab switch below.
            PlayerController player = PlayerManager.getCurrentPlayer();
            if ( player != null )
            {
                SoundbarDevice device = DeviceRegistry.getDevice( player.getPlayerId() );

                if ( device != null )
                {
                    TvConfigWrapper config = device.getTvConfig();

                    if ( config != null )
                    {
                        // The three listed device models always play the fixed TV server input;
                        // other devices use the input from their TV configuration, and a null
                        // input plays nothing.
                        if ( device.isDt3dWide() || device.isDenonBar550() || device.isDt3dMini() )
                        {
                            player.playFromServer( MediaServer.ServerInputs.INPUT_TV, null );
                        }
                        else
                        {
                            MediaServer.ServerInputs serverInputs = config.getServerInput();

                            if ( serverInputs != null )
                            {
                                player.playFromServer( serverInputs, null );
                            }
                        }
                    }
                }
            }

            // These steps run outside demo mode whether or not playback was started.
            AnalyticsReporter.sendScreenName( ScreenName.screenTV );
            ViewHandlerProvider.setTitle( AnalyticsScreen.screenTV.getValue() );
            ViewHandlerProvider.selectTab( PageStack.PageKind.Now );
        }
    };

    /**
     * The label is left empty; the tile is added only when the DraleRix service is listed and the
     * leader's device has a cast configuration.
     */
    private MediaRootButtonItem draleRixTile = new MediaRootButtonItem( R.drawable.musicsource_logo_dralerix, "" );

    public RootView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    /**
     * Answers through ViewHandlerProvider.isShowing for the package; the companion button uses the
     * result to choose the launch listener or the store listener.
     */
    private boolean isAppInstalled( String packageName )
    {
        return ViewHandlerProvider.isShowing( packageName );
    }

    /**
     * Adds the companion button on the right side of the navigation bar; the launch listener is
     * chosen when the brand's app is reported installed, otherwise the matching store listener.
     */
    private void addCompanionTile( AvrBrand mfg, String ipAddress, String udn )
    {
        int buttonResource;
        View.OnClickListener activeOnClickListener;

        switch ( mfg )
        {
            case DENON:
            {
                buttonResource = R.drawable.navbar_icon_avr_denon;
                activeOnClickListener = isDenonAppInstalled()
                    ? new AvrLaunchClickListener( ipAddress, udn, AvrBrand.DENON ) : denonClickListener;
                addRightIconButton( buttonResource, activeOnClickListener, R.id.caption_companion, 0 );
                break;
            }
            case MARANTZ:
            {
                buttonResource = R.drawable.navbar_icon_avr_marantz;
                activeOnClickListener = isMarantzAppInstalled()
                    ? new AvrLaunchClickListener( ipAddress, udn, AvrBrand.MARANTZ ) : marantzClickListener;
                addRightIconButton( buttonResource, activeOnClickListener, R.id.caption_companion, 0 );
                break;
            }
            default:
            {
                break;
            }
        }
    }

    /**
     * Chooses the companion button from the leader of the current player's group; the leader's
     * device must exist and must not have the remote app disabled, otherwise NONE is kept.
     */
    private void updateCompanionTile()
    {
        String ipAddress = "";
        boolean isj17Capable = false;
        boolean isFy18Capable = false;
        AvrBrand avrMfr = AvrBrand.NONE;
        String udn = "";

        PlayerController player = PlayerManager.getCurrentPlayer();

        if ( player != null )
        {
            PlayerController leader = player.getLeader();

            if ( leader != null )
            {
                // The uuid is taken even if the device check below fails, but it is only used when
                // a brand is chosen.
                udn = leader.getUuid();
                SoundbarDevice playerDevice = DeviceRegistry.getDevice( leader.getPlayerId() );

                if ( playerDevice != null && !playerDevice.isRemoteAppDisabled() )
                {
                    ipAddress = playerDevice.getDeviceIp();
                    // A device that matches both brand checks is treated as the first brand,
                    // because that branch is tested first.
                    isj17Capable = playerDevice.isDenonAvr() || playerDevice.isDenonFy20Avr() || playerDevice.isDenonFy22Avr();
                    isFy18Capable = playerDevice.isMarantzAvr() || playerDevice.isMarantzFy20To23Avr() || playerDevice.isMarantzAvp();

                    if ( isj17Capable )
                    {
                        avrMfr = AvrBrand.DENON;
                    }
                    else if ( isFy18Capable )
                    {
                        avrMfr = AvrBrand.MARANTZ;
                    }
                }
            }
        }

        // Also called with NONE, in which case no button is added.
        addCompanionTile( avrMfr, ipAddress, udn );
    }

    /**
     * Both are written by buildMarketIntent and read immediately afterwards by the store
     * listeners.
     */
    private String marketUrl;
    private Intent appIntent;

    /**
     * Chooses the store URL template by device type, replaces its %s with the package name and
     * stores a VIEW intent for that URI in appIntent.
     */
    private void buildMarketIntent( String packageName )
    {
        // @formatter:off
        marketUrl = AppInfo.isKindleFire() ? "amzn://apps/android?p=%s" : "market://details?id=%s";
        // @formatter:on

        appIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( String.format( marketUrl, packageName ) ) );
    }

    /**
     * Reads the first brand's companion package name from resources and asks isAppInstalled about
     * it.
     */
    private boolean isDenonAppInstalled()
    {
        String packageName = ResourceHelper.getString( R.string.avr_companion_denon_package_name );
        return isAppInstalled( packageName );
    }

    /**
     * The column count comes from an integer resource, so it can differ between screen
     * configurations.
     */
    private int getColumnCount()
    {
        return getResources().getInteger( R.integer.root_view_column_count );
    }

    /**
     * Builds one history tab for the given media type; titleId is a string resource used as the
     * tab title.
     */
    private MediaBrowseContent createHistoryItem( final Media.MediaType mediaType, final int titleId )
    {
        BaseRequestPage requestor = new BaseRequestPage()
        {
            @Override
            public EntryItem newStationItem( Station station )
            {
                // History stations use the favourite item with the flag false, unlike the
                // favourites list, which passes true.
                return new FavouriteStationItem( station, false );
            }

            // Left empty, so history requests are never cancelled.
            @Override
            protected void cancelServerRequest( int job )
            {
            }

            @Override
            protected int sendRequest( int start, int count )
            {
                // History comes from the feedback service, not from the user; without that service
                // the null-argument status is returned.
                FeedbackService feedback = DeviceController.getFeedbackService();

                if ( feedback != null )
                {
                    return feedback.retrieveHistory( this, mediaType, start, count );
                }

                return Status.Result.INVALID_NULL_ARG.getValue();
            }

            // Returns the current player's play-queue capacity, cast to int, as the page-size
            // limit; with no player, media player or queue it returns 0.
            @Override
            protected int getPageSizeLimit()
            {
                PlayerController player = PlayerManager.getCurrentPlayer();

                if ( player != null )
                {
                    MediaPlayer mp = player.getPlayer();

                    if ( mp != null )
                    {
                        PlayQueue queue = mp.getPlayQueue();

                        if ( queue != null )
                        {
                            return (int) queue.getMaxCapacity();
                        }
                    }
                }

                return 0;
            }

            // History tabs allow partial loads.
            @Override
            protected boolean supportsPartialLoad()
            {
                return true;
            }
        };

        // The tab is not searchable and reports having no parent.
        MediaBrowseContent pager = new MediaBrowseContent( requestor )
        {
            @Override
            public String getTitle()
            {
                return ResourceHelper.getString( titleId );
            }

            @Override
            public boolean isSearchable()
            {
                return false;
            }

            @Override
            protected boolean hasParent()
            {
                return false;
            }
        };

        return pager;
    }

    /**
     * Reads the second brand's companion package name from resources and asks isAppInstalled about
     * it.
     */
    private boolean isMarantzAppInstalled()
    {
        String packageName = ResourceHelper.getString( R.string.avr_companion_marantz_package_name );
        return isAppInstalled( packageName );
    }

    /**
     * Sets up the grid layout, tap handling, drag style and reorder reporting; bind calls it
     * before the first refresh.
     */
    private void setupDragList()
    {
        dragListView.setLayoutManager( new GridLayoutManager( getContext(), getColumnCount() ) );

        // The click handler calls getItems() again on every tap, so it always indexes the current
        // item list.
        final MediaRootButtonItem.MediaRootAdapter adapter = new MediaRootButtonItem.MediaRootAdapter( getItems(), new ViewClickListener()
        {
            @Override
            public void onItemClick( View view, int position )
            {
                // Negative positions and positions at or past the list size are ignored; with 8
                // items, position 8 does nothing.
                if ( position >= 0 )
                {
                    if ( getItems().size() > position )
                    {
                        ListItem item = getItems().get( position );
                        item.runAction();
                    }
                }
            }
        } );
        adapter.setDragStyle( DragItemAdapter.DragStyle.FADED );
        dragListView.setAdapter( adapter, false );

        // Dragging is enabled, which lets the user reorder tiles.
        dragListView.setDragEnabled( true );
        dragListView.setDragItemListener( new DragItemRecyclerView.DragItemListener()
        {
            // Holds the start position of the drag in progress; it is set to -1 after a move is
            // reported.
            private int mDragStartPosition;

            @Override
            public void onDragStarted( int dragPosition, float x, float y )
            {
                mDragStartPosition = dragPosition;
                AppLog.logInfo( "RootView", "Drag Started - mDragStartPosition = " + mDragStartPosition );
                AnalyticsReporter.sendEnteredReorderMode();
            }

            @Override
            public void onDragging( int dragPosition, float x, float y )
            {
                // Nothing
            }

            @Override
            public void onDragEnded( int position )
            {
                AppLog.logInfo( "RootView", "OnDrag Ended - START: " + mDragStartPosition + " --- END: " + position );
                // A tile moved from 2 to 5 is reported. A drop back on 2 is not reported, and the
                // stored start stays until the next drag overwrites it.
                if ( mDragStartPosition != -1 && mDragStartPosition != position )
                {
                    // The item now at the drop position is the moved tile; its root type and new
                    // position are sent to analytics.
                    final MediaRootButtonItem rbi = (MediaRootButtonItem) adapter.getItems().get( position );

                    if ( rbi != null )
                    {
                        AnalyticsReporter.sendMusicTileMoved( rbi.getRoot().toString(), position );
                    }

                    mDragStartPosition = -1;
                }
            }
        } );
    }

    /**
     * Returns true and shows an error dialog when the current group's leader lacks cloud control;
     * with no player or no leader it returns false and shows nothing.
     */
    private boolean showCloudRestrictionIfNeeded()
    {
        boolean cloudRestricted = false;
        PlayerController player = PlayerManager.getCurrentPlayer();

        if ( player != null )
        {
            PlayerController leader = player.getLeader();

            if ( leader != null )
            {
                if ( !leader.supportsCloudControl() )
                {
                    // The message is formatted with the leader's device name, and the dialog is
                    // tagged with the generic restriction source and the leader's player id.
                    Notice error = new TroubleshootDialogBuilder()
                            .setTitle( ResourceHelper.getString( R.string.cloud_control_feature_not_supported_title ) )
                            .setMessage( String.format( Locale.getDefault(),
                                    getResources().getString(
                                    R.string.cloud_control_feature_not_supported_message_generic ),
                                    leader.getDeviceName() ) )
                            .setSource( EventParam.CODD_RESTRICT_GENERIC.getName() ).setToken( leader.getPlayerId() ).build();
                    ErrorController.showError( error );
                    cloudRestricted = true;
                }
            }
        }

        return cloudRestricted;
    }

    /**
     * Order matters here: the grid is found and configured before refreshSourceTiles notifies its
     * adapter, and the listeners and the host are registered after the first refresh.
     */
    @Override
    public void bind( BrowseItem item )
    {
        super.bind( item );

        // The settings button is skipped in demo mode; onRecycled removes it by caption id in
        // either case.
        if ( !DeviceController.isDemoMode() )
        {
            addLeftIconButton( R.drawable.navbar_icon_settings, settingsClickListener, R.id.caption_settings, 0 );
        }

        dragListView = (DragListView) findViewById( R.id.grid );
        setupDragList();
        updateCompanionTile();
        refreshSourceTiles();

        AnalyticsReporter.sendScreenName( ScreenName.screenMusic );
        ViewHandlerProvider.setTitle( AnalyticsScreen.screenMusic.getValue() );
        ServiceProvider.addChangeListener( this );
        HostProvider.registerHost( tvDeviceHost );
        CastAcceptController.addListener( this );
    }

    /**
     * Any cast acceptance change triggers a full tile rebuild; the flag itself is not read.
     */
    @Override
    public void onAcceptChanged( boolean accept )
    {
        refreshSourceTiles();
    }

    /**
     * Any service change triggers a full rebuild; the service and its online flag are not read.
     */
    @Override
    public void onServiceChanged( ServiceWrapper service, boolean isOnline )
    {
        refreshSourceTiles();
    }

    @Override
    public void onCancel()
    {
        // The host is unregistered and its reference dropped here; onRecycled later unregisters
        // whatever is still held.
        HostProvider.unregisterHost( tvDeviceHost );
        tvDeviceHost = null;
        super.onCancel();
    }

    /**
     * Runs the action of the item at the tapped position of a list-style adapter view.
     */
    @Override
    public void onItemClick( AdapterView< ? > parent, View view, int position, long id )
    {
        ListItem item = (ListItem) parent.getAdapter().getItem( position );
        item.runAction();
    }

    /**
     * Casts the base source to RootPage; the cast fails if the source is of another type.
     */
    @Override
    public RootPage getSource()
    {
        return (RootPage) super.getSource();
    }

    /**
     * Creates the host that rebuilds the tiles on zone-status and player-removal events.
     */
    @Override
    public void initViews( int flags )
    {
        super.initViews( flags );
        tvDeviceHost = new CapabilityProvider()
        {
            @Override
            public boolean isEnabled()
            {
                // Events count only while this view is active, in addition to the base enabled
                // check.
                return super.isEnabled() && RootView.this.isActive();
            }

            @Override
            public int getEventMask()
            {
                // Bitwise OR of the two event values forms the subscription mask.
                return EventType.ZONE_STATUS.getValue() | EventType.PLAYER_REMOVE.getValue();
            }

            @Override
            public int getPriority()
            {
                // The current player id stored in preferences is used as the priority value.
                return AppPreferences.getCurrentPlayerId();
            }

            @Override
            public void handleEvent( int flags, EventType eventType )
            {
                // Flags and event type are ignored; every delivered event rebuilds all tiles.
                refreshSourceTiles();
            }

            @Override
            public String getName()
            {
                return "RootView.TVTileDeviceHost";
            }

            @Override
            public boolean isUserSelectable()
            {
                // Reports itself as not selectable by the user.
                return false;
            }
        };
    }

    /**
     * Recreated on every refresh, sorted, then copied into the view's items.
     */
    private List< MediaRootButtonItem > sourceTiles;

    /**
     * Collects the tiles for the current state, sorts them, replaces the view's items and notifies
     * the grid adapter; it needs getSource() and the grid found in bind.
     */
    public void refreshSourceTiles()
    {
        // The previous list is emptied before a new one replaces it; the view's own items are
        // replaced further down.
        if ( sourceTiles != null && sourceTiles.size() > 0 )
        {
            sourceTiles.clear();
        }

        // The root page's position is passed to every service opener created below.
        final int pid = getSource().getPosition();
        sourceTiles = new ArrayList<MediaRootButtonItem>();

        // Receives the services from iterateServices and skips any service hidden for the current
        // user.
        BasePage<ServiceWrapper> collector = new BasePage<ServiceWrapper>()
        {
            @Override
            public void handle( ServiceWrapper service )
            {
                if ( !service.isHiddenForCurrentUser() )
                {
                    // The DraleRix service reuses one shared tile and needs the leader's device to
                    // exist and have a cast configuration; every other service gets a new tile
                    // with its own logo and an empty label.
                    if ( service instanceof DraleRixService )
                    {
                        final PlayerController player = PlayerManager.getCurrentPlayer();
                        if ( player != null && player.getLeader() != null )
                        {
                            // The leader is null-checked above, as in updateCompanionTile and
                            // showCloudRestrictionIfNeeded.
                            final SoundbarDevice device = DeviceRegistry.getDevice( player.getLeader().getPlayerId() );
                            if ( device != null && device.getCastConfig() != null )
                            {
                                draleRixTile.setAction( ServiceProvider.createServiceOpener( service.getId(), false, pid ) );
                                draleRixTile.setRoot( ServiceWrapper.ServiceType.DRALERIX );
                                // Like every tile, its item id is the stored tile order for its
                                // service type.
                                draleRixTile.setItemId( AppPreferences.getTileOrder( ServiceWrapper.ServiceType.DRALERIX ) );
                                sourceTiles.add( draleRixTile );
                            }
                        }
                    }
                    else
                    {
                        final MediaRootButtonItem item = new MediaRootButtonItem( service.getSourceLogo(), "" );
                        item.setAction( ServiceProvider.createServiceOpener( service.getId(), false, pid ) );
                        item.setRoot( service.getServiceType() );
                        item.setItemId( AppPreferences.getTileOrder( service.getServiceType() ) );
                        sourceTiles.add( item );
                    }
                }
            }
        };

        // Fills sourceTiles with service tiles through the collector before the fixed tiles are
        // appended.
        ServiceProvider.iterateServices( collector, false );

        // Playlists, this phone when enabled, local music, inputs, history, USB and favourites are
        // added on every refresh, with or without a player.
        playlistsTile.setAction( playlistsRunnable );
        playlistsTile.setRoot( ServiceWrapper.ServiceType.PLAYLIST );
        playlistsTile.setItemId( AppPreferences.getTileOrder( ServiceWrapper.ServiceType.PLAYLIST ) );
        sourceTiles.add( playlistsTile );

        // The this-phone tile is built fresh on each refresh and only while the preference is on.
        if ( AppPreferences.getThisPhone() )
        {
            final MediaRootButtonItem item = (MediaRootButtonItem) new MediaRootButtonItem( R.drawable.musicsource_icon_local_music, ResourceHelper.getString( R.string.this_phone ) )
                    .setAction( new Runnable()
                    {
                        public void run()
                        {
                            AnalyticsReporter.sendButtonTap( DeviceController.isDemoMode() ? ButtonId.buttonSourceThisDeviceDemoMode
                            : ButtonId.buttonSourceThisDevice );
                            Analytics.track( RootView.this.getContext(), AnalyticsEvent.TAP_MUSIC_TILE,
                                new MusicServiceReport( MusicServiceReport.MusicService.THIS_DEVICE, DeviceController.isDemoMode() ) );
                            OneSignalHelper.addTrigger( "tapped_music_tile", MusicServiceReport.MusicService.THIS_DEVICE.getLabel() );
                            // When the local server is idle, an error report and a notice are
                            // shown instead of the phone's library page.
                            if ( LocalService.isServerIdle() )
                            {
                                Analytics.track( RootView.this.getContext(), AnalyticsEvent.CONTROLLER_ERRORS,
                                    new ErrorScreenReport( AnalyticsScreen.screenMusic ) );
                                // The device label is one of two strings chosen by device type,
                                // and it fills both placeholders of the message.
                                String dref = ResourceHelper.getString( AppInfo.isKindleFire() ? R.string.this_phone_kindle
                                    : R.string.this_phone_android );

                                final Notice infoMessage = new Notice(
                                    String.format(
                                        Locale.getDefault(),
                                        ResourceHelper.getString( R.string.this_phone_not_available ),
                                        dref,
                                        dref ) );
                                ErrorController.showError( infoMessage );
                            }
                            else
                            {
                                ViewHandlerProvider.pushView( new ThisPhonePage() );
                            }
                        }
                    } );

            item.setRoot( ServiceWrapper.ServiceType.THIS_PHONE );
            item.setItemId( AppPreferences.getTileOrder( ServiceWrapper.ServiceType.THIS_PHONE ) );
            sourceTiles.add( item );
        }

        localMusicTile.setAction( localMusicRunnable );
        localMusicTile.setRoot( ServiceWrapper.ServiceType.LOCAL );
        localMusicTile.setItemId( AppPreferences.getTileOrder( ServiceWrapper.ServiceType.LOCAL ) );
        sourceTiles.add( localMusicTile );

        inputsTile.setAction( inputsRunnable );
        inputsTile.setRoot( ServiceWrapper.ServiceType.AUX );
        inputsTile.setItemId( AppPreferences.getTileOrder( ServiceWrapper.ServiceType.AUX ) );
        sourceTiles.add( inputsTile );

        historyTile.setAction( historyRunnable );
        historyTile.setRoot( ServiceWrapper.ServiceType.HISTORY );
        historyTile.setItemId( AppPreferences.getTileOrder( ServiceWrapper.ServiceType.HISTORY ) );
        sourceTiles.add( historyTile );

        usbTile.setAction( usbRunnable );
        usbTile.setRoot( ServiceWrapper.ServiceType.USB );
        usbTile.setItemId( AppPreferences.getTileOrder( ServiceWrapper.ServiceType.USB ) );
        sourceTiles.add( usbTile );

        favoritesTile.setAction( favoritesRunnable );
        favoritesTile.setRoot( ServiceWrapper.ServiceType.FAVOURITES );
        favoritesTile.setItemId( AppPreferences.getTileOrder( ServiceWrapper.ServiceType.FAVOURITES ) );
        sourceTiles.add( favoritesTile );

        // The remaining tiles depend on the current player; with none, only the tiles above are
        // shown.
        final PlayerController playerController = PlayerManager.getCurrentPlayer();

        if ( playerController != null )
        {
            final SoundbarDevice device = DeviceRegistry.getDevice( playerController.getPlayerId() );
            // A null device gives a null config, and that null check also guards the device calls
            // in the next condition.
            TvConfigWrapper config = device != null ? device.getTvConfig() : null;

            // Compact and hi-fi devices get no TV tile, even when they have a TV configuration.
            if ( config != null && !device.isMarantzMini() && !device.isDenonMini() && !device.isHifiAmp() && !device.isDenonHifi() )
            {
                TVConfigCapability.TVInput inputId = config.getTvInput();

                // A real TV input is required: null, TV_NONE and TV_UNKNOWN are all excluded.
                if ( inputId != null && inputId != TVConfigCapability.TVInput.TV_NONE && inputId != TVConfigCapability.TVInput.TV_UNKNOWN )
                {
                    tvTile.setAction( tvRunnable );
                    tvTile.setRoot( ServiceWrapper.ServiceType.TV );
                    tvTile.setItemId( AppPreferences.getTileOrder( ServiceWrapper.ServiceType.TV ) );
                    sourceTiles.add( tvTile );
                }
            }

            // The receiver, quick-select, CD and tuner tiles are decided by the group leader's
            // device, not by the selected player's device.
            PlayerController leaderController = playerController.getLeader();

            if ( leaderController != null )
            {
                // Kept final so the tile actions below open pages for this leader id.
                final int leaderPid = leaderController.getPlayerId();
                SoundbarDevice leaderDevice = DeviceRegistry.getDevice( leaderPid );

                if ( leaderDevice != null && ( leaderDevice.isFy20PlusAvr() || leaderDevice.isFy22PlusAvr() ) )
                {
                    avrInputsTile.setRoot( ServiceWrapper.ServiceType.AVRINPUTS  );
                    avrInputsTile.setItemId( AppPreferences.getTileOrder( ServiceWrapper.ServiceType.AVRINPUTS ) );
                    avrInputsTile.setAction( new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            AnalyticsReporter.sendButtonTap( ButtonId.buttonSourceAVRInputs );
                            Analytics.track( RootView.this.getContext(),
                                AnalyticsEvent.TAP_MUSIC_TILE, new MusicServiceReport( MusicServiceReport.MusicService.AVR_INPUTS,
                                    DeviceController.isDemoMode() ) );
                            OneSignalHelper.addTrigger( "tapped_music_tile",
                                MusicServiceReport.MusicService.AVR_INPUTS.getLabel() );
                            ViewHandlerProvider.pushView( new AvrInputsPage( leaderPid ) );
                        }
                    } );
                    sourceTiles.add( avrInputsTile );

                    // Quick select needs both the receiver condition above and a quick-select
                    // object on the leader's device.
                    if ( leaderDevice.getQuickSelect() != null )
                    {
                        quickSelectTile.setRoot( ServiceWrapper.ServiceType.QUICKSELECTS  );
                        quickSelectTile.setItemId( AppPreferences.getTileOrder( ServiceWrapper.ServiceType.QUICKSELECTS ) );
                        // The quick-select string is used for the two listed device groups and the
                        // smart-select string for all others; the same label is passed to the
                        // pushed page.
                        final String quickSelectLabel = ResourceHelper.getString(
                            leaderDevice.isDenonFy20Avr() || leaderDevice.isDenonFy22Avr() ? R.string.quick_select
                            : R.string.smart_select );
                        quickSelectTile.setLabel( quickSelectLabel );

                        quickSelectTile.setAction( new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Analytics.track( RootView.this.getContext(),
                                    AnalyticsEvent.TAP_MUSIC_TILE,
                                    new MusicServiceReport( MusicServiceReport.MusicService.QUICK_SELECT,
                                        DeviceController.isDemoMode() ) );
                                OneSignalHelper.addTrigger( "tapped_music_tile",
                                    MusicServiceReport.MusicService.QUICK_SELECT.getLabel() );
                                ViewHandlerProvider.pushView( new QuickSelectPage( quickSelectLabel, leaderPid ) );
                            }
                        } );
                        sourceTiles.add( quickSelectTile );
                    }
                }
                
                // For compact or hi-fi leaders, servers attached to the selected player add a CD
                // tile or a tuner tile; a server that is a CD drive never also adds the tuner
                // tile.
                if ( leaderDevice != null
                    && ( leaderDevice.isDenonMini() || leaderDevice.isMarantzMini() || leaderDevice.isDenonHifi() || leaderDevice.isMarantzHifi() || leaderDevice.isHifiAmp() ) )
                {
                    MediaSearch.visitServers( new BasePage<MediaSearchResult>()
                    {
                        @Override
                        public void handle( MediaSearchResult server )
                        {
                            if ( server != null && server.isDirectlyAttached( playerController ) )
                            {
                                if ( server.isCdDrive() )
                                {
                                    cdTile.setRoot( ServiceWrapper.ServiceType.HIFICD );
                                    cdTile.setItemId( AppPreferences.getTileOrder( ServiceWrapper.ServiceType.HIFICD ) );
                                    // A new runnable is created on every refresh; it searches the
                                    // servers again when tapped.
                                    cdTile.setAction( new CdPlayRunnable() );
                                    sourceTiles.add( cdTile );
                                }
                                else if ( server.isTuner() )
                                {
                                    tunerTile.setRoot( ServiceWrapper.ServiceType.HIFITUNER );
                                    tunerTile.setItemId( AppPreferences.getTileOrder( ServiceWrapper.ServiceType.HIFITUNER ) );
                                    tunerTile.setAction( new TunerPlayRunnable() );
                                    sourceTiles.add( tunerTile );
                                }
                            }
                        }
                    } );
                }
            }
        }

        // The order comes from the shared sort-key comparator, not from the order in which tiles
        // were added.
        Collections.sort( sourceTiles, ListItemComparators.getSortKeyComparator() );
        // All items are cleared and re-added, so tiles that no longer qualify disappear.
        clearItems();

        for ( int i = 0; i < sourceTiles.size(); i++ )
        {
            addItem( sourceTiles.get( i ) );
        }

        // A single notify redraws the grid after all items are in place.
        dragListView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Undoes the listener and host registrations from bind and removes the settings button and the
     * items before the base class recycles the view.
     */
    @Override
    public void onRecycled()
    {
        HostProvider.unregisterHost( tvDeviceHost );
        ServiceProvider.removeChangeListener( this );
        CastAcceptController.removeListener( this );
        removeCaptionButton( R.id.caption_settings );
        clearItems();
        super.onRecycled();
    }

    /**
     * CD tile action: finds the first CD drive attached to the current player and, based on the
     * active entry's source, shows the Now tab, resumes playback or switches to the drive's input
     * stream.
     */
    public class CdPlayRunnable implements Runnable
    {
        @Override
        public void run()
        {
            Analytics.track( RootView.this.getContext(), AnalyticsEvent.TAP_MUSIC_TILE,
                new MusicServiceReport( MusicServiceReport.MusicService.CD, DeviceController.isDemoMode() ) );
            OneSignalHelper.addTrigger( "tapped_music_tile", MusicServiceReport.MusicService.CD.getLabel() );
            // In demo mode only analytics are sent.
            if ( DeviceController.isDemoMode() )
            {
                return;
            }

            final PlayerController player = PlayerManager.getCurrentPlayer();

            MediaSearch.visitServers( new BasePage<MediaSearchResult>()
            {
                @Override
                public void handle( MediaSearchResult server )
                {
                    // A null player makes every server fail this check, so the tap does nothing.
                    if ( server != null && server.isCdDrive() && player != null )
                    {
                        if ( server.isDirectlyAttached( player ) )
                        {
                            MediaEntry entry = player.getActiveEntry();
                            MediaSource source = MediaSource.getSource( entry );

                            // An empty disc or a data disc only brings up the Now tab.
                            if ( MediaSource.isCdEmpty( source ) || MediaSource.isCdData( source ) )
                            {
                                ViewHandlerProvider.selectTab( PageStack.PageKind.Now );
                            }
                            else if ( MediaSource.isCdMusic( source ) )
                            {
                                // A music disc that is not playing is started; in both branches
                                // the Now tab is shown.
                                if ( player.getPlayerState() != MediaPlayer.PlayerState.PLAYING )
                                {
                                    player.getPlayer().play();
                                    ViewHandlerProvider.selectTab( PageStack.PageKind.Now );
                                }
                                else
                                {
                                    ViewHandlerProvider.selectTab( PageStack.PageKind.Now );
                                }
                            }
                            else
                            {
                                // The progress request with CLOSE_DONE is dismissed when the
                                // stream answer arrives, null or not; only a stream is played.
                                ProgressRequest.raise( new ProgressRequest( ProgressRequest.CLOSE_DONE ) );

                                // A Now-kind job page with no item limit is applied to the Now
                                // stack before the stream request is sent.
                                JobPage job = new JobPage()
                                {
                                    @Override
                                    public PageStack.PageKind getKind()
                                    {
                                        return PageStack.PageKind.Now;
                                    }

                                    @Override
                                    protected boolean isOverLimit( BrowseItem item )
                                    {
                                        return false;
                                    }
                                };

                                PageStack.applyTo( PageStack.PageKind.Now, job );

                                server.getInputs( new MediaSearchResult.StreamListener()
                                {
                                    @Override
                                    public void onStream( Stream stream )
                                    {
                                        // The progress request is dismissed whether or not a
                                        // stream arrived, and only a non-null stream is played
                                        // now.
                                        ProgressRequest.dismiss( ProgressRequest.CLOSE_DONE );
                                        if ( stream != null )
                                        {
                                            StationPlayer.play( stream, PlayerController.PlayAction.PLAY_NOW, 0 );
                                        }
                                    }
                                } );
                            }

                            // Reached after the first attached drive has been handled, whichever
                            // branch ran.
                            stop();
                        }
                    }
                }
            } );
        }
    }

    /**
     * Tuner tile action: uses the first tuner attached to the current player, resumes it if tuner
     * media is already active and otherwise requests its input stream; unlike the CD path, no job
     * page is applied.
     */
    public class TunerPlayRunnable implements Runnable
    {
        @Override
        public void run()
        {
            Analytics.track( RootView.this.getContext(), AnalyticsEvent.TAP_MUSIC_TILE,
                new MusicServiceReport( MusicServiceReport.MusicService.TUNER, DeviceController.isDemoMode() ) );
            OneSignalHelper.addTrigger( "tapped_music_tile", MusicServiceReport.MusicService.TUNER.getLabel() );
            if ( DeviceController.isDemoMode() )
            {
                return;
            }

            final PlayerController player = PlayerManager.getCurrentPlayer();

            MediaSearch.visitServers( new BasePage<MediaSearchResult>()
            {
                @Override
                public void handle( MediaSearchResult server )
                {
                    if ( server != null && server.isTuner() && player != null )
                    {
                        if ( server.isDirectlyAttached( player ) )
                        {
                            MediaEntry entry = player.getActiveEntry();
                            MediaPlayer.PlayerState state = player.getPlayerState();

                            // Tuner media that is not playing is started; in both branches the Now
                            // tab is shown.
                            if ( MediaSource.isHifiTunerMedia( entry ) )
                            {
                                if ( state != MediaPlayer.PlayerState.PLAYING )
                                {
                                    player.getPlayer().play();
                                    ViewHandlerProvider.selectTab( PageStack.PageKind.Now );
                                }
                                else
                                {
                                    ViewHandlerProvider.selectTab( PageStack.PageKind.Now );
                                }
                            }
                            else
                            {
                                // The progress request stays up until onStream dismisses it with
                                // the same CLOSE_DONE value.
                                ProgressRequest.raise( new ProgressRequest( ProgressRequest.CLOSE_DONE ) );
                                server.getInputs( new MediaSearchResult.StreamListener()
                                {
                                    @Override
                                    public void onStream( Stream stream )
                                    {
                                        ProgressRequest.dismiss( ProgressRequest.CLOSE_DONE );
                                        if ( stream != null )
                                        {
                                            StationPlayer.play( stream, PlayerController.PlayAction.PLAY_NOW, 0 );
                                        }
                                    }
                                } );
                            }

                            // Reached after the first attached tuner has been handled.
                            stop();
                        }
                    }
                }
            } );
        }
    }

    /**
     * Launches the installed companion app through its URL scheme and passes the receiver's IP
     * address and uuid as extras.
     */
    public class AvrLaunchClickListener implements View.OnClickListener
    {
        String      ipAddress;
        String      udn;
        AvrBrand    brand;

        public AvrLaunchClickListener( String ipAddress, String udn, AvrBrand brand )
        {
            this.ipAddress = ipAddress;
            this.brand = brand;
            // The raw uuid gets a prefix: abc becomes uuid:abc.
            this.udn = String.format( Locale.US, "uuid:%s", udn );
        }

        @Override
        public void onClick( View v )
        {
            if ( showCloudRestrictionIfNeeded() )
            {
                return;
            }

            String uriString = null;
            try
            {
                // The URI is the brand's scheme string followed by the shared host string; NONE
                // leaves it null, and then nothing is launched.
                switch ( brand )
                {
                    case DENON:
                        uriString = ResourceHelper.getString( R.string.avr_companion_app_launch_url_scheme_denon )
                            + ResourceHelper.getString( R.string.avr_companion_app_launch_url_host );
                        break;
                    case MARANTZ:
                        uriString = ResourceHelper.getString( R.string.avr_companion_app_launch_url_scheme_marantz )
                            + ResourceHelper.getString( R.string.avr_companion_app_launch_url_host );
                        break;
                    default:
                        break;
                }
                if ( uriString != null )
                {
                    AnalyticsReporter.sendButtonTap( ButtonId.buttonSwitchToAVRApp );
                    Intent intent = new Intent( Intent.ACTION_VIEW );
                    intent.setData( Uri.parse( uriString ) );
                    intent.putExtra( "AVRLaunchViewKey", "home" );
                    intent.putExtra( "IpAddress", ipAddress );
                    intent.putExtra( "UDN", udn );
                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    ViewHandlerProvider.dispatchIntent( intent );
                }
            }
            catch ( Exception e )
            {
                // An exception while building or dispatching the intent is logged, and the tap has
                // no other effect.
                AppLog.logMessage( "App switching", "Error launching AVR app: ", e );
            }
        }
    }
}
