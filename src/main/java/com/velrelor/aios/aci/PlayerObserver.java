/*
 * Declares callbacks for player events; added and updated reports identify a player by unique id,
 * name, IP and UDN, while a removal is reported by UDN alone.
 */
package com.velrelor.aios.aci;

public interface PlayerObserver {
  void onPlayerConnected(MediaPlayer player);

  void onPlayerRenamed(String oldName, String newName);

  void onPlayerSelected(MediaPlayer player, boolean selected, boolean connected);

  void onPlayerAdded(int uniqueId, int playerState, String name, String ip,
      String udn);

  void onPlayerUpdated(int uniqueId, String name, String ip, String udn);

  void onPlayerRemoved(String udn);

  void onPlayerStateChanged(int uniqueId, int playerState, int index);

  void onPlayerError(int playerId);

}
