/*
 * Static helpers that render playback state onto the ImageView controls of the now-playing screen.
 * Callers pass the view along with the state to show. Each helper picks a drawable and sets
 * visibility, and some also enable, dim and make the view clickable. Several helpers also read
 * shared state: the current player from PlayerManager, the NowPlayViewModel singleton for seek and
 * queue source, and ContextRegistry's current context for loading drawables. The class keeps no
 * state of its own, so the calls can come in any order, but like any view update they must run on
 * the thread that owns the views.
 */
package ui.nowplaying.controls;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.albumart2.AlbumArtTask;
import app.albumart2.ArtUtils;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.nowplay.NowPlayViewModel;
import app.source.MediaSource;
import app.source.ServiceProvider;
import app.util.ContextRegistry;
import app.util.DisplayInfo;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.control.ui.BaseThumbButton;
import com.velrofen.heos.control.ui.components.roundimageview.RoundedImageView;
import com.velrofen.heos.phone.R;

public class PlaybackControls
{
    /**
     * Spotify art is drawn square with radius 0. Every other source gets the rounded dimension
     * from resources, and so does the case with no player, entry or source. A null view is
     * ignored.
     */
    private static void applyCornerRadius(RoundedImageView view)
    {
        if (view == null)
            return;

        PlayerController playerController = PlayerManager.getCurrentPlayer();
        // Each lookup becomes null when the one before it is null, so a missing player leaves
        // source null, which takes the rounded branch below.
        MediaEntry active = playerController != null ? playerController.getActiveEntry() : null;
        MediaSource source = active != null ? MediaSource.getSource(active) : null;

        if (source == MediaSource.SPOTIFY)
            view.setCornerRadius(0);
        else
            view.setCornerRadius(ResourceHelper.getResources().getDimension(R.dimen.albumart_corner_radius));
    }

    public static void loadAlbumArt(ImageView imageView, Uri uri, AlbumArtTask.ArtUsage artUsage)
    {
        // artUsage must not be null, because name() is called on it before any check.
        logDebug("AlbumArt Size: " + artUsage.name());

        NowPlayViewModel vm = NowPlayViewModel.getInstance();
        // While a seek is active, the BANNER usage shows a fixed drawable instead of loading the
        // uri. Every other case loads the bitmap at the section height for its usage.
        if (artUsage == AlbumArtTask.ArtUsage.BANNER && vm.isSeekActive())
        {
            imageView.setImageResource(R.drawable.now_playing_input_tv_audio);
        }
        else
        {
            ArtUtils.loadBitmap(imageView, uri, DisplayInfo.getSectionHeight(artUsage));
            // The instanceof guard makes plain ImageViews skip the corner step, so only
            // RoundedImageView instances get a radius.
            if (imageView instanceof RoundedImageView)
                applyCornerRadius(((RoundedImageView) imageView));
        }
    }

    public static void updateRepeatButton(ImageView imageView, boolean visible, PlayerController.RepeatMode statusRepeatMode)
    {
        // A null mode returns before anything changes, so the button keeps its last visibility and
        // icon.
        if (statusRepeatMode == null)
            return;

        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // REPEAT_QUEUE and REPEAT_TRACK get their own "on" icons. Any other mode falls to default
        // and shows the plain repeat icon.
        switch (statusRepeatMode)
        {
            case REPEAT_QUEUE:
                setButtonResource(imageView, R.drawable.now_playing_controls_repeat_on);
                break;
            case REPEAT_TRACK:
                setButtonResource(imageView, R.drawable.now_playing_controls_repeat_once_on);
                break;
            default:
                setButtonResource(imageView, R.drawable.now_playing_controls_repeat);
                break;
        }
    }

    public static void updateShuffleButton(ImageView imageView, boolean visible, boolean statusShuffleOn)
    {
        // Visibility and icon are set on every call; the shuffle flag only picks between the on
        // icon and the plain icon.
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        setButtonResource(imageView, statusShuffleOn ? R.drawable.now_playing_controls_shuffle_on : R.drawable.now_playing_controls_shuffle);
    }

    public static void updateFavoriteButton(ImageView favoriteButton, boolean visible,
                                            NowPlayViewModel.ThumbState thumbState)
    {
        MediaSource queueItem = NowPlayViewModel.getInstance().getQueueItem();

        // With no queue source the button is disabled and the method returns early, so its
        // visibility and icon keep whatever they were last set to.
        if (queueItem == null)
        {
            favoriteButton.setEnabled(false);
            ArtUtils.setDimmed(favoriteButton, false);
            return;
        }
        // TIDAL and AWA use the star icons, every other source the favorite icons
        boolean isTidalOrAwa = queueItem == MediaSource.TIDAL || queueItem == MediaSource.AWA;

        // DISABLED and NORMAL show the same outline icon, and only HIGHLIGHT switches to the
        // filled one. A null or other state leaves the icon as it was but still updates visibility
        // and enabled below.
        if (thumbState == NowPlayViewModel.ThumbState.DISABLED)
        {
            setButtonResource(favoriteButton,
                    isTidalOrAwa ? R.drawable.now_playing_controls_star :
                            R.drawable.now_playing_controls_favorite);

        }
        else if (thumbState == NowPlayViewModel.ThumbState.NORMAL)
        {
            setButtonResource(favoriteButton,
                    isTidalOrAwa ? R.drawable.now_playing_controls_star :
                            R.drawable.now_playing_controls_favorite);
        }
        else if (thumbState == NowPlayViewModel.ThumbState.HIGHLIGHT)
        {
            setButtonResource(favoriteButton,
                    isTidalOrAwa ? R.drawable.now_playing_controls_star_on :
                            R.drawable.now_playing_controls_favorite_active);
        }

        favoriteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Only DISABLED turns the button off, so a null state leaves it enabled.
        favoriteButton.setEnabled(thumbState != NowPlayViewModel.ThumbState.DISABLED);
    }

    public static void updateThumbsUpButton(ImageView imageViewThumbsUp, boolean thumbsUpButtonsEnabled,
                                            BaseThumbButton.ThumbState thumbUpState)
    {
        // The mapping matches the favorite button but has no source-specific icons. Visibility
        // follows the boolean parameter, while enabling and dimming follow the state.
        if (thumbUpState == BaseThumbButton.ThumbState.DISABLED)
        {
            setButtonResource(imageViewThumbsUp, R.drawable.now_playing_controls_thumbs_up);

        }
        else if (thumbUpState == BaseThumbButton.ThumbState.NORMAL)
        {
            setButtonResource(imageViewThumbsUp, R.drawable.now_playing_controls_thumbs_up);
        }
        else if (thumbUpState == BaseThumbButton.ThumbState.HIGHLIGHT)
        {
            setButtonResource(imageViewThumbsUp, R.drawable.now_playing_controls_thumbs_up_active);
        }

        imageViewThumbsUp.setVisibility(thumbsUpButtonsEnabled ? View.VISIBLE : View.GONE);
        imageViewThumbsUp.setEnabled(thumbUpState != BaseThumbButton.ThumbState.DISABLED);
        // setDimmed gets the same boolean as setEnabled, as in the other helpers of this class.
        ArtUtils.setDimmed(imageViewThumbsUp, thumbUpState != BaseThumbButton.ThumbState.DISABLED);
    }

    public static void updateThumbsDownButton(ImageView imageViewThumbsDown, boolean thumbsDownButtonsEnabled,
                                              BaseThumbButton.ThumbState thumbDownState)
    {
        // Mirrors updateThumbsUpButton, using the thumbs-down drawables.
        if (thumbDownState == BaseThumbButton.ThumbState.DISABLED)
        {
            setButtonResource(imageViewThumbsDown, R.drawable.now_playing_controls_thumbs_down);

        }
        else if (thumbDownState == BaseThumbButton.ThumbState.NORMAL)
        {
            setButtonResource(imageViewThumbsDown, R.drawable.now_playing_controls_thumbs_down);
        }
        else if (thumbDownState == BaseThumbButton.ThumbState.HIGHLIGHT)
        {
            setButtonResource(imageViewThumbsDown, R.drawable.now_playing_controls_thumbs_down_active);
        }

        imageViewThumbsDown.setVisibility(thumbsDownButtonsEnabled ? View.VISIBLE : View.GONE);
        imageViewThumbsDown.setEnabled(thumbDownState != BaseThumbButton.ThumbState.DISABLED);
        ArtUtils.setDimmed(imageViewThumbsDown, thumbDownState != BaseThumbButton.ThumbState.DISABLED);
    }

    public static void setButtonDrawable(ImageView button, Drawable drawable)
    {
        button.setImageDrawable(drawable);
    }

    /**
     * Small-icon variant of updatePlayPauseState. It only swaps the drawable and leaves the
     * enabled, dimmed and clickable state alone.
     */
    public static void updatePlayPauseButton(ImageView playPauseButtonV2, MediaPlayer.PlayerState playerState)
    {
        PlayerController player = PlayerManager.getCurrentPlayer();
        // disablePause is true when there is no current player or when its media is not playable.
        // For example, a player in state PLAYING with unplayable media gets the stop icon below
        // instead of pause.
        boolean disablePause = !(player != null && ServiceProvider.isMediaPlayable(player));

        // A null state falls back to the player's own state, or to UNKNOWN when there is no
        // player, so the switch below never receives null.
        if (playerState == null)
            playerState = player != null ? player.getPlayerState() : MediaPlayer.PlayerState.UNKNOWN;

        logDebug("Here is current playState--> : " + playerState.name());

        // Only PLAYING shows pause or stop. Every other state, UNKNOWN included, shows play.
        switch (playerState)
        {
            case PLAYING:
                if (disablePause)
                {
                    playPauseButtonV2.setImageDrawable(ContextCompat.getDrawable(ContextRegistry.getCurrentContext(), R.drawable.now_playing_controls_stop_small));
                    logDebug("Changed to stop");
                }
                else
                {
                    playPauseButtonV2.setImageDrawable(ContextCompat.getDrawable(ContextRegistry.getCurrentContext(), R.drawable.now_playing_controls_pause_small));
                    logDebug("Changed to pause");
                }
                break;

            default:
                playPauseButtonV2.setImageDrawable(ContextCompat.getDrawable(ContextRegistry.getCurrentContext(), R.drawable.now_playing_controls_play_small));
                logDebug("Changed to PLAY");
                break;
        }
    }

    public static void updatePlayPauseState(ImageView playPauseButton, MediaPlayer.PlayerState playerState, boolean enable)
    {
        PlayerController player = PlayerManager.getCurrentPlayer();
        boolean disablePause = !(player != null && ServiceProvider.isMediaPlayable(player));

        if (playerState == null)
            playerState = player != null ? player.getPlayerState() : MediaPlayer.PlayerState.UNKNOWN;

        logDebug("Here is current playState--> : " + playerState.name());

        // The icon choice is the same as in updatePlayPauseButton, but with the full-size
        // drawables.
        switch (playerState)
        {
            case PLAYING:
                if (disablePause)
                {
                    playPauseButton.setImageDrawable(ContextCompat.getDrawable(ContextRegistry.getCurrentContext(), R.drawable.now_playing_controls_stop));
                    logDebug("Changed to stop");
                }
                else
                {
                    playPauseButton.setImageDrawable(ContextCompat.getDrawable(ContextRegistry.getCurrentContext(), R.drawable.now_playing_controls_pause));
                    logDebug("Changed to pause");
                }
                break;

            default:
                playPauseButton.setImageDrawable(ContextCompat.getDrawable(ContextRegistry.getCurrentContext(), R.drawable.now_playing_controls_play));
                logDebug("Changed to PLAY");
                break;
        }

        // Unlike the small variant, enable also drives dimming, enabled and clickable, so a
        // disabled button ignores taps whatever icon it shows.
        ArtUtils.setDimmed(playPauseButton, enable);
        playPauseButton.setEnabled(enable);
        playPauseButton.setClickable(enable);
    }

    public static void setIconResource(ImageView statusIcon, int imageResource)
    {
        statusIcon.setImageResource(imageResource);
    }

    public static void setNextTrackButton(ImageView nextTrackButton, boolean nextTrackButtonVisible, boolean nextTrackButtonEnabled)
    {
        // A hidden button keeps its old drawable. The enabled flag only chooses between the normal
        // and the disabled small icon and never calls setEnabled, so the view stays clickable.
        if (nextTrackButtonVisible)
        {
            nextTrackButton.setVisibility(View.VISIBLE);
            nextTrackButton.setImageDrawable(ContextCompat.getDrawable(ContextRegistry.getCurrentContext(), nextTrackButtonEnabled ? R.drawable.now_playing_controls_next_track_small : R.drawable.now_playing_controls_next_track_disabled_small));
        }
        else
        {
            nextTrackButton.setVisibility(View.GONE);
        }
    }

    public static void setButtonResource(ImageView button, int imageResId)
    {
        button.setImageResource(imageResId);
    }

    public static void setControlState(ImageView imageView, boolean enable, boolean keepSpace)
    {
        // keepSpace true sets GONE, which removes the view from layout; false makes it visible.
        imageView.setVisibility(keepSpace ? View.GONE : View.VISIBLE);
        ArtUtils.setDimmed(imageView, enable);
        imageView.setEnabled(enable);
        imageView.setClickable(enable);
    }

    /**
     * The body is the same as setControlState, so both give the same result for the same
     * arguments.
     */
    public static void setDisabledControlState(ImageView imageView, boolean enable, boolean keepSpace)
    {
        imageView.setVisibility(keepSpace ? View.GONE : View.VISIBLE);
        ArtUtils.setDimmed(imageView, enable);
        imageView.setEnabled(enable);
        imageView.setClickable(enable);
    }

    /**
     * The body is empty, so messages are dropped, although callers still build the concatenated
     * strings before calling it.
     */
    private static void logDebug(String message)
    {
    }
}
