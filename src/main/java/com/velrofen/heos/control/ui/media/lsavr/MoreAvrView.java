/*
 * Shows details for the device at the source's position: a picture chosen by device model, and the
 * input, signal format and sound mode of that player's current stream. bind reads the model, draws
 * the picture and text, and registers the view as a player observer. Only progress and new-entry
 * events refresh the text; the other player callbacks do nothing. onRecycled removes the observer,
 * and onCancel drops the view references, which the setters check before writing.
 */
package com.velrofen.heos.control.ui.media.lsavr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.PlayQueue;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;

import app.moreinfo.MoreInfoPage;

import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

public class MoreAvrView extends BaseDataView implements PlayerController.PlayerObserver2
{
	private ImageView imageView;
	private AutoFitTextView titleView;
	private AutoFitTextView signalView;
	private AutoFitTextView soundModeView;

	/**
	 * Stays DEVICE_UNKNOWN when no device is found, which keeps the default picture.
	 */
	private ConfigDevice.DeviceModel deviceModel = ConfigDevice.DeviceModel.DEVICE_UNKNOWN;
	private boolean isSecondHomeCinema;

    public MoreAvrView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private Media getCurrentMedia() {
    	// Returns null when no player exists at this position; updateMediaInfo then shows the
    	// unknown text.
    	PlayerController playerController = PlayerManager.getPlayer(this.getSource().getPosition());
	    if(playerController != null) {
	    	return playerController.getCurrentStream();
	    }
	    return null;
    }

    /**
     * The first matching branch picks the picture; if none matches, the default is used. The
     * second home cinema flag is checked last, so it selects the hs2 picture for any model not
     * matched earlier, e.g. HEOS_HOME_CINEMA shows hs1 when the flag is false and hs2 when it is
     * true.
     */
    private void updateImage() {
    	if(imageView != null) {
    		int offset = R.drawable.tv_more_info;

		    if (deviceModel == ConfigDevice.DeviceModel.DEVICE_HEOS_LS_AVR) {
			    offset = R.drawable.tv_more_info_heos_lsavr;
		    }
		    else if (deviceModel == ConfigDevice.DeviceModel.DEVICE_DT_3DMINI) {
			    offset = R.drawable.tv_more_info_dt_studio3dmini;
		    }
		    else if (deviceModel == ConfigDevice.DeviceModel.DEVICE_DENON_BAR_550) {
			    offset = R.drawable.tv_more_info_denon_home_soundbar550;
		    }
		    else if (deviceModel == ConfigDevice.DeviceModel.DEVICE_HEOS_BAR) {
			    offset = R.drawable.tv_more_info_heos_bar;
		    }
		    else if (deviceModel == ConfigDevice.DeviceModel.DEVICE_HEOS_HOME_CINEMA && !isSecondHomeCinema) {
		    	offset = R.drawable.tv_more_info_heos_homecinema_hs1;
		    }
		    else if (isSecondHomeCinema) {
		    	offset = R.drawable.tv_more_info_heos_homecinema_hs2;
		    }

		    imageView.setImageResource(offset);
	    }
    }

	private void updateMediaInfo(Media media) {
    	// All three fields start as the unknown text and are replaced only when there is media.
    	String description = ResourceHelper.getString(R.string.unknown_value);
    	String signal = ResourceHelper.getString(R.string.unknown_value);
    	String mode = ResourceHelper.getString(R.string.unknown_value);

    	if(media != null) {
		    description = media.getMetadata(Media.MetadataKey.MD_SHORT_DESC);
		    signal = media.getMetadata(Media.MetadataKey.MD_SIGNAL_FORMAT);
		    mode = media.getMetadata(Media.MetadataKey.MD_SOUND_FORMAT);
	    }
		setInputText(description);
		setSignalText(signal);
		setSoundModeText(mode);
	}

	private void setInputText(String text) {
		if(titleView != null) {
			titleView.setText(text);
		}
	}

	private void setSignalText(String text) {
		if(signalView != null) {
			signalView.setText(text);
		}
	}

	private void setSoundModeText(String text) {
		if(soundModeView != null) {
			soundModeView.setText(text);
		}
	}

	@Override
	public void bind(BrowseItem source)
	{
		super.bind(source);

		// Read before updateImage so the picture reflects this device's model.
		SoundbarDevice deviceController = getDeviceInfo();
		if(deviceController != null) {
			deviceModel = deviceController.getDeviceModel();
			isSecondHomeCinema = deviceController.isHomeCinemaMt40();
		}

		updateImage();
		updateMediaInfo(getCurrentMedia());

		// Added on every bind; onRecycled removes it.
		PlayerController.addObserver(this);
	}

	@Override
	public void onActivated() {
	}

	public void onBackPressed() {
		ViewHandlerProvider.tryExit();
	}

	public SoundbarDevice getDeviceInfo() {
		return DeviceRegistry.getDevice(getSource().getPosition());
	}

	/**
	 * Gets the value of source.
	 *
	 * @return the value of source
	 */
	@Override
	public MoreInfoPage getSource()
	{
		return (MoreInfoPage)super.getSource();
	}

	@Override
	public void onCancel()
	{
		// Nulled so that any later player callback finds no views and the setters skip the update.
		titleView = null;
		signalView = null;
		soundModeView = null;
		imageView = null;
	}

	@Override
	public void onProgress(MediaEntry mediaEntry, long currentPosition, long maxPosition)
	{
		// Runs on every progress report, so the text follows changes to the current stream's
		// metadata.
		updateMediaInfo(getCurrentMedia());
	}

    @Override
	public void initViews(int resId)
	{
		super.initViews(resId);
		imageView = (ImageView)findViewById(R.id.tv_image);
		titleView = (AutoFitTextView)findViewById(R.id.input_value);
		signalView = (AutoFitTextView)findViewById(R.id.signal_value);
		soundModeView = (AutoFitTextView)findViewById(R.id.soundmode_value);
		addBackButton();
	}

	@Override
	public void onPlayQueueUpdated()
	{

	}

	@Override
	public void onShuffleChanged(boolean enabled)
	{

	}

	@Override
	public void onRepeatModeChanged(PlayQueue.Mode mode)
	{

	}

	@Override
	public void onPlayerStateChanged(MediaPlayer.PlayerState state)
	{

	}

	@Override
	public void onVolumeChanged(int volume, int volumeStep, boolean isMuted, boolean isControllable, int controllableChannels)
	{

	}

	@Override
	public void onNewEntry(MediaEntry mediaEntry, long duration)
	{
		// A new entry can change the input, signal and sound mode, so all three are read again.
		updateMediaInfo(getCurrentMedia());
	}

	@Override
	public void onStatusChanged(int status)
	{

	}

	@Override
	public void onGroupUpdated(AiosDevice orchestratorDevice, int handle, boolean updated, boolean active)
	{

	}

	@Override
	public void onRecycled()
	{
		PlayerController.removeObserver(this);
		super.onRecycled();
	}


}
