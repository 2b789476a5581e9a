package com.velrelor.bridge;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaList;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.MediaServer;
import com.velrelor.aios.aci.PlayQueue;
import com.velrelor.aios.aci.PlaybackObserver;
import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrelor.aios.aci.Status;

/**
 * Implements a Java bridge for the media player capability and state. 
 */
public class CMediaPlayer implements MediaPlayer, InternalObject {

	/** The default balance setting */
	private static final int DEFAULT_BALANCE = 50;
	
	/** The default balance range */
	private static final int DEFAULT_RANGE = 100;
	
	/** The internal player object */
	private long internalObject = 0;

	/** The object ownership indicator */
	private boolean owner = false;

	/**
	 * Initializes the resource for the Java bridge object.
	 * @param ino    The internal object to create.
	 * @param owner  A value of true if the caller owns the object.
	 * @see InternalObject
	 */
	public CMediaPlayer(long ino, boolean owner) {
		// Zero means no native player; every public method checks it and returns its default value
		// instead of calling native code.
		this.internalObject = ino;
		// Only an owner frees the native player in discard(); a non-owner leaves the handle alone,
		// so it must be released through whoever owns it.
		this.owner = owner;
	}

	/**
	 * Initializes the resource for the Java bridge object.
	 * @param ino          The internal object to create.
	 * @param owner        A value of true if the caller owns the object.
	 * @param retain       A value of true to use the handle as is.
	 * @param retainNative A value of true if the native resource should not be freed.
	 * @see InternalObject
	 */
	public CMediaPlayer(long ino, boolean owner, boolean retain, boolean retainNative) {
		// When retain is true the handle is used as given; otherwise a fresh native object is
		// initialized from it, and that handle is stored.
		this(getInternalObject(ino, owner, retain, retainNative), owner);
	}
	
	/**
	 * Helper routine to obtain the internal object handle.
	 * @param ino       The internal object to create.
	 * @param owner     A value of true if the caller owns the object.
	 * @param retain    A value of true to use the handle as is.
	 * @param retainJNI A value of true if the native resource should not be freed.
	 * @return          The given handle if retained, else the newly initialized handle.
	 * @see InternalObject
	 */
	private static long getInternalObject(long ino, boolean owner, boolean retain, boolean retainJNI) {
		// retainJNI only reaches initializeObject, so it has no effect when retain is true; owner
		// is not used here at all.
		if (!retain) {
			ino = initializeObject(ino, retainJNI);
		}
		// return the internal object value
		return (ino);
	}

	/**
	 * Calls into the native code to cancel the current play operation.
	 * @return true if canceled, else false.
	 */
	private native boolean Cancel(long ino);
	
	/**
	 * Calls into the native code to cancel the current play operation.
	 * @return true if canceled, else false.
	 */
	public boolean Cancel() {
		// Without a native player nothing is cancelled and false is returned.
		boolean canceled = false;

		// check for a valid internal object
		if (this.internalObject != 0) {
			canceled = this.Cancel(this.internalObject);
		}
		// return the canceled setting
		return (canceled);
	}

	/**
	 * Calls into the native code to play the media item on the device. 
	 * @param ino Internal object handle
	 * @param m   The media to play.
	 * @return    The result of the play request.
	 */
	private native int Play(long ino, long m);

	/** 
	 * Play the media item on the device.
	 * @param m The media to play.
	 * @return  The result of the play request.
	 */
	public int Play(Media m) {
		// Zero is returned when there is no native player, so callers cannot tell that case from a
		// native result of zero.
		int result = 0;

		// The argument is cast to InternalObject, so a Media that is not a bridge object throws
		// ClassCastException and a null one throws NullPointerException. This happens only when a
		// native player exists.
		if (this.internalObject != 0) {
			// call into the native code to start the play
			result = this.Play(this.internalObject, ((InternalObject)m).getInternalObject());
		}
		// return the result of the play
		return (result);
	}

	/**
	 * Calls into the native code to play the media item on the device.
	 * @param ino Internal object handle
	 * @param mlist   The medialist to play.
	 * @return    The result of the play request.
	 */
	private native int PlayMedialist(long ino, long mlist);

	/**
	 * Play the media item on the device.
	 * @param ml The medialist to play.
	 * @return  The result of the play request.
	 */
	public int Play(MediaList ml) {
		int result = 0;

		// The same cast rule applies to the MediaList, which must be a bridge object and not null.
		if (this.internalObject != 0) {
			// call into the native code to start the play
			result = this.PlayMedialist(this.internalObject, ((InternalObject)ml).getInternalObject());
		}
		// return the result of the play
		return (result);
	}

	/**
	 * Calls into the native code to play the media item on the device. 
	 * @param ino Internal object handle
	 * @param m   The media to play.
	 * @return    The result of the play request.
	 */
	private native int PlayLater(long ino, long m);

	/** 
	 * Play the media item on the device.
	 * @param m Media to play.
	 * @return  The result of the play request.
	 */
	public int PlayLater(Media m) {
		int result = 0;

		// This queues the media through the native PlayLater call. It returns zero without a
		// native player, as the other play variants do.
		if (this.internalObject != 0) {
			// call into the native code to start the play
			result = this.PlayLater(this.internalObject, ((InternalObject)m).getInternalObject());
		}
		// return the result of the play
		return (result);
	}

	/**
	 * Calls into the native code to play the media item on the device.
	 * @param ino Internal object handle
	 * @param mlist   The medialist to play.
	 * @return    The result of the play request.
	 */
	private native int PlayLaterMedialist(long ino, long mlist);

	/**
	 * Play the media item on the device.
	 * @param ml The medialist to play.
	 * @return  The result of the play request.
	 */
	public int PlayLater(MediaList ml) {
		int result = 0;

		// The list must be a bridge object, since its handle is read through InternalObject.
		if (this.internalObject != 0) {
			// call into the native code to start the play
			result = this.PlayLaterMedialist(this.internalObject, ((InternalObject)ml).getInternalObject());
		}
		// return the result of the play
		return (result);
	}

	/**
	 * Calls into the native code to play the media item on the device. 
	 * @param ino Internal object handle
	 * @param m   The media to play.
	 * @return    The result of the play request.
	 */
	private native int PlayNext(long ino, long m);

	/** 
	 * Play the media item on the device.
	 * @param m Media to play.
	 * @return  The result of the play request.
	 */
	public int PlayNext(Media m) {
		int result = 0;

		// This queues the media as the next item through the native PlayNext call. The cast rules
		// are the same as for Play.
		if (this.internalObject != 0) {
			// call into the native code to start the play
			result = this.PlayNext(this.internalObject, ((InternalObject)m).getInternalObject());
		}
		// return the result of the play
		return (result);
	}

	/**
	 * Calls into the native code to play the media item on the device.
	 * @param ino Internal object handle
	 * @param mlist   The medialist to play.
	 * @return    The result of the play request.
	 */
	private native int PlayNextMedialist(long ino, long mlist);

	/**
	 * Play the media item on the device.
	 * @param ml The medialist to play.
	 * @return  The result of the play request.
	 */
	public int PlayNext(MediaList ml) {
		int result = 0;

		// The list must be a non-null bridge object for the cast to succeed.
		if (this.internalObject != 0) {
			// call into the native code to start the play
			result = this.PlayNextMedialist(this.internalObject, ((InternalObject)ml).getInternalObject());
		}
		// return the result of the play
		return (result);
	}

	/**
	 * Calls into the native code to play the media item on the device. 
	 * @param ino Internal object handle
	 * @param m   The media to play.
	 * @return    The result of the play request.
	 */
	private native int PlayNow(long ino, long m);

	/** 
	 * Play the media item on the device.
	 * @param m Media to play.
	 * @return  The result of the play request.
	 */
	public int PlayNow(Media m) {
		int result = 0;

		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// call into the native code to start the play
			result = this.PlayNow(this.internalObject, ((InternalObject)m).getInternalObject());
		}
		// return the result of the play
		return (result);
	}

	/**
	* Calls into the native code to play the media item on the device.
	 * @param ino Internal object handle
	 * @param mlist   The medialist to play.
	 * @return    The result of the play request.
	 */
	private native int PlayNowMedialist(long ino, long mlist);

	/**
	 * Play the media item on the device.
	 * @param ml The medialist to play.
	 * @return  The result of the play request.
	 */
	public int PlayNow(MediaList ml) {
		int result = 0;

		// The list must be a non-null bridge object for the cast to succeed.
		if (this.internalObject != 0) {
			// call into the native code to start the play
			result = this.PlayNowMedialist(this.internalObject, ((InternalObject)ml).getInternalObject());
		}
		// return the result of the play
		return (result);
	}

	/**
	 * Plays the specified input as the currently selected input.
	 * @param input The specific input to be played
	 * @return The result of the play request.
	 */
	private native int PlayNowInput(long ino, int input, long m);

	/**  
	 * Plays the specified input as the currently selected input.
	 * @param input The specific input to be played
	 * @param msi The media server providing the input, or null.
	 * @return The result of the play request, or zero without a valid internal object.
	 */
	public int PlayNow(MediaServer.ServerInputs input,MediaServer msi) {
		int status = 0;

		// A null server is sent as handle 0, so the native side gets no server for the input. A
		// null input throws NullPointerException when getValue is called.
		if (this.internalObject != 0) {
			// call into the native code to start the play
			status = this.PlayNowInput(this.internalObject, input.getValue(),msi != null? ((InternalObject)msi).getInternalObject(): 0);
		}
		// return the status of the play
		return (status);
	}

	/**
	 * Calls into the native code to clear the current stream.
	 * @param ino Internal object handle
	 * @param observer The playlist modifier observer instance.
	 * @return The result of the clear request.
	 */
	private native int clearCurrentStream(long ino, PlaylistModifierObserver observer);

	/**
	 * Clears the current stream.
	 * @param observer The playlist modifier observer instance.
	 * @return The result of the clear request.
	 */
	public int clearCurrentStream(PlaylistModifierObserver observer) {
		// The observer is passed to native code as is, with no null check.
		int result = 0;

		// check for a valid internal object
		if (this.internalObject != 0) {
			// call into the native code to clear the current stream
			result = this.clearCurrentStream(this.internalObject, observer);
		}
		// return the result of the clear
		return (result);
	}

	/**
	 * Initializes the native object for the bridge object.
	 * @param ichmb The internal object to create.
	 * @param retain A value of true if the native resource should not be freed.
	 * @return The internal object (object valid if not zero).
	 * @see InternalObject
	 */
	private static native long initializeObject(long ichmb, boolean retain);

	/**
	 * Constructor 
	 */
	public CMediaPlayer() {
		// The no-argument form creates a new native player that this object owns, and asks for the
		// native resource to be retained.
		this(true, true);
	}

	/**
	 * Constructor 
	 */
	public CMediaPlayer(boolean owner, boolean retainNative) {
		// call into the native code to initialize the object
		this(initializeObject(0, retainNative), owner);
	}

	/**
	 * Deletes the native object associated with the Java bridge object.
	 * @param ino InternalObject to delete.
	 */
	private native void deleteObject(long ino);

	/**
	 * Calls into the native code to delete the object.
	 */
	@Override
	public void discard() {
		// if the media player's internal object is not 0 and it owns the internal object
		if ((this.internalObject != 0) && this.owner) {
			// The native player is deleted only by an owner, and only once.
			this.deleteObject(this.internalObject);
			// Zeroing the handle turns later calls into no-ops, so a second discard() or the
			// finalizer after an explicit discard() does not delete the same pointer twice.
			this.internalObject = 0;
		}
	}
	
	/**
	 * Implements the object finalizer.
	 */
	@Override
	public void finalize() {
		// The native player is released when the object is collected, unless discard() already
		// ran. A non-owner never releases it here.
		this.discard();
	}

	/**
	 * Calls into the native code to return the AIOS attribute for an AIOS device.
	 * @param ino Internal object handle
	 * @return  The AIOS device handle, otherwise 0.
	 */
	private native long getAiosDevice(long ino);

	/**
	 * Returns the AIOS device.
	 * @return The AIOS device, otherwise null.
	 */
	public AiosDevice getAiosDevice() {
		// Null is returned both when there is no native player and when the native side reports no
		// device.
		AiosDevice ad = null;
		
		// check for a valid internal object
		if (this.internalObject != 0) {
			// call into the native code to get the internal object
			long ino = this.getAiosDevice(this.internalObject);

			// if a valid object was received
			if (ino != 0) {
				// The wrapper is created as owner, so discarding the returned device deletes the
				// native handle that getAiosDevice returned.
				ad = new CAiosDevice(ino, true);
			}
		}
		// return the AIOS device
		return (ad);
	}
	
	/**
	 * Calls into the native code to return the balance setting.
	 * @param ino Internal object handle
	 * @return The balance setting.
	 */
	private native int getBalance(long ino);
	
	/**
	 * Returns a value indicating the balance setting.
	 * @return A value indicating the balance setting.
	 */
	public int getBalance() {
		// Without a native player the value is the midpoint of the default range, 50 of 100.
		int balance = DEFAULT_BALANCE;

		// check for a valid internal object
		if (this.internalObject != 0) {
			// call into the native code to get the balance
			balance = this.getBalance(this.internalObject);
		}
		// return the balance
		return (balance);
	}
	
	/**
	 * Calls into the native code to return the balance range.
	 * @param ino Internal object handle
	 * @return  The balance range.
	 */
	private native int getBalanceRange(long ino);

	/**
	 * Returns a value indicating the balance range.
	 * @return A value indicating the balance range.
	 */
	public int getBalanceRange() {
		// This default of 100 pairs with DEFAULT_BALANCE, so callers still see a centred balance
		// when there is no native player.
		int range = DEFAULT_RANGE;

		// check for a valid internal object
		if (this.internalObject != 0) {
			// call into the native code to get the balance range
			range = this.getBalanceRange(this.internalObject);
		}
		// return the balance range
		return (range);
	}
	
	/**
	 * Calls into the native code to return the bass setting.
	 * @param ino Internal object handle
	 * @return   The bass setting.
	 */
	private native long getBass(long ino);

	/**
	 * Returns a value indicating the bass setting.
	 * @return A value indicating the bass setting.
	 */
	public long getBass() {
		// Zero is returned without a native player and cannot be told apart from a real setting of
		// zero.
		long bass = 0;

		// check for a valid internal object
		if (this.internalObject != 0) {
			// call into the native code to get the bass
			bass = this.getBass(this.internalObject);
		}
		// return the bass
		return (bass);
	}
	
	/**
	 * Calls into the native code to return the config device property.
	 * @param ino Internal object handle
	 * @return   The config device handle, otherwise 0.
	 */
	private native long getConfigDevice(long ino);

	/**
	 * Returns the config device property.
	 * @return The config device property, otherwise null.
	 */
	public ConfigDevice getConfigDevice() {
		// Null is returned when there is no player or when the native handle is zero.
		ConfigDevice cd = null;
		
		// check for a valid internal object
		if (this.internalObject != 0) {
			// call into the native code to get the internal object
			long ino = this.getConfigDevice(this.internalObject);

			// if a valid object was received
			if (ino != 0) {
				// The wrapper owns the returned handle, so discarding it frees the native config
				// device.
				cd = new CConfigDevice(ino, true);
			}
		}
		// return the config device
		return (cd);
	}
	
	/**
	 * Calls into the native code to get the current state
	 * @param ino Internal object handle
	 * @return The current state enumeration.
	 */
	private native int getCurrentState(long ino);

	/**
	 * Returns the current state of the player.
	 * @return The current state of the player.
	 */
	public PlayerState getCurrentState() {
		// UNKNOWN is returned only when there is no native player.
		PlayerState state = PlayerState.UNKNOWN;
		
		// check for a valid internal object
		if (this.internalObject != 0) {
			// get the current player state
			state = PlayerState.values()[this.getCurrentState(this.internalObject)];
		}
		// return the current state
		return (state);
	}
	
	/**
	 * Calls into the native code to return the handle to the current stream
	 * @param ino Internal object handle
	 * @return The current stream handle, otherwise 0.
	 */
	private native long getCurrentStream(long ino);

	/**
	 * Returns a value indicating the currently playing stream on the device.
	 * @return A value indicating the currently playing stream on the device.
	 */
	public MediaEntry getCurrentStream() {
		// Null is returned when there is no player or when nothing is playing, that is when the
		// native side gives zero.
		MediaEntry me = null;
		
		// check for a valid internal object
		if (this.internalObject != 0) {
			// get the current stream internal object
			long ino = this.getCurrentStream(this.internalObject);

			// if a valid internal object was obtained
			if (ino != 0) {
				// allocate the media entry object to return to the caller
				me = MediaWrapperFactory.createEntry(ino, true);
			}
		}
		// return the medial entry
		return (me);
	}

	/**
	 * Calls into the native code to return the device model name.
	 * @param ino Internal object handle
	 * @return The model name of the device, otherwise null.
	 */
	private native byte[] getDeviceModelName(long ino);

	/**
	 * Returns the device model name.
	 * @return The device model name.
	 */
	public String getDeviceModelName() {
		// An empty string is returned when there is no native player.
		String mn = "";
		
		// check for a valid internal object
		if (this.internalObject != 0) {
			// The native byte array is turned into a String by StringUtility.
			mn = StringUtility.byteArrayToString(this.getDeviceModelName(this.internalObject));
		}
		// return the device model name
		return (mn);
	}

	/**
	 * Calls into the native code to return the device model number.
	 * @param ino Internal object handle
	 * @return The model number of the device, otherwise null.
	 */
	private native byte[] getDeviceModelNumber(long ino);

	/**
	 * Returns the device model number.
	 * @return The device model number.
	 */
	public String getDeviceModelNumber() {
		// An empty string is returned when there is no native player.
		String mn = "";
		
		// check for a valid internal object
		if (this.internalObject != 0) {
			mn = StringUtility.byteArrayToString(this.getDeviceModelNumber(this.internalObject));
		}
		// return the device model number
		return (mn);
	}
	
	/**
	 * Calls into the native code to return the device name.
	 * @param ino Internal object handle
	 * @return The device name.
	 */
	private native byte[] getDeviceName(long ino);

	/**
	 * Returns the system-wide unique name assigned to the player device.
	 * @return The system-wide unique name assigned to the player device 
	 */
	public String getDeviceName() {
		// An empty string is returned when there is no native player.
		String dn = "";

		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// get the friendly name
			dn = StringUtility.byteArrayToString(this.getName(this.internalObject, NameOption.NAME_DEVICE.getCode()));
		}
		// return the device name
		return (dn);
	}
	
	/**
	 * Calls into the native code to return the id of the device.
	 * @param ino Internal object handle
	 * @return The device identifier.
	 */
	private native int getId(long ino);

	/**
	 * Returns the system-wide unique identifier assigned to the player device.
	 * @return System-wide unique identifier assigned to the player device
	 */
	public int getId() {
		// Zero stands for "no player" here, so a real identifier of zero cannot be told apart from
		// that case.
		int id = 0;

		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// get the player identifier
			id = this.getId(this.internalObject);
		}
		// return the player identifier
		return (id);
	}
	
	/**
	 * Calls into the native code to return the max bass setting.
	 * @param ino Internal object handle
	 * @return    The maximum bass setting.
	 */
	private native long getMaxBass(long ino);

	/**
	 * Returns the maximium bass setting.
	 * @return The maximum bass setting.
	 */
	public long getMaxBass() {
		// Zero is returned without a native player.
		long bass = 0;

		// check for a valid internal object
		if (this.internalObject != 0) {
			// call into the native code to get the bass
			bass = this.getMaxBass(this.internalObject);
		}
		// return the bass
		return (bass);
	}
	
	/**
	 * Calls into the native code to return the max subwoofer level setting.
	 * @param ino Internal object handle
	 * @return The maximum subwoofer level setting.
	 */
	private native long getMaxSubwooferLevel(long ino);

	/**
	 * Returns the maximum subwoofer level setting.
	 * @return The maximum subwoofer level setting,
	 */
	public long getMaxSubwooferLevel() {
		// Zero is returned without a native player.
		long level = 0;

		// check for a valid internal object
		if (this.internalObject != 0) {
			// call into the native code to get the subwoofer level
			level = this.getMaxSubwooferLevel(this.internalObject);
		}
		// return the level
		return (level);
	}
	
	/**
	 * Calls into the native code to return the max treble setting.
	 * @param ino Internal object handle
	 * @return The maximum treble setting.
	 */
	private native long getMaxTreble(long ino);

	/**
	 * Returns the maximum treble setting.
	 * @return The maximum treble setting.
	 */
	public long getMaxTreble() {
		// Zero is returned without a native player.
		long treble = 0;

		// check for a valid internal object
		if (this.internalObject != 0) {
			// call into the native code to get the treble
			treble = this.getMaxTreble(this.internalObject);
		}
		// return the treble
		return (treble);
	}

	/**
	 * Calls into the native code to return the maximum volume setting.
	 * @param ino Internal object handle
	 * @param index The desired volume index.
	 * @return The maximum volume value at the specified index.
	 */
	private native long getMaxVolume(long ino, int index);

	/**
	 * Returns the maximum volume setting at the specified index.
	 * @param index A maximum volume setting at the specified index.
	 * @return A value indicating the maximum volume setting.
	 */
	public long getMaxVolume(int index) {
		// The index is passed through unchecked, and its valid range is decided by native code.
		long volume = 0;

		// check for a valid internal object
		if (this.internalObject != 0) {
			// get the max volume setting
			volume = this.getMaxVolume(this.internalObject, index);
		}
		// return the volume
		return (volume);
	}
	
	/**
	 * Returns a string name of the specified type.
	 * @param type The specified name type.
	 * @return A string name of the specified name type.
	 */
	private native byte[] getName(long ino, int type);

	/**
	 * Returns a string name of the specified type.
	 * @param type The specified name type.
	 * @return A string name of the specified name type.
	 */
	public String getName(NameOption type) {
		// An empty string is returned without a native player. A null type throws
		// NullPointerException from getCode, but only when a native player exists.
		String name = "";

		// check for a valid internal object
		if (this.internalObject != 0) {
			name = StringUtility.byteArrayToString(this.getName(this.internalObject, type.getCode()));
		}
		// return the name
		return (name);
	}
	
	/**
	 * Calls into the native code to return the play queue
	 * @param ino Internal object handle
	 * @return The play queue handle, otherwise 0.
	 */
	private native long getPlayQueue(long ino);
	
	/**
	 * Returns a reference to the playqueue of the player
	 * @return The play queue, otherwise null.
	 */
	public PlayQueue getPlayQueue() {
		// Null is returned when there is no player or when the native queue handle is zero.
		PlayQueue pq = null;
		// check for a valid internal object
		if (this.internalObject != 0) {
			// get the internal object for the play queue
			long pqko = this.getPlayQueue(this.internalObject);
			// if a valid value was obtained
			if (pqko != 0) {
				// allocate the playqueue internal object
				pq = new CPlayQueue(pqko, true);
			}
		}
		// return the play queue value
		return (pq);
	}
	
	/**
	 * Gets the current playback mode of the player. 
	 * @param ino Internal object handle
	 * @return The current playback mode enumerator.
	 */
	private native int getPlaybackMode(long ino);
	
	/**
	 * Gets the current playback mode of the player.
	 * @return The current playback mode of the player.
	 */
	public PlaybackMode getPlaybackMode() {
		// INVALID is returned only when there is no native player.
		PlaybackMode pm = PlaybackMode.INVALID;
		
		// check for a valid internal object
		if (this.internalObject != 0) {
			// get the playback mode value
			pm = PlaybackMode.values()[this.getPlaybackMode(this.internalObject)];
		}
		// return the playback mode
		return (pm);
	}
	
	/** 
	 * Calls into the native code to return the playback rate.
	 * @param ino Internal object handle
	 * @return The playback rate.
	 */
	private native int getPlaybackRate(long ino);

	/**
	 * Returns a value indicating the playback rate
	 * @return A value indicating the playback rate
	 */
	public int getPlaybackRate() {
		// A rate of 1 is reported when there is no native player.
		int rate = 1;

		// check for a valid internal object
		if (this.internalObject != 0) {
			// call into the native code to get the playback rate
			rate = this.getPlaybackRate(this.internalObject);
		}
		// return the playback rate
		return (rate);
	}

	/**
	 * Calls into the native code to return the random playback setting.
	 * @param ino Internal object handle
	 * @return The current random playback setting.
	 */
	private native boolean getRandom(long ino);

	/**
	 * Gets the random playback setting. When active, media items are 
	 * played in random order.
	 * @return The random playback setting. When active, media items are 
	 *         played in random order.
	 */
	public boolean getRandom() {
		// False is returned without a native player.
		boolean random = false;

		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// get the random flag
			random = this.getRandom(this.internalObject);
		}
		// return the random flag
		return (random);
	}
	
	/**
	 * Calls into the native code to return the subwoofer level.
	 * @param ino Internal object handle
	 * @return Value of the subwoofer level.
	 */
	private native long getSubwooferLevel(long ino);

	/**
	 * Returns the subwoofer level.
	 * @return Value of the subwoofer level.
	 */
	public long getSubwooferLevel() {
		// Zero is returned without a native player.
		long level = 0;

		// check for a valid internal object
		if (this.internalObject != 0) {
			// call into the native code to get the subwoofer level
			level = this.getSubwooferLevel(this.internalObject);
		}
		// return the level
		return (level);
	}
	
	/**
	 * Calls into the native code to return the treble setting.
	 * @param ino Internal object handle
	 * @return Value of the treble.
	 */
	private native long getTreble(long ino);

	/**
	 * Returns the treble setting.
	 * @return Value of the treble.
	 */
	public long getTreble() {
		// Zero is returned without a native player.
		long treble = 0;

		// check for a valid internal object
		if (this.internalObject != 0) {
			// call into the native code to get the treble
			treble = this.getTreble(this.internalObject);
		}
		// return the treble
		return (treble);
	}
	
	/**
	 * Calls into the native code to return the UUID of the device.
	 * @param ino Internal object handle
	 * @return The UUID of the device.
	 */
	private native byte[] getUUID(long ino);

	/**
	 * Returns the UUID of the device.
	 * @return The UUID of the device.
	 */
	public String getUUID() {
		// An empty string is returned without a native player.
		String uuid = "";
	
		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// get the UUID name
			uuid = StringUtility.byteArrayToString(this.getUUID(this.internalObject));
		}
		// return the UUID
		return (uuid);
	}
	
	/**
	 * Calls into the native code to return the volume setting.
	 * @param ino Internal object handle
	 * @param index The volume index requested.
	 * @return Value of the volume setting.
	 */
	private native int getVolume(long ino, int index);
	
	/**
	 * Returns the volume setting.
	 * @param index The volume index requested.
	 * @return Value of the volume setting. 
	 */
	public int getVolume(int index) {
		// Zero is returned without a native player, and the index is not checked here.
		int volume = 0;
		
		// check for a valid internal object
		if (this.internalObject != 0) {
			// get the volume setting for the given index
			volume = this.getVolume(this.internalObject, index);
		}
		// return the volume level
		return (volume);
	}

	/**
	 * Calls into the native code to get the  state of cloudcontrol whether it is a cloud controlled player.
	 * @param ino Internal object handle
	 * @return cloudcontrol boolean value of cloudcontrol.
	 */
	private native boolean hasCloudControl(long ino);
	
	/**
	 * Returns whether if it is a cloud controlled player.
	 * @return true if device is a cloud player, otherwise false.
	 */
	public boolean hasCloudControl() {
		// False is returned without a native player.
		boolean cloudcontrol = false;

		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// get the cloud control flag
			cloudcontrol = this.hasCloudControl(this.internalObject);
		}
		// return the cloud control flag
		return (cloudcontrol);
	}

	/**
	 * Calls into the native code to get the  player whether it is a UPnP controlled player.
	 * @param ino Internal object handle
	 * @return  true if it is a UPnP controlled player, otherwise false.
	 */
	private native boolean hasUPnPControl(long ino);
	
	/**
	 * Returns whether if it is a UPnP controlled player.
	 * @return true if device is a UPnP player, otherwise false.
	 */
	public boolean hasUPnPControl() {
		// False is returned without a native player.
		boolean UPnP = false;
		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// UPnP device flag
			UPnP = this.hasUPnPControl(this.internalObject);
		}
		// return the UPnP device flag
		return (UPnP);
	}
	
	
	/**
	 * Calls into the native code to get the grouped player value
	 * @param ino Internal object handle
	 * @return The boolean value of grouped player.
	 */
	private native boolean isGroupedPlayer(long ino);
	
	/**
	 * Returns a value indicating whether this is a grouped player device.
	 * @return A value indicating whether this is a grouped player device.
	 */
	public boolean isGroupedPlayer() {
		// False is returned without a native player.
		boolean gp = false;

		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// get the grouped player flag
			gp = this.isGroupedPlayer(this.internalObject);
		}
		// return the grouped player flag
		return (gp);
	}
	
	/**
	 * Calls into the native code to get the AIOS device flag
	 * @param ino Internal object handle
	 * @return true if AIOS device
	 */
	private native boolean isAiosDevice(long ino);
	
	/**
	 * Returns a value indicating whether this is an AIOS device.
	 * @return A value indicating whether this is an AIOS device.
	 */
	public boolean isAiosDevice() {
		// False is returned without a native player.
		boolean aiosDevice = false;

		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// get the AIOS device flag
			aiosDevice = this.isAiosDevice(this.internalObject);
		}
		// return the AIOS device flag
		return (aiosDevice);
	}

	/**
	 * Calls into the native code to get the continuous volume support flag
	 * @param ino Internal object handle
	 * @return true if continuous volume adjustments are supported, otherwise false.
	 */
	private native boolean isContinuousVolumeSupported(long ino);
	
	
	/**
	 * Returns a value indicating whether the volume control supports continuous adjustments.
	 * @return A value indicating whether the volume control supports continuous adjustments.
	 */
	public boolean isContinuousVolumeSupported() {
		// False is returned without a native player.
		boolean volume = false;
		
		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// get the volume flag
			volume = this.isContinuousVolumeSupported(this.internalObject);
		}
		// return the volume flag
		return (volume);
	}

	/**
	 * Calls into the native code to return whether the player is local.
	 * @param ino Internal object handle
	 * @return true if the player is local, otherwise false.
	 */
	private native boolean isLocal(long ino);
	
	/**
	 * Returns a value indicating whether the player is local.
	 * @return A value indicating whether the player is local.
	 */
	public boolean isLocal() {
		// False is returned without a native player.
		boolean local = false;
		
		// check for a valid internal object
		if (this.internalObject != 0) {
			// get the local flag
			local = this.isLocal(this.internalObject);
		}
		// return the local flag
		return (local);
	}
	
	/**
	 * Calls into the native code to get the mute status
	 * @param ino Internal object handle
	 * @param index The volume index for which the mute state is requested.
	 * @return True if mute is active, otherwise false.
	 */
	private native boolean isMute(long ino, int index);
	
	/**
	 * Gets the mute status for the specified target in the volume service.
	 * @param index The volume index for which the mute state is requested.
	 * @return True if mute is active, otherwise false.
	 */
	public boolean isMute(int index) {
		// The mute state is reported as false without a native player, whatever the device state
		// is.
		boolean mute = false;
		
		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// get the mute status
			mute = this.isMute(this.internalObject, index);
		}
		// return the mute status
		return (mute);
	}

	/**
	 * Calls into the native code the flag indicating the next capability.
	 * @param ino Internal object handle
	 * @return The next capability flag.
	 */
	private native boolean isNextSupported(long ino);

	/**
	 * Returns a value indicating whether the Next operation is supported.
	 * @return A value indicating whether the Next operation is supported.
	 */
	public boolean isNextSupported() {
		// False is returned without a native player.
		boolean next = false;
		
		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// get the next flag
			next = this.isNextSupported(this.internalObject);
		}
		// return the next flag
		return (next);
	}
	
	/**
	 * Calls into the native code the flag indicating the power control capability.
	 * @param ino Internal object handle
	 * @return The power control capability flag.
	 */
	private native boolean isPowerControlSupported(long ino);

	/**
	 * Returns a value indicating whether the powercontrol operation is supported.
	 * @return A value indicating whether the powercontrol operation is supported.
	 */
	public boolean isPowerControlSupported() {
		// False is returned without a native player.
		boolean powercontrol = false;
	
		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// get the powercontrol flag
			powercontrol = this.isPowerControlSupported(this.internalObject);
		}
		// return the powercontrol flag
		return (powercontrol);
	}
	

	/**
	 * Calls into the native code to return the previous device control support indicator.
	 * @param ino Internal object handle
	 * @return    The result of the previous request.
	 */
	private native boolean isPrevSupported(long ino);

	/**
	 * Returns a value indicating whether the previous track device control operation is supported.
	 * @return A value indicating whether the previous operation is supported.
	 */
	public boolean isPrevSupported() {
		// False is returned without a native player.
		boolean prev = false;
		
		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// get the prev flag
			prev = this.isPrevSupported(this.internalObject);
		}
		// return the prev flag
		return (prev);
	}
	
	/**
	 * Calls into the native code to return indication if time seek is supported
	 * @param ino Internal object handle
	 * @return    Indication that time seek is supported.
	 */
	private native boolean isTimeSeekSupported(long ino);

	/**
	 * Returns a value indicating whether time seek is supported.
	 * @return A value indicating whether time seek is supported.
	 */
	public boolean isTimeSeekSupported() {
		// False is returned without a native player.
		boolean seek = false;
		
		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// get the seek flag
			seek = this.isTimeSeekSupported(this.internalObject);
		}
		// return the seek flag
		return (seek);
	}

	/**
	 * Calls into the native code to return indication if volume is supported.
	 * @param ino Internal object handle
	 * @return    Indication that volume is supported.
	 */
	private native boolean isVolumeSupported(long ino);

	/**
	 * Returns a value indicating whether volume is supported.
	 * @return A value indicating whether volume is supported.
	 */
	public boolean isVolumeSupported() {
		// False is returned without a native player.
		boolean volume = false;
		
		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// get the volume flag
			volume = this.isVolumeSupported(this.internalObject);
		}
		// return the volume flag
		return (volume);
	}

	/**
	 * Calls into the native code to play the next item in the play list.
	 * @param ino Internal object handle
	 * @param repeat Value indicating how to repeat the play list.
	 * @return    A value indicating the success of the operation.
	 */
	private native boolean next(long ino, int repeat);

	/** 
	 * Calls into the native code to play the next item in the play list.
	 * @param repeat Value indicating how to repeat the play list.
	 * @return A value indicating the success of the operation.
	 */
	public boolean next(int repeat) {
		// The repeat value is passed to native code unchecked, and false is returned without a
		// native player.
		boolean next = false;
		
		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// call into the native code to play the next item in the queue
			next = this.next(this.internalObject, repeat);
		}
		// return the flag indicating the success of the operation
		return (next);
	}

	/**
	 * Calls into the native code to pause playback on the media player.
	 * @param ino Internal object handle
	 * @return TRUE if successful, otherwise FALSE.
	 */

	private native boolean pause(long ino);
	
	/**
	 * Pauses playback on the media player.
	 * @return TRUE if successful, otherwise FALSE.
	 */
	public boolean pause() {
		boolean paused = false;
		
		// False is returned without a native player.
		if (this.internalObject != 0) {
			// pause playback of the device
			paused = this.pause(this.internalObject);
		}
		// return the pause flag
		return (paused);
	}

	/**
	 * Calls into the native code to start playback on the media player.
	 * @param ino Internal object handle
	 * @return TRUE if successful, otherwise FALSE.
	 */
	private native boolean play(long ino);

	/**
	 * Starts playback on the media player.
	 * @return TRUE if successful, otherwise FALSE.
	 */
	public boolean play() {
		// False is returned without a native player.
		boolean played = false;
		// if the media player internal object is not null
		if (this.internalObject != 0) {
			// call into the native code to start the play operation
			played = this.play(this.internalObject);
		}
		// return the play flag
		return (played);
	}

	
	/**
	 * Calls into the native code to skip to the previous play list item.
	 * @param ino Internal object handle
	 * @return    The result of the previous request.
	 */
	private native boolean prev(long ino);

	/** 
	 * Skips to the previous play list item.
	 * @return An indication of the success of the device previous operation.
	 */
	public boolean prev() {
		// False is returned without a native player.
		boolean prev = false;
		// if the media player internal object is not null
		if (this.internalObject != 0) {
			// call into the native code to skip to the previous play queue item
			prev = this.prev(this.internalObject);
		}
		// return the prev flag
		return (prev);
	}

	/**
	 * Calls into the native code to resume playback on the media player.
	 * @param ino Internal object handle
	 * @return TRUE if successful, otherwise FALSE.
	 */
	private native boolean resume(long ino);
	
	/**
	 * Resume playback on the media player.
	 * @return TRUE if successful, otherwise FALSE.
	 */
	public boolean resume() {
		// False is returned without a native player.
		boolean resume = false;
		
		// if the media player is not null
		if (this.internalObject != 0) {
			// resume player playback
			resume = this.resume(this.internalObject);
		}
		// return the resume flag
		return (resume);
	}
	
	/**
	 * Calls into the native code to start playback at a particular point in the stream.
	 * @param ino Internal object handle
	 * @param seconds The time offset in seconds from the beginning of the 
	 *                currently playing stream to start playing from.
	 * @return TRUE if successful, otherwise FALSE.
	 */
	private native boolean seek(long ino, long seconds);

	/**
	 * Starts playback at a particular point in the stream.
	 * @param seconds The time offset in seconds from the beginning of the 
	 *        currently playing stream to start playing from.
	 * @return TRUE if successful, otherwise FALSE.
	 */
	public boolean seek(long seconds) {
		// The offset is passed to native code as is; negative or past-the-end values are left to
		// native code.
		boolean seek = false;
		
		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// seek the requested time
			seek = this.seek(this.internalObject, seconds);
		}
		// return the seek flag
		return (seek);
	}
	
	/**
	 * Calls into the native code to set the balance setting.
	 * @param ino Internal object handle
	 * @param balance The new balance setting.
	 * @return The result of setting the balance value. 
	 */
	private native int setBalance(long ino, int balance);

	/**
	 * Sets the balance setting.
	 * @param balance The new balance setting.
	 * @return The result of setting the balance value. 
	 */
	public int setBalance(int balance) {
		// Without a native player this returns the INVALID_NULL_ARG status rather than zero,
		// unlike the play methods.
		int result = Status.Result.INVALID_NULL_ARG.getValue();
	
		// if the player's internal object is not 0
		if (this.internalObject != 0) {
			// set the new balance
			result = this.setBalance(this.internalObject, balance);
		}
		// return the balance result
		return (result);
	}
	
	/**
	 * Calls into the native code to set the bass setting.
	 * @param ino Internal object handle
	 * @param bass The new bass setting.
	 */
	private native void setBass(long ino, long bass);

	/**
	 * Sets the bass setting.
	 * @param bass The new bass setting.
	 */
	public void setBass(long bass) {
		// if the player's internal object is not 0
		if (this.internalObject != 0) {
			// set the new bass
			this.setBass(this.internalObject, bass);
		}
	}
	
	/**
	 * Sets the playback mode of the player. 
	 * @param ino Internal object handle
	 * @param mode The mode to set. 
	 */
	private native void setPlaybackMode(long ino, int mode);
	
	/**
	 * Sets the playback mode of the player.
	 * @param mode The playback mode to set. 
	 */
	public void setPlaybackMode(PlaybackMode mode) {
		// check for a valid internal object
		if (this.internalObject != 0) {
			// set the playback mode
			this.setPlaybackMode(this.internalObject, mode.getCode());
		}
	}

	/**
	 * Adds the caller's playback observer instance to the instance handling callbacks.
	 * @param ino Internal object handle
	 * @param obs The callback observer instance.
	 */
	private native void setPlaybackObserver(long ino, PlaybackObserver obs);
	
	/** 
	 * Adds the caller's playback observer instance to the instance handle the observer callbacks.
	 * @param observer The callback observer instance.
	 */
	public void setPlaybackObserver(PlaybackObserver observer) {
		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// set the observer
			this.setPlaybackObserver(this.internalObject, observer);
		}
	}

	/**
	 * Calls into the native code to set the playback rate.
	 * @param ino Internal object handle
	 * @param rate The new playback rate.
	 * @return The result of the operation.
	 */
	private native int setPlaybackRate(long ino, int rate);

	/**
	 * Sets the playback rate value.
	 * @param rate The new playback rate.
	 * @return The result of the operation.
	 */
	public int setPlaybackRate(int rate) {
		// Without a native player this returns the INVALID_NULL_ARG status, matching setBalance.
		int result = Status.Result.INVALID_NULL_ARG.getValue();
	
		// if the player's internal object is not 0
		if (this.internalObject != 0) {
			// set the new playback rate
			result = this.setPlaybackRate(this.internalObject, rate);
		}
		// return the result of the operation
		return (result);
	}

	/**
	 * Calls into the native code to set the random playback requested flag
	 * @param ino Internal object handle
	 * @param rq   The random playback requested flag.
	 */
	private native void setRandom(long ino, boolean rq);
	
	/**
	 * Sets the random playback requested flag.
	 * @param rq The random playback requested flag.
	 */
	public void setRandom(boolean rq) {
		// if the media player's internal object is not 0
		if (this.internalObject != 0) {
			// set the random value
			this.setRandom(this.internalObject, rq);
		}
	}

	/**
	 * Calls into the native code to set the subwoofer level.
	 * @param ino Internal object handle
	 * @param level The new subwoofer level.
	 */
	private native void setSubwooferLevel(long ino, long level);

	/**
	 * Sets the subwoofer level.
	 * @param level The new subwoofer level.
	 */
	public void setSubwooferLevel(long level) {
		// if the player's internal object is not 0
		if (this.internalObject != 0) {
			// set the new subwoofer level
			this.setSubwooferLevel(this.internalObject, level);
		}
	}

	/**
	 * Calls into the native code to set the treble setting.
	 * @param ino Internal object handle
	 * @param treble The new treble setting.
	 */
	private native void setTreble(long ino, long treble);
	
	/**
	 * Sets the treble setting.
	 * @param treble The new treble setting.
	 */
	public void setTreble(long treble) {
		// if the player's internal object is not 0
		if (this.internalObject != 0) {
			// set the new treble
			this.setTreble(this.internalObject, treble);
		}
	}

	/**
	 * Calls into the native code to set the volume level.
	 * @param ino Internal object handle
	 * @param volume The volume level to set.
	 * @param index The index if any surround target is to set.
	 * @return A value indicating the success of the volume setting operation.
	 */
	private native boolean setVolume(long ino, long volume, int index);

	/**
	 * Sets the volume level.
	 * @param volume The volume level to set.
	 * @param index The index if any surround target is to set.
	 * @return A value indicating the success of the volume setting operation.
	 */
	public boolean setVolume(long volume, int index) {
		// False is returned without a native player, and volume and index are not range-checked
		// here.
		boolean set = false;
		
		// check for a valid internal object
		if (this.internalObject != 0) {
			// set the volume level for the specified target
			set = this.setVolume(this.internalObject, volume, index);
		}
		// return the set flag
		return (set);
	}

	/**
	 * Calls into the native code to call the stop operation.
	 * @param ino Internal object handle
	 * @return TRUE if successful, otherwise FALSE.
	 */
	private native boolean stop(long ino);
	
	/**
	 * Stops playback on the media player.
	 * @return TRUE if successful, otherwise FALSE.
	 */
	public boolean stop() {
		// False is returned without a native player.
		boolean stopped = false;
		// if the media player is not null
		if (this.internalObject != 0) {
			// stop player playback
			stopped = this.stop(this.internalObject);
		}
		// return the stop flag
		return (stopped);
	}

	/**
	 * Calls into the native code to get the support amazonPlay to queue enqueue option.
	 * @param ino Internal object handle
	 * @return result TRUE if supported enqueue option, otherwise FALSE.
	 */
	private native boolean supportPlayAmazonToQueue(long ino);

	/**
	 * Gets the support amazonPlay to queue enqueue option.
	 * @return result TRUE if supported enqueue option, otherwise FALSE.
	 */
	public boolean supportPlayAmazonToQueue() {
		// False is returned without a native player.
		boolean result = false;

		// check for a valid internal object
		if (this.internalObject != 0) {
			// get the amazon Play to queue operation support information
			result = this.supportPlayAmazonToQueue(this.internalObject);
		}
		// return the result flag
		return (result);
	}

	/**
	 * Calls into the native code to toggle mute of a volume control target on the media player.
	 * @param ino Internal object handle
	 * @param index The volume index to toggle.
	 * @return TRUE if mute has been toggled successfully, otherwise FALSE.
	 */
	private native boolean toggleMute(long ino, int index);
	
	/**
	 * Toggles mute of a volume control target on the media player.
	 * @param index The volume index to toggle.
	 * @return TRUE if mute has been toggled successfully, otherwise FALSE.
	 */
	public boolean toggleMute(int index) {
		// False is returned without a native player.
		boolean toggled = false;
		// if the media player is not null
		if (this.internalObject != 0) {
			// toggle the mute state
			toggled = this.toggleMute(this.internalObject, index);
		}
		// return the toggled flag
		return (toggled);
	}
	
	/**
	 * Calls into the native code to toggle the power of the device.
	 * @param ino Internal object handle
	 * @return TRUE if successful, otherwise FALSE.
	 */
	private native boolean togglePower(long ino);
	
	/**
	 * Toggles the power of the device.
	 * @return TRUE if successful, otherwise FALSE.
	 */
	public boolean togglePower() {
		// False is returned without a native player.
		boolean toggled = false;
		// if the media player is not null
		if (this.internalObject != 0) {
			// toggle the power
			toggled = this.togglePower(this.internalObject);
		}
		// return the toggled flag
		return (toggled);
	}
	
	/**
	 * Calls into the native code for the volume down operation.
	 * @param ino Internal object handle
	 * @param amount The amount to decrement.
	 * @return TRUE if successful, otherwise FALSE.
	 */
	
	private native boolean volumeDown(long ino, long amount, int index);
	
	/**
	 * Volume down operation.
	 * @param amount The amount to decrement.
	 * @return TRUE if successful, otherwise FALSE.
	 */
	public boolean volumeDown(long amount, int index) {
		// False is returned without a native player. The amount and index go to native code
		// unchecked.
		boolean volume = false;
		// if the media player is not null
		if (this.internalObject != 0) {
			// volume down operation 
			volume = this.volumeDown(this.internalObject, amount, index);
		}
		// return the volume flag
		return (volume);
	}
	
	/**
	 * Calls into the native code for the volume up operation.
	 * @param ino Internal object handle
	 * @param amount The amount to increment.
	 * @return TRUE if successful, otherwise FALSE.
	 */
	private native boolean volumeUp(long ino, long amount, int index);
	
	/**
	 * Volume up operation.
	 * @param amount The amount to increment.
	 * @return TRUE if successful, otherwise FALSE.
	 */
	public boolean volumeUp(long amount, int index) {
		// False is returned without a native player. The amount and index go to native code
		// unchecked.
		boolean volume = false;
		// if the media player is not null
		if (this.internalObject != 0) {
			// volume up operation
			volume = this.volumeUp(this.internalObject, amount, index);
		}
		// return the volume flag
		return (volume);
	}
	
	/**
	 * Returns the internal object handle for this object.
	 * @return The internal object handle for this object.
	 */
	public long getInternalObject() {
		// The raw handle is exposed so other bridge objects can pass it to native calls; this
		// object keeps ownership of it.
		return (internalObject);
	}

	/**
	 * Sets the internal object handle for this object.
	 * @param ino The internal object handle for this object.
	 */
	public void setInternalObject(long ino) {
		// The handle is replaced without deleting the old one or changing owner, so an owned
		// previous handle is no longer freed by this object.
		this.internalObject = ino;
	}
	
}
