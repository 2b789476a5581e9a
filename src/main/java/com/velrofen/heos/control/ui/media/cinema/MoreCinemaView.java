/*
 * Shows the current TV input name and a sound-mode label for the soundbar chosen in the app
 * preferences, and keeps both up to date while the view is bound. bind fills the two text fields
 * through updateInfoText and then registers the view as a player observer. Each onNewEntry
 * callback repeats that update, and onRecycled unregisters the view. The input name comes from the
 * stream of the player at the TV config's instance index, and the label comes from the current
 * entry's audio format. onCancel drops the field references that initViews looked up, and
 * updateInfoText checks them before writing.
 */
package com.velrofen.heos.control.ui.media.cinema;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.PlayQueue;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.cinema.CinemaMoreScreen;

import app.util.AppPreferences;
import app.util.ResourceHelper;
import app.util.TextFormat;

import app.devices.AudioConfigWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.TvConfigWrapper;
import app.devices.SoundbarDevice;

public class MoreCinemaView extends BaseDataView implements PlayerController.PlayerObserver2 {
    private AutoFitTextView inputValueView;
    private AutoFitTextView soundModeValueView;

    public MoreCinemaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    
    /**
     * Maps the current soundbar's sound mode to a label resource: music mode gives the stereo
     * string and movie mode gives the cinema_tv_input_soundmode_ds string. Any other mode, a
     * device missing from the registry or a device without an audio config gives the unknown
     * label.
     */
    private int getSoundModeStringId()
    {
    	SoundbarDevice player = DeviceRegistry.getDevice(AppPreferences.getCurrentPlayerId());
    	if(player != null)
    	{
    		AudioConfigWrapper tConfig = player.getAudioConfig();
    		if(tConfig != null)
    		{
    			switch(tConfig.getSoundMode())
    			{
    			case SOUND_MODE_MUSIC:
    				return R.string.cinema_tv_input_soundmode_stereo;    			
    			case SOUND_MODE_MOVIE:
    				return R.string.cinema_tv_input_soundmode_ds;  		
    			}
    		}
    	}
    	return R.string.unknown_value; 
    }
    
    /**
     * Returns null when no device is registered under the preferred player id, or when that device
     * has no TV config.
     */
    private TvConfigWrapper getCurrentInputSource()
    {
    	TvConfigWrapper tvConfig = null;
    	SoundbarDevice player = DeviceRegistry.getDevice(AppPreferences.getCurrentPlayerId());
    	if(player != null)
    	{
    		tvConfig = player.getTvConfig();
    	}
    	return tvConfig;
    }

    /**
     * Both strings are built before the views are touched, and both stay empty when there is no TV
     * config.
     */
    private void updateInfoText() {
        String inputText = "";
        String soundmodeText = "";

        TvConfigWrapper tvConfig = getCurrentInputSource();
        if(tvConfig != null) {
        	// The unknown label stays in several cases: no player at the index, no current entry,
        	// an entry without an audio format, or a format that matches none of the known names.
        	int soundModeTextId = R.string.unknown_value; 
        	String iAudioFormat = null;
        	
        	// The player is found by the TV config's instance index, not by the preferred player
        	// id used to find the soundbar.
        	PlayerController playerController = PlayerManager.getPlayer(tvConfig.getInstanceIndex());
        	if(playerController != null) {

        		Media mStream = playerController.getCurrentStream();
        		if(mStream != null) {
        			inputText = mStream.getMetadata(Media.MetadataKey.MD_NAME);
        		}
        		Media mEntry = playerController.getCurrentEntry();
        		if(mEntry != null) {
        			iAudioFormat = mEntry.getMetadata(Media.MetadataKey.MD_AUDIO_FORMAT);
        		}
        	}
        	if(iAudioFormat != null) { 			
    			// Both PCM variants take their label from the soundbar's own sound mode, while the
    			// encoded formats map to fixed labels; for example, PCM input on a soundbar in
    			// music mode shows the stereo label.
    			if(TextFormat.equalsIgnoreCaseNonEmpty(iAudioFormat, ResourceHelper.getString(R.string.cinema_tv_input_audioformat_pcm)) ||
    				TextFormat.equalsIgnoreCaseNonEmpty(iAudioFormat, ResourceHelper.getString(R.string.cinema_tv_input_audioformat_pcm_silent))) {
    				soundModeTextId = getSoundModeStringId();
    			} else if(TextFormat.equalsIgnoreCaseNonEmpty(iAudioFormat, ResourceHelper.getString(R.string.cinema_tv_input_audioformat_dd_plus))) {
    				soundModeTextId = R.string.cinema_tv_input_soundmode_dd_plus;
    			} else if(TextFormat.equalsIgnoreCaseNonEmpty(iAudioFormat, ResourceHelper.getString(R.string.cinema_tv_input_audioformat_dd))) {
    				soundModeTextId = R.string.cinema_tv_input_soundmode_dd;
    			} else if(TextFormat.equalsIgnoreCaseNonEmpty(iAudioFormat, ResourceHelper.getString(R.string.cinema_tv_input_audioformat_dts))) {
    				soundModeTextId = R.string.cinema_tv_input_soundmode_dts;
    			}
        	}		
        	
        	// The label is resolved even when the views are gone; the result is then simply
        	// discarded.
        	soundmodeText =  ResourceHelper.getString(soundModeTextId);
        }
        
        // If onCancel has already cleared these fields and a new entry arrives before onRecycled,
        // there is nothing to update.
        if(inputValueView == null || soundModeValueView == null) {
            return;
        }
        inputValueView.setText(inputText);
        soundModeValueView.setText(soundmodeText);
  
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        
        // The text is filled once here, so the fields show current values before any player
        // callback arrives.
        updateInfoText();
        
        // The registration is static, so it lasts until onRecycled removes it, whether or not the
        // views still exist.
        PlayerController.addObserver(this);
    }

    @Override
    public void onActivated() {
    }

    public void tryExit() {
        ViewHandlerProvider.tryExit();
    }

    @Override
    public CinemaMoreScreen getSource() {
        return (CinemaMoreScreen) super.getSource();
    }

    @Override
    public void onCancel() {
        // After this point, updates from onNewEntry stop at the null check in updateInfoText.
        inputValueView = null;
        soundModeValueView = null;
    }

    @Override
    public void initViews(int iImageMargin) {
        super.initViews(iImageMargin);

        // updateInfoText writes nothing until these lookups have run.
        inputValueView = (AutoFitTextView) findViewById(R.id.input_value); 
        soundModeValueView = (AutoFitTextView) findViewById(R.id.soundmode_value); 
        addBackButton();
    }

    @Override
    public void onNewEntry(MediaEntry iEntry, long iDuration) {
        // Only this callback refreshes the text; every other observer callback below is empty.
        updateInfoText();
    }

    @Override
    public void onRecycled() {
    	// This removal ends the callbacks that bind started.
    	PlayerController.removeObserver(this);
        super.onRecycled();
    }

    @Override
    public void onGroupUpdated(AiosDevice iGroup, int iDevVol, boolean iMute, boolean iVolumeOnly) {}

    @Override
    public void onPlayerStateChanged(MediaPlayer.PlayerState iNewState) {}

    @Override
    public void onVolumeChanged(int iVolume, int iMax, boolean iMute, boolean iExclusive, int iVolumeStep) {}

    @Override
    public void onProgress(MediaEntry iEntry, long iPosition, long iDuration) {}

    @Override
    public void onPlayQueueUpdated() {}

    @Override
    public void onRepeatModeChanged(PlayQueue.Mode repeatMode) {}

    @Override
    public void onShuffleChanged(boolean iShuffle) {}

    @Override
    public void onStatusChanged(int iStatus) {}

}
