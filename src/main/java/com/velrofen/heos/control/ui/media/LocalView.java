/*
 * Shows the local media servers as a list and opens the one that is tapped. bind fills the list
 * through MediaSearch.visitServers and then subscribes, so servers that already exist and servers
 * reported later both go through onServerAdded. Each row runs a ServerSelectTask. That task stores
 * the chosen server id on the LocalMusicServersPage and then pushes either a ServerRootPage or a
 * MediaServicesPage. A searchable network share that is not yet connected is handled differently:
 * this view registers as a SysaTroWrapper listener and asks the attached player's share to
 * remount, and onStatusUpdated pushes the root page once the status reaches CONNECTED. onRecycled
 * clears the rows and removes both listeners.
 */
package com.velrofen.heos.control.ui.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.SysaTroCapability.NSError;
import com.velrelor.aios.aci.SysaTroCapability.NSIndexStatus;
import com.velrelor.aios.aci.SysaTroCapability.NSStatus;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import analytics.AnalyticsScreen;
import app.browse2.BrowseItem;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.SysaTroWrapper;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.ui.item.ListItem;
import app.ui.item.ServerItem;
import app.media.pages.ContainerDataSource;
import app.media.pages.LocalMusicServersPage;
import app.media.pages.MediaServicesPage;
import app.media.pages.ServerRootPage;
import app.pages.BasePage;
import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AnalyticsReporter;
import app.util.ChainRegistry.ChainedRunnable;
import app.util.EventCategory;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;

import java.util.Iterator;
import java.util.Locale;
import app.devices.SoundbarDevice;

/**
 * Lists the local media servers (music servers, USB drives, network shares) and opens one when
 * tapped. While bound it listens to MediaSearch for servers appearing, changing or going away.
 * While a share is being connected it also listens to SysaTroWrapper.
 */
public class LocalView extends BaseDataListView implements MediaSearch.ServerListener, SysaTroWrapper.SysaTroListener {

    /**
     * Player visitor that records the registry name of the first player the server is directly
     * attached to, then calls stop(). The name stays null when no player matches, or when the
     * matched player's device is missing from DeviceRegistry, since stop() is reached in that case
     * too; getServerName then keeps its default.
     */
    private class DeviceNameLoader extends BasePage<PlayerController> {
        private String name;
        private MediaSearchResult server;

        public DeviceNameLoader(MediaSearchResult server) {
            this.server = server;
        }

        public String getName() {
            return this.name;
        }

        @Override
        public void handle(PlayerController player) {
            if (this.server.isDirectlyAttached(player)) {
                SoundbarDevice device = DeviceRegistry.getDevice(player.getDeviceId());
                if (device != null) {
                    this.name = device.getName();
                }
                stop();
            }
        }
    }

    /**
     * Row action for one server. It keeps only the server id and looks the server up again on each
     * tap, so a tap on a server that has since gone away does nothing.
     */
    private class ServerSelectTask implements Runnable {
        private int serverId;
        private LocalMusicServersPage page;

        public ServerSelectTask(int id, LocalMusicServersPage source) {
            this.serverId = id;
            this.page = source;
        }

        @Override
        public void run() {
            // A null result means the id is no longer known, and the tap is ignored, including the
            // title and analytics updates.
            MediaSearchResult server = MediaSearch.findServerById(this.serverId);
            if (server != null) {
                MediaSearch.setCurrentServer(server);
                // The analytics screen and the title follow the server kind. A server that is none
                // of UPnP, local USB or network keeps whatever title was shown before.
                if (server.isUpnp()) {
                    AnalyticsReporter.sendScreenName(ScreenName.screenMusicServers);
                    ViewHandlerProvider.setTitle(AnalyticsScreen.screenMusicServers.getValue());
                } else if (server.isLocalUsb()) {
                    AnalyticsReporter.sendScreenName(ScreenName.screenUSBMusic);
                    ViewHandlerProvider.setTitle(AnalyticsScreen.screenUSBMusic.getValue());
                } else if (server.isNetwork()) {
                    AnalyticsReporter.sendScreenName(ScreenName.screenNetworkMusic);
                    ViewHandlerProvider.setTitle(AnalyticsScreen.screenNetworkMusic.getValue());
                }
                ItemListPage target = null;
                if (server.isSearchable()) {
                    // A network share that is not connected yet is handled once its status changes
                    if (server.isNetwork() && !server.isConnected()) {
                        // The server id is stored before checkConnectionStatus because
                        // getServerName reads it from the page, and the timeout notice and
                        // showConnectError both name the device through it. The listener added
                        // here is removed only in onRecycled.
                        SysaTroWrapper.addListener(LocalView.this);
                        this.page.setServerId(this.serverId);
                        LocalView.this.checkConnectionStatus(server);
                        return;
                    }
                    target = new ServerRootPage();
                } else {
                    // The display name is copied into a final local so the anonymous page can
                    // return it as its title.
                    final String title = server.getDisplayName();
                    ContainerDataSource data = new ContainerDataSource(null);
                    target = new MediaServicesPage(data) {
                        @Override
                        public String getTitle() {
                            return title;
                        }
                    };
                    // Browsing starts before the page is pushed.
                    data.startBrowse();
                }
                // Records the opened server on the page; bind resets it to 0 the next time the
                // view is bound.
                this.page.setServerId(this.serverId);
                ViewHandlerProvider.pushView(target);
            }
        }
    }

    public LocalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a row only when the page accepts the server. If the same server is reported twice, it
     * gets two rows. The row's action captures the server id together with this view's current
     * page.
     */
    public void onServerAdded(MediaSearchResult server) {
        if (getSource().isServerAvailable(server)) {
            ListItem item = new ServerItem(server.getDisplayName(), server.getId());
            item.setAction(new ServerSelectTask(server.getId(), getSource()));
            item.setArrowVisible(true);
            addItem(item);
            onVarietyChanged();
        }
    }

    /**
     * The selected server id is reset to 0 on every bind. Existing rows are not cleared here;
     * onRecycled clears them.
     */
    @Override
    public void bind(BrowseItem entry) {
        super.bind(entry);
        getSource().setServerId(0);
        MediaSearch.visitServers(new BasePage<MediaSearchResult>() {
            @Override
            public void handle(MediaSearchResult server) {
                LocalView.this.onServerAdded(server);
            }
        });
        MediaSearch.addSessionObserver(this);
    }

    @Override
    public void onServerRemoved(MediaSearchResult server) {
        // Removes only the first row with this id. If a server was reported twice, the second row
        // stays.
        int serverId = server.getId();
        ServerItem match = null;
        // Raw iterator over the rows; rows that are not ServerItems are skipped.
        Iterator iterator = getItems().iterator();
        while (iterator.hasNext()) {
            ListItem item = (ListItem) iterator.next();
            if (item instanceof ServerItem) {
                ServerItem defined = (ServerItem) item;
                if (defined.getServerId() == serverId) {
                    match = defined;
                    break;
                }
            }
        }
        // When no row matches, for example a server the page had rejected, the list is left
        // unchanged and no change is signalled.
        if (match != null) {
            getItems().remove(match);
            onVarietyChanged();
        }
    }

    /**
     * A change replaces the existing row for the server with a new one.
     */
    public void onServerChanged(MediaSearchResult server) {
        // If isServerAvailable now rejects the changed server, it ends up with no row at all.
        onServerRemoved(server);
        onServerAdded(server);
    }

    /**
     * Index progress is not shown in this list.
     */
    @Override
    public void onIndexUpdated(NSIndexStatus status) {
    }

    @Override
    public void onError(NSError nserror) {
        // Errors delivered through the listener are reported with the "Browse" analytics label.
        showConnectError(nserror, true);
    }

    @Override
    public boolean appliesTo(int sysaTroId) {
        // The SysaTro id is ignored; events from any share are accepted while this view is active.
        return isActive();
    }

    @Override
    public void initViews(int id) {
        super.initViews(id);
        addBackButton();
    }

    @Override
    public void onRecycled() {
        // Rows are cleared and both listeners removed before the base class recycles the view.
        clearItems();
        SysaTroWrapper.removeListener(this);
        MediaSearch.removeSessionObserver(this);
        super.onRecycled();
    }

    @Override
    public LocalMusicServersPage getSource() {
        // The bound source must be a LocalMusicServersPage, or this cast throws.
        return (LocalMusicServersPage) super.getSource();
    }

    /**
     * Visits every player without stopping, so each player the server is directly attached to can
     * trigger its own remount or notice. Only a configured share is considered. NOT_CONNECTED
     * raises a progress and requests a remount. CONNECTED_OFFLINE shows a browse-failed notice.
     * Any other status does nothing, which leaves the listener waiting for onStatusUpdated.
     */
    private void checkConnectionStatus(final MediaSearchResult server) {
        PlayerManager.forEachPlayer(new BasePage<PlayerController>() {
            @Override
            public void handle(PlayerController player) {
                if (server.isDirectlyAttached(player)) {
                    // A player whose device is not in the registry has no share.
                    SoundbarDevice device = DeviceRegistry.getDevice(player.getDeviceId());
                    SysaTroWrapper share = device != null ? device.getSysaTro() : null;
                    if (share != null && share.isConfigured()) {
                        if (share.getStatus() == NSStatus.STATUS_NOT_CONNECTED) {
                            // CLOSE_DONE must match the dismiss in onStatusUpdated.
                            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE) {
                                @Override
                                public long getTimeout() {
                                    // 15000 ms, so 15 seconds. If that time runs out without a
                                    // dismiss, the callback below shows the reconnect-timeout
                                    // notice naming the device.
                                    return 15000L;
                                }
                            }.addTimeoutCallback(new ChainedRunnable() {
                                @Override
                                public void run() {
                                    ErrorController.showError(new Notice(String.format(Locale.getDefault(), ResourceHelper.getString(R.string.network_share_error_timeout_reconnect), getServerName())));
                                }
                            }).setMessage(ResourceHelper.getString(R.string.network_share_connect_share_progress_msg)));
                            // Only the immediate result is checked here. A successful request is
                            // followed later by onStatusUpdated.
                            int error = share.remount();
                            if (!ErrorController.isSuccess(error)) {
                                ErrorController.showError(ErrorController.createError(error));
                            }
                        } else if (share.getStatus() == NSStatus.STATUS_CONNECTED_OFFLINE) {
                            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.network_share), ResourceHelper.getString(R.string.network_share_error_browse_failed)));
                        }
                    }
                }
            }
        });
    }

    /**
     * ERROR_NONE shows nothing and sends no analytics. Every other error starts from the
     * internal-reconnect message, which includes the device name. Four specific errors replace it,
     * and of those only the timeout message includes the name. The browse flag picks the analytics
     * label: with ERROR_AUTH_ERR and browse true, the auth-fail message is shown and the label is
     * "Browse - " followed by the error's toString().
     */
    public void showConnectError(NSError errorCode, boolean browse) {
        if (errorCode != NSError.ERROR_NONE) {
            // The name is looked up once, even when the chosen message does not use it.
            String message, serverName = getServerName();
            message = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.network_share_error_internal_reconnect), new Object[]{serverName});
            if (errorCode == NSError.ERROR_CONNECT_FAIL) {
                message = ResourceHelper.getString(R.string.network_share_error_connect_fail_reconnect);
            } else if (errorCode == NSError.ERROR_NAME_LOOKUP) {
                message = ResourceHelper.getString(R.string.network_share_error_name_lookup_reconnect);
            } else if (errorCode == NSError.ERROR_AUTH_ERR) {
                message = ResourceHelper.getString(R.string.network_share_error_auth_fail_reconnect);
            } else if (errorCode == NSError.ERROR_CONNECT_TIMEOUT) {
                message = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.network_share_error_timeout_reconnect), new Object[]{serverName});
            }
            String analyticsLabel = browse ? String.format("Browse - %s", new Object[]{errorCode.toString()}) : String.format("Reconnect - %s", new Object[]{errorCode.toString()});
            AnalyticsReporter.dispatchEvent(EventCategory.categorySysaTro, "errors", analyticsLabel);
            ErrorController.showError(new Notice(message));
        }
    }

    /**
     * Returns the default device name when no server is selected. If a server is found but no
     * player matches it, the default device name is returned as well.
     */
    private String getServerName() {
        String serverName = ResourceHelper.getString(R.string.device_name_default);
        MediaSearchResult server = MediaSearch.findServerById(getSource().getServerId());
        if (server != null) {
            // Walks the players to find the device that this server is directly attached to.
            DeviceNameLoader loader = new DeviceNameLoader(server);
            PlayerManager.forEachPlayer(loader);
            if (loader.getName() != null) {
                serverName = loader.getName();
            }
        }
        return serverName;
    }

    @Override
    public void onStatusUpdated(NSStatus status) {
        // Only CONNECTED has any effect. The progress is dismissed with the same CLOSE_DONE tag it
        // was raised with, and the server root is pushed; other statuses are ignored.
        if (status == NSStatus.STATUS_CONNECTED) {
            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
            ViewHandlerProvider.pushView(new ServerRootPage());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps are dropped while DeviceController reports a transition, so no server can be opened
        // during that time.
        if (DeviceController.isTransitioning()) {
            return;
        }
        super.onItemClick(adapterView, view, position, id);
    }
}
