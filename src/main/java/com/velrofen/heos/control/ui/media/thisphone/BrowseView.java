/*
 * Lists music stored on the phone from a cursor held by a PhoneMediaController, and turns taps
 * into either deeper browsing or playback. A tap that does not browse starts a LoadTask on a new
 * thread. The task reads one row or every row of the controller's cursor into string maps. It
 * fills a MediaFactory from each map with HTTP URIs on port 8015 of the phone's Wi-Fi address.
 * When any entry was built, it shows an ActionSheet for the list on the main thread. The loadTask
 * field is shared by the UI thread and the worker and allows one load at a time.
 */
package com.velrofen.heos.control.ui.media.thisphone;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaFactory;
import com.velrelor.aios.aci.MediaList;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.UiThread;
import app.util.WifiInfoProvider;
import app.util.ProgressRequest;
import app.browse2.ViewHandlerProvider;
import com.velrofen.heos.control.ui.ViewDataModel;
import actionsheet.ActionSheet;
import media.queue.MediaFactoryProvider;
import com.velrofen.heos.control.ResourceStrings;
import app.util.TextFormat;
import com.velrofen.heos.phone.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Browser for "This Phone" Music
 *
 */
public class BrowseView extends CursorView implements ControllerOwner {

	
	@Override
	public CursorController getController() {
		return this.getMediaController();
	}
	
	
	@Override
	public ViewDataModel getPresenter() {
		return getMediaController();
	}
	
	public BrowseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public void initViews(int reason) {
		super.initViews(reason);
		refresh();
	}
	
	/**
	 * Dismisses any loading message this view raised before the base class tears the view down.
	 */
	@Override
	public void onRecycled() {
		clearMessages();
		super.onRecycled();
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		final PhoneMediaController controller = getMediaController();

		Cursor cursor = controller.getCursor();
		// Id -1 marks the header row that CursorView.bind adds at position 0, and its action
		// depends on the query kind. Any other id -1 row does nothing.
		if(id == -1){
			if(position == 0){ // on aggregate or entry elements
				if(controller.getQuery().isAlbumAggregate()){
					playAlbum();
				}else if(controller.getQuery().isTracksAggregate()){
					//play all tracks
					playTracks();
				}else if(controller.getQuery().isEntry()){
					controller.getQuery().openAll(cursor);
				}
			}
			return;
		}

		Cursor item = (Cursor)adapterView.getItemAtPosition(position);
		// browse returns false when the row cannot be opened further, and only then is the row
		// played as a single track.
		if(item != null && !controller.getQuery().browse(item)){
			//Play that thing
			playTrack();

		}
	}

	public void playAlbum() {
		boolean singleTrack = false;

		MediaList list = MediaList.create();
		startLoading(list, singleTrack);
	}

	public void playTracks() {
		boolean singleTrack = false;

		MediaList list = MediaList.create();
		startLoading(list, singleTrack);
	}

	/**
	 * Plays only the row the controller's cursor is on when the task is built, not necessarily the
	 * tapped item object itself.
	 */
	public void playTrack() {
		boolean singleTrack = true;

		MediaList list = MediaList.create();
		startLoading(list, singleTrack);
	}


	/**
	 * A request made while a task is still running is dropped, and a finished task left in the
	 * field is replaced. The task is built here on the calling thread, so a single-track row is
	 * captured before the worker starts.
	 */
	public void startLoading(MediaList list, boolean singleTrack) {
		if(loadTask != null){
			if(loadTask.isRunning()){
				return;
			}else{
				loadTask = null;
			}
		}
		loadTask = new LoadTask(this.getMediaController(), list, singleTrack);
		new Thread(loadTask).start();

	}


	LoadTask loadTask = null;


	/**
	 * Copies one cursor row into string values keyed by name, the form fillMediaItem reads.
	 * Numbers such as duration and album id are stored as decimal text. Returns null when no
	 * controller is set.
	 */
	public HashMap<String, String> cursorToMap(Cursor item) {
		HashMap<String,String> ret = new HashMap<String,String>();

		CursorController controller = this.getMediaController();
		if(controller == null)
			return null;
		
		ret.put("track_name", controller.getQuery().getTrackName(item));
		ret.put("track_id", controller.getQuery().getTrackId(item));
		ret.put("track_number", String.valueOf(controller.getQuery().getTrackNumber(item)));
		ret.put("track_genre", controller.getQuery().getGenre(item));
		ret.put("track_duration", String.valueOf(controller.getQuery().getDuration(item)));
		ret.put("track_date_added", controller.getQuery().getDateAdded(item));
		ret.put("track_artist", controller.getQuery().getArtist(item));
		ret.put("track_album", controller.getQuery().getAlbum(item));
		ret.put("track_album_id", String.valueOf(controller.getQuery().getAlbumId(item)));
		String path = controller.getQuery().getPath(item);
		ret.put("track_path", path);
		return ret;
	}


	private void clearMessages() {
		// CLOSE_DONE is shared with showLoadingMessage, so this hides only the loading message.
		ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
	}

	protected void showLoadingMessage() {
		ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceStrings.getString(R.string.in_progress)));
	}



	/**
	 * Looks up the art file path for a MediaStore album id. Returns null when no application
	 * context is registered, the query gives no cursor or no row matches. The cursor is closed
	 * before returning.
	 */
	private static String getAlbumArtPath(String id){
		Context ctx = ContextRegistry.getApplicationContext();
		String path = null;
		if(ctx != null){
			Cursor cursor = ctx.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
					new String[] {MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART}, 
					MediaStore.Audio.Albums._ID + "=?", 
					new String[] {id}, 
					null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
				}
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * Returns without change for a null or empty map. Otherwise track_number and track_duration
	 * must hold integer text, or parseInt throws.
	 */
	public static void fillMediaItem(MediaFactory mediaEntry, HashMap<String,String> item) {
		if(item == null || mediaEntry == null)
			return;

		if(item.size() <= 0)
			return;

		WifiInfoProvider info = new WifiInfoProvider(ContextRegistry.getApplicationContext());
		String ip = info.getIpAddress();



		int track_number, track_duration;
		String track_title, track_id;

		track_number = Integer.parseInt(item.get("track_number"));
		track_duration = Integer.parseInt(item.get("track_duration"));
		track_title = item.get("track_name");
		track_id = item.get("track_id");

		if(TextFormat.isEmpty(ip)) // fall back to the loopback address
			ip = "127.0.0.1";


		String trackUri = item.get("track_path");
		try {
			trackUri = URLEncoder.encode(trackUri , "utf-8");
		} catch (UnsupportedEncodingException e) {
			AppLog.logMessage("BrowseView", "Exception occurred with URLEncoder. ", e);
			e.printStackTrace();
		}
		// Example: the path /music/My Song.mp3 encodes to %2Fmusic%2FMy+Song.mp3, and restoring
		// the slashes gives /direct-file/music/My+Song.mp3. If encoding throws, the raw path is
		// used and its spaces become plus signs.
		trackUri = "/direct-file"+trackUri.replace("%2F","/").replace(" ", "+");

		mediaEntry.setTitle(track_title);
		mediaEntry.setArtist(item.get("track_artist"));
		mediaEntry.setAlbum(item.get("track_album"));
		mediaEntry.setGenre(item.get("track_genre"));
		// Duration arrives in milliseconds and is stored in whole seconds, so 245900 becomes 245.
		mediaEntry.setDuration(track_duration/1000);
		mediaEntry.setTrackNumber(track_number);
		mediaEntry.setId("/direct-file/"+track_id);
		mediaEntry.setParentId("/direct-file/all");
		mediaEntry.setUri("http://"+ip+":8015"+trackUri);

		String albumArtUrl = getAlbumArtPath(item.get("track_album_id"));
		// MediaStore art is served under /direct-file. Without it, the track's unencoded path is
		// appended to /direct-file/getImageFromTag.
		String albumArtUri = TextFormat.isEmpty(albumArtUrl)?"/direct-file/getImageFromTag"+item.get("track_path"):"/direct-file"+albumArtUrl;
		
		mediaEntry.setArtUri("http://"+ip+":8015"+albumArtUri);

		mediaEntry.setClassType("object.item.audioItem.musicTrack");

	}


	/**
	 * The async task to load the MediaEntries from the database into a MediaList.
	 */
	private class LoadTask implements Runnable {
		CursorProvider controller;
		MediaList list;
		boolean singleTrack;
		String title;
		HashMap<String,String> item;

		/**
		 * Runs on the caller's thread. In single-track mode it snapshots the current row here, so
		 * later cursor moves do not change what is played. item stays null otherwise, or when the
		 * cursor is missing or closed.
		 */
		LoadTask(CursorProvider controller, MediaList list,  boolean singleTrack) {
			this.controller = controller;
			this.list = list;
			this.singleTrack = singleTrack;
			Cursor cursor = controller.getCursor();
			if(singleTrack && cursor != null && !cursor.isClosed()){
				this.item = cursorToMap(cursor);
			}
		}

		/**
		 * Starts true, so startLoading treats a newly built task as busy even before run begins on
		 * the worker.
		 */
		boolean running = true;

		public boolean isRunning() {
			return running;
		}


		@Override
		public void run() {
			BrowseView.this.loadTask = this;
			this.running = true;
			// The message appears only if the load is still running after 100 ms, so quick loads
			// never flash it.
			UiThread.postOnMainDelayed(new Runnable() {
				@Override
				public void run() {
					if(isRunning()){
						showLoadingMessage();
					}
				}
			},100);
			Cursor cursor = this.controller.getCursor();

			if(cursor != null && !cursor.isClosed()){
				MediaFactory factory = MediaFactoryProvider.getFactory();


				// Single-track mode uses the row captured when the task was created; otherwise
				// every row is walked from the first.
				if(this.singleTrack){
					HashMap<String,String> item = this.item;
					fillMediaItem(factory, item);
					MediaEntry e = factory.createItem();
					title = e.getTitle();
					list.append(e);
				}else{
					int n = cursor.getCount();
					title = ResourceStrings.getString(R.string.all_tracks);
					// Moves the controller's cursor through every row on this worker thread.
					for(int i=0; i<n; i++){
						cursor.moveToPosition(i);

						HashMap<String,String> item = cursorToMap(cursor);
						fillMediaItem(factory, item);
						MediaEntry e = factory.createItem();
						list.append(e);
					}
				}
			}


			// Cleared before the message is dismissed, so a delayed show that runs afterwards sees
			// the task finished and does nothing.
			running = false;

			clearMessages();

			if(list!=null && list.getNumEntries()>0){
				final ActionSheet section = new ActionSheet(this.title);
				section.setMedia(this.list, 0);

				UiThread.postOnMain(new Runnable() {
					@Override
					public void run() {
						ViewHandlerProvider.showDialog(section);
					}
				});
			}

			BrowseView.this.loadTask = null;

		}
	}
	private static ImageLoader imageLoader = null;

	private static ImageLoader getImageLoader(){
		if(imageLoader == null){
			imageLoader = ImageLoader.getInstance();
		}
		return imageLoader;
	}
	/**
	 * Loads the controller's art URL into the album_art view rather than reading m. Nothing loads
	 * when the view or URL is missing.
	 */
	@Override
	protected void updateAlbumArt(Media m) {
		ImageView view = (ImageView)findViewById(R.id.album_art);

		PhoneMediaController controller = this.getMediaController();
		String url = controller.getArtUrl();

		if(view != null && !TextFormat.isEmpty(url)){
			getImageLoader().displayImage(url, view);
		}
	}

	@Override
	protected String[] getInfoLines(Media item) {
		return this.getMediaController().getColumns();
	}


	/**
	 * Narrows the base controller. The bound source must be a PhoneMediaController, or the cast
	 * throws.
	 */
	public PhoneMediaController getMediaController() {
		return (PhoneMediaController)super.getController();
	}

}
