/*
 * Callback interface registered through the controller's setAiosObserver, which receives device
 * discovery, update, removal and power events, alerts and notifications, grouping and zone
 * changes, and volume, mute, now-playing and playback-position updates.
 */
package com.velrelor.aios.aci;

public interface AiosObserver
{

  public void onStatusText(String statusText);

  //Network Status
  public void onDeviceAdded(AiosDevice device);

  public void onDeviceUpdated(AiosDevice device);

  public void onDevicePowerChanged(AiosDevice device, boolean powerOn);

  public void onDeviceRemoved(AiosDevice device);

  public void onAlert(int deviceId, int errorType, String errorCategory, String errorMessage, String userdata);

  public void onMediaPlayerChanged(AiosDevice player, MediaPlayer zone);

  public void onGroupChanged(AiosDevice device);

  /**
   * Unlike the other callbacks, this one identifies the previous and new master by int rather than
   * by device object.
   */
  public void onZoneChanged(int previousMaster, int newMaster);

  //Volume
  public void onVolumeChanged(AiosDevice device, int previousVolume, int newVolume);

  public void onMuteChanged(AiosDevice device, boolean previousMute, boolean newMute);

  /**
   * Delivers both the previous and the new queue index, a start value and metadata together in a
   * single call.
   */
  public void onNowPlayingChanged(AiosDevice device, AiosDevice currentSource, int previousIndex, int newIndex, int startedAt, Metadata meta);

  void onPlaybackPosition(AiosDevice device, long position, boolean isStreaming, boolean connected);

  public void onDiscoveryCountChanged(int count);

  public void onNotify(int deviceId, String notifyCategory, String notifyMessage, String userdata);
}
