/*
 * Hosts the Now Playing pages behind a bottom control bar and swaps fragments into the root layout
 * as bar items are chosen. findViews binds the layout to the shared NowPlayViewModel, registers
 * for player events and wires the bar, and onCancel unregisters. The info item is enabled only
 * when the view model has info and the current player is not on a TV input. isTvInputActive works
 * this out from the device model, the media source and the stream URL. Favorites is always left
 * disabled. Selecting now-play shows cinema controls on a TV input and the extra panel otherwise.
 */
package com.velrofen.heos.control.ui.v3.nowplaying;

import app.source.MediaSource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.PlayQueue;
import com.velrofen.heos.control.ui.v3.Screen;
import com.velrofen.heos.phone.R;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import app.browse2.ViewHandlerProvider;

import app.nowplay.NowPlayViewModel;

import java.util.Locale;

import app.nowplaying.cinema.CinemaControlScreen;

import nowplaying.MoreInfoPanel;

import app.util.AppPreferences;
import app.util.AppLog;

import app.soundoptions.SoundOptionsPresenter;

import app.ui.binding.NowPlayParentBinding;

import app.devices.PlayerManager;
import app.devices.PlayerController;
import app.devices.DeviceRegistry;
import app.util.DeviceController;

import app.queue.QueuePresenter;

import extra.ExtraPanel;
import app.devices.SoundbarDevice;

/**
 * <P> Fragment host for Now Playing viewModel.
 */
public class NowPlayParentView extends Screen implements PlayerController.PlayerObserver2 {
    NowPlayParentBinding     binder;
    NowPlayViewModel         nowPlayingState;
    /**
     * Static and shared by all instances: 0 before the first check, then 1 or -1 for the last
     * TV-input result, so that only changes are logged.
     */
    private static int       lastTvInputState;
    BottomNavigationView     bottomNavigation;

    public NowPlayParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private PlayerController getPlaybackManager() {
        return PlayerManager.getCurrentPlayer();
    }

    private MenuItem getFavoritesItem() { return this.bottomNavigation.getMenu().findItem(R.id.controlbar_favorites); }
    private MenuItem getInfoItem() {
        return this.bottomNavigation.getMenu().findItem(R.id.controlbar_info);
    }
    private MenuItem getNowPlayItem() {
        return this.bottomNavigation.getMenu().findItem(R.id.controlbar_nowplay);
    }

    /**
     * Returns false when there is no device, no TV config, no player or no current media.
     */
    public static boolean isTvInputActive() {
        final int      playerId = AppPreferences.getCurrentPlayerId();
        final SoundbarDevice d       = DeviceRegistry.getDevice(playerId);
        boolean        isTvInput;

        isTvInput = false;

        if (d != null  &&  d.getTvConfig() != null) {
            String ip = d.getDeviceIp();
            PlayerController playerController = PlayerManager.getPlayer(playerId);

            if (playerController != null) {
                Media media = playerController.getCurrentEntry();

                if (media != null) {
                    MediaSource source = MediaSource.getSource(media);

                    // The home-cinema check runs first and the bar-model check after it, so a
                    // device matching both takes the TV-input result.
                    if (d.isHeosHomeCinema())
                        isTvInput = MediaSource.isDigitalInput(source);

                    if (d.isLsAvr() || d.isHeoseBar() || d.isDt3dMini() || d.isDenonBar550() || d.isDt3dWide())
                        isTvInput = MediaSource.isTvInput(source);

                    // The input only counts when it is streamed from this device or locally
                    String url = media.getMetadata(Media.MetadataKey.MD_URL);
                    if (isTvInput && (!url.contains(ip)) && !url.contains("127.0.0.1")) {
                        isTvInput = false;
                    }

                    // Log only the first result and every change
                    if (lastTvInputState == 0 || lastTvInputState != (isTvInput ? 1 : -1))
                        AppLog.logInfo("Now", String.format(
                                Locale.US,
                                "%s.isTVInput(%s)=%s",
                                playerController.toString(),
                                source.name(),
                                isTvInput));
                }
            }
        }

        // Updated on every call, the early-false paths included. Example: after a false result it
        // is -1, so a later true (1) differs and is logged, while a repeated false is not.
        lastTvInputState = isTvInput ? 1 : -1;
        return isTvInput;
    }

    private void selectNowPlayItem() {
        onMenuItemSelected(getNowPlayItem());
    }

    private void disableFavorites() { getFavoritesItem().setEnabled(false); }
    private void disableInfo()   { getInfoItem().setEnabled(false); }
    private void enableInfo()    { getInfoItem().setEnabled(true); }

    private void updateControlBar() {
        if (this.bottomNavigation != null) {
            // isRadio takes the view model's info availability; info stays disabled while a TV
            // input is active.
            boolean isRadio = NowPlayViewModel.getInstance().isInfoAvailable();
            if (isRadio && !isTvInputActive())
                enableInfo();
            else
                disableInfo();

            // Favorites is disabled on every refresh, whatever the playing media.
            disableFavorites();
        }
    }

    @Override
    public void onActivated() {
        updateControlBar();
    }

    @Override
    public void findViews() {
        super.findViews();

        // Registered here and removed in onCancel; the player callbacks below refresh the control
        // bar while registered.
        PlayerController.addObserver(this);

        // attachToRoot is false, so this call does not add the binding's root to this screen.
        binder = NowPlayParentBinding.inflate(
                ViewHandlerProvider.getInflater(),
                this,
                false
        );

        nowPlayingState = NowPlayViewModel.getInstance();
        binder.setViewModel(nowPlayingState);

        binder.setLifecycleOwner(ViewHandlerProvider.getLifecycleOwner());

        this.bottomNavigation = (BottomNavigationView) this.findViewById(R.id.bottom_navigation_view);
        // A null tint list leaves the menu icons in their own colours.
        this.bottomNavigation.setItemIconTintList(null);
        // Its labels' colours read in the theme in force (AppCompat keeps the old theme's list after a change in place).
        this.bottomNavigation.setItemTextColor(getContext().getColorStateList(R.color.v3_control_bar_item));

        // Don't show the menu item name on long click
        ViewGroup menuView = (BottomNavigationMenuView) this.bottomNavigation.getChildAt(0);
        int childCount = menuView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((BottomNavigationItemView) menuView.getChildAt(i)).setOnLongClickListener(
                    new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });
        }

        // Now-play is checked before the listeners are attached, so no listener fires;
        // selectNowPlayItem then shows the now-play page directly.
        this.bottomNavigation.setSelectedItemId(R.id.controlbar_nowplay);
        selectNowPlayItem();

        if (this.bottomNavigation != null) {
            updateControlBar();

            this.bottomNavigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                    // Favorites only toggles through the view model and refreshes the bar.
                    // Returning false leaves it unselected, while other items mark themselves
                    // checked in onMenuItemSelected.
                    if (menuItem == getFavoritesItem()) {
                        nowPlayingState.favoritesClick();
                        updateControlBar();

                        return false;
                    } else
                        onMenuItemSelected(menuItem);

                    return false;
                }
            });

            this.bottomNavigation.setOnItemReselectedListener(new NavigationBarView.OnItemReselectedListener() {
                @Override
                public void onNavigationItemReselected(@NonNull MenuItem item) {
                    // Reselecting any item other than favorites returns to the now-play page
                    // instead of reopening the same one.
                    if (item == getFavoritesItem()) {
                        nowPlayingState.favoritesClick();
                        updateControlBar();
                    } else {
                        selectNowPlayItem();
                    }
                }
            });
        }
    }

    @Override
    public void onPlayQueueUpdated() {
        updateControlBar();
    }

    /**
     * Does nothing for a null fragment or when no fragment manager is available. Otherwise the
     * fragment replaces whatever is in the root layout, and commit schedules the transaction
     * rather than running it at once.
     */
    void showFragment(Fragment fragment) {
        if (fragment == null)
            return;

        FragmentManager fragmentManager = ViewHandlerProvider.getFragmentManager();

        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.replace(R.id.root_layout, fragment);
            fragmentTransaction.commit();
        }
    }

    void onMenuItemSelected(@NonNull MenuItem item) {
        item.setChecked(true);

        final int itemId = item.getItemId();
        // With no queue item the info page cannot be built, so the bar falls back to now-play.
        if (itemId == R.id.controlbar_info) {
            MediaSource mediaSource = nowPlayingState.getQueueItem();

            if (mediaSource != null) {
                MoreInfoPanel infoPanel = new MoreInfoPanel(mediaSource);

                infoPanel.reload();
                showFragment(infoPanel.createFragment());
            } else {
                selectNowPlayItem();
            }
        } else if (itemId == R.id.controlbar_favorites) {
            // Favorites opens no page here
        } else if (itemId == R.id.controlbar_queue) {
            QueuePresenter nowPlayQueueFragment = new QueuePresenter();

            showFragment(nowPlayQueueFragment.createFragment());
        } else if (itemId == R.id.controlbar_sound) {
            SoundOptionsPresenter soundFragment = new SoundOptionsPresenter();

            showFragment(soundFragment.createFragment());
        } else if (isTvInputActive()) {
            CinemaControlScreen cinemaControlScreen = new CinemaControlScreen(
                    getPlaybackManager().getCurrentEntry(),
                    getPlaybackManager().getDeviceId());
            showFragment(cinemaControlScreen.createSettingsFragment() );
        } else {
            ExtraPanel extraPanel = new ExtraPanel();

            showFragment(extraPanel.createFragment());
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();

        // Unregisters after the base class has dropped its widget references.
        PlayerController.removeObserver(this);
    }

    @Override
    public void onNewEntry(MediaEntry entry, long currentPositionMS) {
        // Only a new entry and a queue update refresh the bar; the other player callbacks are
        // ignored.
        updateControlBar();
    }

    @Override
    public void onVolumeChanged(int level, int mode, boolean fixed, boolean muted, int channels) {}

    @Override
    public void onPlayerStateChanged(MediaPlayer.PlayerState state) {}

    @Override
    public void onGroupUpdated(AiosDevice device, int groupId, boolean master, boolean slave) {}

    @Override
    public void onProgress(MediaEntry entry, long elapsedMS, long durationMS) {}

    @Override
    public void onStatusChanged(int status) {}

    @Override
    public void onRepeatModeChanged(PlayQueue.Mode mode) {}

    @Override
    public void onShuffleChanged(boolean shuffleMode) {}
}
