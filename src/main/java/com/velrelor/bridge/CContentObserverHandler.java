/*
 * Carries content-query results to a ContentObserver by posting them through
 * CallbackMessageService and dispatching them back here. Each sender boxes its values into an
 * Object array laid out as this class, the dispatchCallbacks name, a ContentEvent ordinal, the
 * observer and then the payload. dispatchCallbacks reads the ordinal in slot 2 and calls the
 * matching on-method, which unboxes the payload and invokes the observer. Object payloads arrive
 * as Long native handles and are wrapped in the matching C-prefixed class, with handle 0 turned
 * into null. Counts and codes arrive as Integer.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.ContentObserver;

/**
 * Holds only static members and keeps no state, so each message carries its own observer in slot
 * 3.
 */
public class CContentObserverHandler {
	
	/**
	 * Travels in slot 1 of every posted array and spells the name of dispatchCallbacks, so
	 * renaming that method without this string breaks the pairing.
	 */
	private static final String callbackDispatcher = "dispatchCallbacks";
	
	// Separate callbacks
	public static void dispatchCallbacks(Object[] callbackData) {
		
		// Slot 2 holds the Integer ordinal set by a sender method; a non-Integer value would fail
		// the cast.
		int event = ((Integer)callbackData[2]);

		// Ordinals follow ContentEvent declaration order, from ERROR at 0 to COMPLETE at 16. For
		// example, addTrack posts 4, which fails the ERROR, NUM_RESULTS, OFFSET and ADD_ENTRY
		// tests and goes to onAddTrack. Reordering the constants shifts every code, and this stays
		// consistent only because senders and this chain use the same enum. Codes above 16 match
		// nothing and are ignored.
		if (event == ContentEvent.ERROR.ordinal()) {
			onError(callbackData);
		}
		else
			if (event == ContentEvent.NUM_RESULTS.ordinal()) {
				onNumResults(callbackData);
			}
			else
				if (event == ContentEvent.OFFSET.ordinal()) {
					onOffset(callbackData);
				}
				else
					if (event == ContentEvent.ADD_ENTRY.ordinal()) {
						onAddEntry(callbackData);
					}
					else
						if (event == ContentEvent.ADD_TRACK.ordinal()) {
							onAddTrack(callbackData);
						}
						else
							if (event == ContentEvent.ADD_STATION.ordinal()) {
								onAddStation(callbackData);
							}
							else
								if (event == ContentEvent.ADD_STREAM.ordinal()) {
									onAddStream(callbackData);
								}
								else
									if (event == ContentEvent.ADD_SHOW.ordinal()) {
										onAddShow(callbackData);
									}
									else
										if (event == ContentEvent.ADD_CONTAINER.ordinal()) {
											onAddContainer(callbackData);
										}
										else
											if (event == ContentEvent.ADD_ARTIST.ordinal()) {
												onAddArtist(callbackData);
											}
											else
												if (event == ContentEvent.ADD_ALBUM.ordinal()) {
													onAddAlbum(callbackData);
												}
												else 
													if (event == ContentEvent.ADD_GENRE.ordinal()) {
														onAddGenre(callbackData);
													}
													else
														if (event == ContentEvent.ADD_PLAYLIST.ordinal()) {
															onAddPlaylist(callbackData);
														}
														else
															if (event == ContentEvent.ADD_IMAGE.ordinal()) {
																onAddImage(callbackData);
															}
															else
																if (event == ContentEvent.ADD_PREV_REF.ordinal()) {
																	onAddPrevRef(callbackData);
																}
																else
																	if (event == ContentEvent.ADD_NEXT_REF.ordinal()) {
																		onAddNextRef(callbackData);
																	}
																	else
																		if (event == ContentEvent.COMPLETE.ordinal()) {
																			onComplete(callbackData);
																		}
	}
	
	// run observer callbacks
	private static enum ContentEvent {ERROR, NUM_RESULTS, OFFSET, ADD_ENTRY, ADD_TRACK, ADD_STATION, ADD_STREAM, ADD_SHOW, ADD_CONTAINER, ADD_ARTIST, ADD_ALBUM, ADD_GENRE, ADD_PLAYLIST, ADD_IMAGE, ADD_PREV_REF, ADD_NEXT_REF, COMPLETE}
	/**
	 * Slot 4 is the error code and slot 5 a metadata handle; onMetadataIndexed gets the code and a
	 * CMetadata wrapper, or null when the handle is 0.
	 */
	public static void onError(Object[] callbackData)
	{
		((ContentObserver)callbackData[3]).onMetadataIndexed((Integer)callbackData[4], (((Long)callbackData[5]) != 0) ? new CMetadata((Long)callbackData[5], true, false, true) : null);
	}
	/**
	 * numResults posts callbackNo and then totalMatches, and they reach onProgress in that order
	 * as plain ints.
	 */
	public static void onNumResults(Object[] callbackData)
	{
		((ContentObserver)callbackData[3]).onProgress(((Integer)callbackData[4]).intValue(), ((Integer)callbackData[5]).intValue());
	}
	/**
	 * The single Integer posted by offset becomes the argument to the observer's onTotal.
	 */
	public static void onOffset(Object[] callbackData)
	{
		((ContentObserver)callbackData[3]).onTotal(((Integer)callbackData[4]).intValue());
	}
	/**
	 * Each handler from here through onAddNextRef reads one Long handle at slot 4 and wraps it in
	 * its own type with the same three flags, passing null for handle 0. For example, handle 0
	 * from addEntry reaches onMediaEntry as null, and no CMediaEntry is built.
	 */
	public static void onAddEntry(Object[] callbackData)
	{
		((ContentObserver)callbackData[3]).onMediaEntry((((Long)callbackData[4]) != 0) ? new CMediaEntry((Long)callbackData[4], true, false, true) : null);
	}
	public static void onAddTrack(Object[] callbackData)
	{
		((ContentObserver)callbackData[3]).onTrack((((Long)callbackData[4]) != 0) ? new CTrack((Long)callbackData[4], true, false, true) : null);
	}
	public static void onAddStation(Object[] callbackData)
	{
		((ContentObserver)callbackData[3]).onStation((((Long)callbackData[4]) != 0) ? new CStation((Long)callbackData[4], true, false, true) : null);
	}
	public static void onAddStream(Object[] callbackData)
	{
		((ContentObserver)callbackData[3]).onStream((((Long)callbackData[4]) != 0) ? new CStream((Long)callbackData[4], true, false, true) : null);
	}
	public static void onAddShow(Object[] callbackData)
	{
		((ContentObserver)callbackData[3]).onShow((((Long)callbackData[4]) != 0) ? new CShow((Long)callbackData[4], true, false, true) : null);
	}
	public static void onAddContainer(Object[] callbackData)
	{
		((ContentObserver)callbackData[3]).onMediaContainer((((Long)callbackData[4]) != 0) ? new CMediaContainer((Long)callbackData[4], true, false, true) : null);
	}
	public static void onAddArtist(Object[] callbackData)
	{
		((ContentObserver)callbackData[3]).onArtist((((Long)callbackData[4]) != 0) ? new CArtist((Long)callbackData[4], true, false, true) : null);
	}
	public static void onAddAlbum(Object[] callbackData)
	{
		((ContentObserver)callbackData[3]).onAlbum((((Long)callbackData[4]) != 0) ? new CAlbum((Long)callbackData[4], true, false, true) : null);
	}
	public static void onAddGenre(Object[] callbackData)
	{
		((ContentObserver)callbackData[3]).onGenre((((Long)callbackData[4]) != 0) ? new CGenre((Long)callbackData[4], true, false,true) : null);
	}
	public static void onAddPlaylist(Object[] callbackData)
	{
		((ContentObserver)callbackData[3]).onPlaylist((((Long)callbackData[4]) != 0) ? new CPlaylist((Long)callbackData[4], true, false, true) : null);
	}
	public static void onAddImage(Object[] callbackData)
	{
		((ContentObserver)callbackData[3]).onImage((((Long)callbackData[4]) != 0) ? new CImage((Long)callbackData[4], true, false, true) : null);
	}
	/**
	 * The handle is wrapped as CMetadata and given to onMetadataUpdated; onAddNextRef below builds
	 * the same wrapper but calls onMetadata instead.
	 */
	public static void onAddPrevRef(Object[] callbackData)
	{
		((ContentObserver)callbackData[3]).onMetadataUpdated((((Long)callbackData[4]) != 0) ? new CMetadata((Long)callbackData[4], true, false, true) : null);
	}
	public static void onAddNextRef(Object[] callbackData)
	{
		((ContentObserver)callbackData[3]).onMetadata((((Long)callbackData[4]) != 0) ? new CMetadata((Long)callbackData[4], true, false, true) : null);
	}
	/**
	 * COMPLETE carries no payload, so only slots 0 to 3 are present and read.
	 */
	public static void onComplete(Object[] callbackData)
	{
		((ContentObserver)callbackData[3]).complete();
	}
	
	// send callbacks
	public static void error(ContentObserver observer, int error, long cmetadata) {
		// If getInstance returns null, the error is discarded and the observer hears nothing;
		// every sender in this class follows the same rule.
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			// The metadata handle is boxed as Long since onError casts slot 5 to Long before
			// comparing it with zero.
			service.postCallback(new Object[] {CContentObserverHandler.class, callbackDispatcher, new Integer(ContentEvent.ERROR.ordinal()), observer, new Integer(error), new Long(cmetadata) } );
		}
	}
	public static void numResults(ContentObserver observer, int callbackNo, int totalMatches) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			// callbackNo goes before totalMatches because onNumResults passes slot 4 as the first
			// argument to onProgress.
			service.postCallback(new Object[] {CContentObserverHandler.class, callbackDispatcher, new Integer(ContentEvent.NUM_RESULTS.ordinal()), observer, new Integer(callbackNo), new Integer(totalMatches) } );
		}
	}
	public static void offset(ContentObserver observer, int offset) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CContentObserverHandler.class, callbackDispatcher, new Integer(ContentEvent.OFFSET.ordinal()), observer, new Integer(offset) } );
		}
	}
	public static void addEntry(ContentObserver observer, long cmediaentry) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			// The entry handle sits in slot 4 unwrapped; onAddEntry tests it against zero before
			// any wrapper is built.
			service.postCallback(new Object[] {CContentObserverHandler.class, callbackDispatcher, new Integer(ContentEvent.ADD_ENTRY.ordinal()), observer, new Long(cmediaentry) } );
		}
	}
	public static void addTrack(ContentObserver observer, long ctrack) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			// The track handle is sent as a raw Long, and a CTrack is created only when onAddTrack
			// runs on the dispatch side.
			service.postCallback(new Object[] {CContentObserverHandler.class, callbackDispatcher, new Integer(ContentEvent.ADD_TRACK.ordinal()), observer, new Long(ctrack) } );
		}
	}
	public static void addStation(ContentObserver observer, long cstation) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CContentObserverHandler.class, callbackDispatcher, new Integer(ContentEvent.ADD_STATION.ordinal()), observer, new Long(cstation) } );
		}
	}
	public static void addStream(ContentObserver observer, long cstream) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CContentObserverHandler.class, callbackDispatcher, new Integer(ContentEvent.ADD_STREAM.ordinal()), observer, new Long(cstream) } );
		}
	}
	public static void addShow(ContentObserver observer, long cshow) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CContentObserverHandler.class, callbackDispatcher, new Integer(ContentEvent.ADD_SHOW.ordinal()), observer, new Long(cshow) } );
		}
	}
	public static void addContainer(ContentObserver observer, long ccontainer) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CContentObserverHandler.class, callbackDispatcher, new Integer(ContentEvent.ADD_CONTAINER.ordinal()), observer, new Long(ccontainer) } );
		}
	}
	public static void addArtist(ContentObserver observer, long cartist) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CContentObserverHandler.class, callbackDispatcher, new Integer(ContentEvent.ADD_ARTIST.ordinal()), observer, new Long(cartist) } );
		}
	}
	public static void addAlbum(ContentObserver observer, long calbum) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CContentObserverHandler.class, callbackDispatcher, new Integer(ContentEvent.ADD_ALBUM.ordinal()), observer, new Long(calbum) } );
		}
	}
	public static void addGenre(ContentObserver observer, long cgenre) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CContentObserverHandler.class, callbackDispatcher, new Integer(ContentEvent.ADD_GENRE.ordinal()), observer, new Long(cgenre) } );
		}
	}
	public static void addPlaylist(ContentObserver observer, long cplaylist) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CContentObserverHandler.class, callbackDispatcher, new Integer(ContentEvent.ADD_PLAYLIST.ordinal()), observer, new Long(cplaylist) } );
		}
	}
	public static void addImage(ContentObserver observer, long cimage) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CContentObserverHandler.class, callbackDispatcher, new Integer(ContentEvent.ADD_IMAGE.ordinal()), observer, new Long(cimage) } );
		}
	}
	public static void addPrevRef(ContentObserver observer, long cmetadata) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			// addPrevRef and addNextRef take the same kind of metadata handle but post different
			// ordinals, 14 and 15, and that alone sends them to different observer methods.
			service.postCallback(new Object[] {CContentObserverHandler.class, callbackDispatcher, new Integer(ContentEvent.ADD_PREV_REF.ordinal()), observer, new Long(cmetadata) } );
		}
	}     
	public static void addNextRef(ContentObserver observer, long cmetadata) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CContentObserverHandler.class, callbackDispatcher, new Integer(ContentEvent.ADD_NEXT_REF.ordinal()), observer, new Long(cmetadata) } );
		}
	}     
	public static void complete(ContentObserver observer) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			// Only four slots are posted here, matching onComplete, which reads nothing past the
			// observer.
			service.postCallback(new Object[] {CContentObserverHandler.class, callbackDispatcher, new Integer(ContentEvent.COMPLETE.ordinal()), observer } );
		}
	}
}
