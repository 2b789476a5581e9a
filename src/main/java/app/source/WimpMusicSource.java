/*
 * Adapts a content service to the WiMP source: a Tidal root page for browsing, a BrowseScreen as
 * default view, a ConfigureServicePage for now playing, and My Music add, delete and reorder
 * routed to TidalRequests. On a query change it visits players through PlayerManager.forEachPlayer
 * and, where the active entry is WiMP media of that user, clears the current stream before running
 * a SignOutClearTask.
 */
package app.source;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.phone.R;

import analytics.AnalyticsScreen;

import wimp.BrowseScreen;
import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.pages.BasePage;
import app.settings.ConfigureServicePage;
import app.status.ErrorController;
import app.tidal.TidalRootPage;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.UiThread;

public class WimpMusicSource extends ServiceWrapper {
    public WimpMusicSource(ContentService service) {
        super(service);
    }

    /**
     * True when the media's source resolves to MediaSource.WIMP.
     */
    public static boolean isWimp(Media media) {
        return MediaSource.getSource(media) == MediaSource.WIMP;
    }

    @Override
    public MediaSource getServiceKey() {
        return MediaSource.WIMP;
    }

    @Override
    public BaseItem createBrowseView() {
        AnalyticsReporter.sendScreenName(ScreenName.screenWimp);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenWimp.getValue());
        // Registers this wrapper with TidalRequests before the root page is built; the entry add,
        // delete and reorder overrides use TidalRequests too.
        TidalRequests.setService(this);
        return new TidalRootPage();
    }

    @Override
    public BaseItem createDefaultView(boolean isOffline) {
        return new BrowseScreen(isOffline);
    }

    @Override
    public ServiceType getServiceType() {
        return ServiceType.WIMP;
    }

    @Override
    public void onQueryChanged(String username) {
        super.onQueryChanged(username);
        // Clear the current stream of a player that plays this user's content
        PlayerManager.forEachPlayer(new BasePage<PlayerController>() {
            @Override
            public void handle(PlayerController controller) {
                // Built before any clear so that the observer callbacks and the fallback below run
                // the same task; its user match accepts any WiMP media.
                final SignOutClearTask task = new SignOutClearTask(username, controller.getPlayerId()) {
                    @Override
                    public boolean matchesUser(Media media) {
                        return isWimp(media);
                    }

                    @Override
                    public String getServiceName() {
                        return "wimp";
                    }
                };

                final Media media = controller.getActiveEntry();
                // With no active entry the WiMP check below is skipped, so status stays EMPTY.
                String itemUser = media != null ? media.getUsername() : "";
                int status = Status.Result.EMPTY.getValue();
                if (media != null && isWimp(media)) {
                    // No braces: only the clear call is guarded, and it runs only when the entry's
                    // user equals username ignoring case.
                    if (TextFormat.equalsIgnoreCaseNonEmpty(itemUser, username))
                    status = controller.clearCurrentStream(new PlaylistModifierObserver() {
                        @Override
                        public void onModifySucceeded() {
                            AppLog.logInfo("wimp", "Success to clear stream on SignOut");
                            // Success and failure both post the task to the main thread, so
                            // cleanup happens either way.
                            UiThread.postOnMain(task);
                        }

                        @Override
                        public void onModifyFailed() {
                            AppLog.logInfo("wimp", "Failed to clear stream on SignOut");
                            UiThread.postOnMain(task);
                        }
                    });
                }

                // If status, still EMPTY or the code clearCurrentStream returned, is not a success
                // per ErrorController, the task runs at once on the current thread instead of
                // through the observer.
                if (!ErrorController.isSuccess(status)) {
                    AppLog.logInfo("wimp", String.format("Failed to clear stream on SignOut %d", status));
                    task.run();
                }
            }
        });

    }

    @Override
    public void onEntryDelete(final MediaEntry entry, final Runnable success, Runnable fail) {
        TidalRequests.removeTrackFromMyMusic(entry, success, fail);
    }

    @Override
    public void onEntryAdd(MediaEntry entry, Runnable success, Runnable fail) {
        TidalRequests.addTrackToMyMusic(entry, success, fail);
    }

    @Override
    public BaseItem createNowPlayingView() {
        return new ConfigureServicePage(this);
    }

    @Override
    public void onEntryReorder(MediaEntry entry, MediaEntry dropped, ResultCallback callback) {
        // The drop target is not used; only the entry and callback go to queueTrackTask.
        TidalRequests.queueTrackTask(entry, callback);
    }

    @Override
    public int getSourceLogo() {
        return R.drawable.musicsource_logo_wimp;
    }

    @Override
    public int getNavbarLogo() {
        return R.drawable.navbar_logo_wimp;
    }

    @Override
    public int getLegacyId() {
        return -110000;
    }

    @Override
    public int getSettingsLogo() {
        return R.drawable.settings_logo_wimp;
    }

    @Override
    public boolean canDrop(MediaEntry entry, MediaEntry dropped) {
        return true;
    }
}
