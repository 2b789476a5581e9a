/*
 * A drag-sortable list page that mirrors the current player's play queue and lets the user play,
 * delete, reorder and save its entries. It observes PlayerController: onPlayQueueUpdated rebuilds
 * rows from PlayQueue entries, or starts an asynchronous GatedTask fetch when entries are not
 * loaded yet, and updateSelection marks the playing row and scrolls to it. Edit mode, toggled by
 * the edit/done button, enables dragging and row checks; a drag reorders the local list first and
 * finishDrag sends the move to the device. Deletes and moves then call reloadQueue, whose
 * PlaylistModifierObserverImpl callback refreshes the list on the main thread. The observer is
 * registered in bind and removed in onRecycled.
 */
package com.velrofen.heos.control.ui.now;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.PlayQueue;
import com.velrofen.heos.control.ui.BaseDragListView;
import com.velrofen.heos.control.ui.rooms.GestureFrame;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.albumart2.ArtUtils;
import app.setup.ComputeTask;
import app.ui.item.ListItem;
import app.ui.item.PlaylistEntryItem;
import app.user.UserManager;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.DeviceController;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;

import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.UiActionReport;

import nowplaying2.GatedTask;
import nowplaying2.SaveQueuePage;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import app.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QueueView extends BaseDragListView implements PlayerController.PlayerObserver2
{
	/**
	 * Inflates the queue layout and calls initViews with the same layout id, so the buttons and
	 * gesture frame are looked up before bind uses them.
	 */
	public static class QueueViewFactory extends ItemListPage
	{
		@Override
		public String getTitle()
		{
			return null;
		}

		public int getLayoutId()
		{
			return R.layout.now_playing_view_queue;
		}

		@Override
		public QueueView getView()
		{
			QueueView queueView;
			queueView = (QueueView) createInflater().inflate( getLayoutId(), null );
			queueView.initViews( getLayoutId() );
			return queueView;
		}
	}

	/**
	 * Chooses whether deleteTracks removes every row or only rows whose isSelected is true.
	 */
	private enum DeleteMode
	{
		ALL,
		SELECTED
	}

	/**
	 * Static finals, so each label is resolved once, when the class is initialised.
	 */
	private static final String queueTitle = ResourceHelper.getString( R.string.play_queue );
	private static final String deleteLabel = ResourceHelper.getString( R.string.delete );
	private static final String playNowLabel = ResourceHelper.getString( R.string.play_now );

	/**
	 * True between a tap on edit and a tap on done; it enables dragging, makes row taps toggle
	 * checks, turns off the long-press menu, and new rows take it in addEntry.
	 */
	private boolean editMode;
	private FrameLayout.LayoutParams dragParams;
	private GestureFrame gestureFrame;
	private View dragView;
	/**
	 * Queue index where the current drag began; set to -1 by finishDrag, which sends a move only
	 * when this is non-negative and differs from the drop index.
	 */
	private int dragStartPosition;
	private ImageButton deleteButton;
	private ImageButton editButton;
	private ImageButton playQueueButton;
	/**
	 * Queue index last read in updateSelection; a change triggers the scroll there, and recycle
	 * restores it as the list selection.
	 */
	private int playingIndex;
	/**
	 * Outstanding asynchronous fetch from onPlayQueueUpdated; its counter is the return code of
	 * pq.get and is passed to pq.cancel when a newer fetch or onCancel replaces it.
	 */
	private GatedTask pendingQueueTask;

	/**
	 * Long-press menu, offered only outside edit mode and demo mode; returning true consumes the
	 * press.
	 */
	private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener()
	{
		@Override
		public boolean onItemLongClick( AdapterView<?> parent, View view, final int position, long id )
		{
			if( editMode || DeviceController.isDemoMode() )
				return false;
			final PlaylistEntryItem item = (PlaylistEntryItem) getItems().get( position );
			List<String> titles = new ArrayList<>();
			titles.add( deleteLabel );
			titles.add( playNowLabel );
			final CharSequence[] items = titles.toArray( new String[0] );
			AlertDialog.Builder builder = new AlertDialog.Builder( ContextRegistry.getCurrentContext() );
			builder.setTitle( queueTitle );
			builder.setItems( items, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick( DialogInterface dialog, int which )
				{
					String option = items[ which ].toString();
					String title = item.getTitle();
					// The switch goes by position in titles: index 0 is delete and index 1 is play
					// now, so reordering the titles list changes which action runs.
					switch( which )
					{
						case 0:
						{
							PlayQueue pq = getCurrentPlayQueue();
							if( pq != null )
							{
								AnalyticsReporter.sendQueueDelete();
								// The device delete runs first; the local row is removed only when
								// the returned code counts as success, and reloadQueue(true) then
								// re-executes the queue so the observer renumbers the rows.
								int rc = pq.delete( position );
								if( !ErrorController.isSuccess( rc ) )
								{
									ErrorController.showError( ErrorController.createError( rc ) );
									break;
								}
								getItems().remove( item );
								reloadQueue( true );

								Analytics.report( ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
										new UiActionReport().setScreen( AnalyticsScreen.screenUIQueue ).setCategory( "HEOS Queue" )
												.setAction( "Delete" ) );
							}
							break;
						}
						case 1:
							AnalyticsReporter.sendQueuePlayTrack();
							item.runAction();
							break;
					}

					// Logged after every choice, including a delete that failed or had no queue.
					AppLog.logInfo( "Queue", String.format( "Option: \"%s\" - Title: \"%s\"", option, title ) );
				}
			} );

			AlertDialog dialog = builder.create();
			dialog.show();
			return true;
		}
	};
	/**
	 * Edit-mode delete: scans for the first selected row and, if one exists, asks for confirmation
	 * before deleteTracks(SELECTED); otherwise it shows a no-items notice.
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			if( DeviceController.isDemoMode() )
				return;

			boolean isSelected = false;
			for( int i = 0; i < getItems().size(); i++ )
			{
				ListItem item = getItems().get( i );
				isSelected = item.isSelected();
				if( isSelected )
					break;
			}
			if( isSelected )
			{
				AlertButton.ButtonListener listener = new AlertButton.ButtonListener()
				{
					@Override
					public void onSelected()
					{
						deleteTracks( DeleteMode.SELECTED );
					}
				};
				Notice popup = new Notice(
						ResourceHelper.getString( R.string.confirm_delete_selected_queue_tracks ) )
								.addAction( new AlertButton( ResourceHelper.getString( R.string.yes ), listener,
										AlertButton.ButtonType.POSITIVE ) )
								.addAction( new AlertButton( ResourceHelper.getString( R.string.no ), null,
										AlertButton.ButtonType.NEGATIVE ) );
				ErrorController.showError( popup );
			}
			else
				ErrorController.showError( new Notice( ResourceHelper.getString( R.string.no_items_selected ) ) );
		}
	};
	/**
	 * Default delete button: asks for confirmation, then deletes every row; it does nothing on an
	 * empty adapter.
	 */
	private View.OnClickListener deleteAllClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			if( DeviceController.isDemoMode() || getAdapter().isEmpty() )
				return;
			ErrorController.showError( new Notice( ResourceHelper.getString( R.string.confirm_delete_all ) )
					.addAction( new AlertButton( ResourceHelper.getString( R.string.yes ),
							new AlertButton.ButtonListener()
							{
								@Override
								public void onSelected()
								{
									deleteTracks( DeleteMode.ALL );
								}
							}, AlertButton.ButtonType.POSITIVE ) )
					.addAction( new AlertButton( ResourceHelper.getString( R.string.no ), null,
							AlertButton.ButtonType.NEGATIVE ) ) );
		}
	};
	/**
	 * Enters edit mode: the delete button now acts on checked rows, the edit button becomes done,
	 * and every row is redrawn in its editing layout.
	 */
	private View.OnClickListener editClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			if( DeviceController.isDemoMode() || getAdapter().isEmpty() )
				return;
			AnalyticsReporter.sendQueueEdit();

			editMode = true;
			deleteButton.setOnClickListener( deleteClickListener );
			editButton.setOnClickListener( doneClickListener );
			editButton.setImageResource( R.drawable.navbar_icon_done );
			for( ListItem item : getItems() )
			{
				PlaylistEntryItem pli = (PlaylistEntryItem) item;
				pli.setEditing( true );
			}
			getAdapter().notifyDataSetChanged();
		}
	};
	/**
	 * Leaves edit mode and puts back the default listeners and icons through showDefaultButtons.
	 */
	private View.OnClickListener doneClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			if( DeviceController.isDemoMode() )
				return;
			editMode = false;
			showDefaultButtons();
			for( ListItem item : getItems() )
			{
				PlaylistEntryItem pli = (PlaylistEntryItem) item;
				pli.setEditing( false );
			}
			getAdapter().notifyDataSetChanged();
		}
	};
	/**
	 * The queue is read inside compute, when requireLogin runs the task, not at the moment the
	 * button is tapped; no page is pushed if there is no queue by then.
	 */
	private View.OnClickListener playQueueClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			if( DeviceController.isDemoMode() || getAdapter().isEmpty() )
				return;
			AnalyticsReporter.sendQueueSave();
			int n = getSource().getPosition();
			UserManager.requireLogin( new ComputeTask()
			{
				@Override
				public int compute()
				{
					PlayQueue pq = getCurrentPlayQueue();
					if( pq != null )
						ViewHandlerProvider.pushView( new SaveQueuePage( pq ) );
					return 1;
				}
			}, n );
		}
	};

	public QueueView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	/**
	 * Appends one row whose displayed count is the zero-based queue index plus one, e.g. index 4
	 * shows 5; PlayTrackRunnable later subtracts one to get the index back.
	 */
	private void addEntry( MediaEntry entry, int index )
	{
		PlaylistEntryItem pli = new PlaylistEntryItem( entry );
		pli.setCount( index + 1 );
		pli.setEditing( editMode );
		pli.setCountVisible( true );
		PlayTrackRunnable action = new PlayTrackRunnable( pli );
		pli.setAction( action );
		getItems().add( pli );
	}

	/**
	 * Redraws the rows, marks the playing row, then enables or disables the buttons according to
	 * whether the adapter is empty.
	 */
	private void refreshUi()
	{
		onVarietyChanged();
		updateSelection();
		showQueueButtonsState();
	}

	/**
	 * Deletes on the device by current index while walking the local list. After each success the
	 * local row is removed and i steps back, so local and device indices stay aligned: with rows
	 * A, B, C and B, C selected, B is deleted at 1, C shifts to 1 and is deleted next. The first
	 * failing code stops the loop.
	 */
	private void deleteTracks( DeleteMode how )
	{
		boolean reload = false;
		PlayQueue pq = getCurrentPlayQueue();
		if( pq != null )
		{
			AnalyticsReporter.sendQueueDelete();
			for( int i = 0; i < getItems().size(); i++ )
			{
				if( ( how == DeleteMode.ALL ) || getItems().get( i ).isSelected() )
				{
					int rc = pq.delete( i );
					if( !ErrorController.isSuccess( rc ) )
					{
						ErrorController.showError( ErrorController.createError( rc ) );
						break;
					}
					getItems().remove( i );
					i--;
					reload = true;
				}
			}
		}
		// Runs only when at least one delete succeeded.
		if( reload )
		{
			reloadQueue( true );

			Analytics.report( ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
					new UiActionReport().setScreen( AnalyticsScreen.screenUIQueue ).setCategory( "HEOS Queue" )
							.setAction( how == DeleteMode.ALL ? "Delete all tracks" : "Delete" ) );
		}
	}

	/**
	 * Commits a drag: the drop index comes from the count renumbered in list order, only a real
	 * move from a known start is sent to the device, and the floating copy is then removed and
	 * drag state reset so onDragStart can accept a new drag.
	 */
	private void finishDrag()
	{
		PlaylistEntryItem item = (PlaylistEntryItem) dragView.getTag();
		item.setLocked( false );
		item.setHidden( false );
		renumberEntries();
		int n = item.getCount() - 1;
		if( dragStartPosition >= 0 && n != dragStartPosition )
		{
			// send update to CODD
			if( PlayerManager.isReady() )
			{
				PlayQueue pq = getCurrentPlayQueue();
				if( pq != null )
				{
					int rc = pq.move( dragStartPosition, n );
					if( !ErrorController.isSuccess( rc ) )
						ErrorController.showError( ErrorController.createError( rc ) );
					else
						reloadQueue( false );

					// Reported whether or not the move succeeded.
					Analytics.report( ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
							new UiActionReport().setScreen( AnalyticsScreen.screenUIQueue ).setCategory( "HEOS Queue" )
									.setAction( "Reorder" ) );
				}
			}
		}
		// Redrawn even when no move was sent, because the row was unhidden above.
		onVarietyChanged();
		gestureFrame.removeView( dragView );
		dragView = null;
		dragStartPosition = -1;
	}

	/**
	 * Null when there is no current player or it has no play queue; callers then skip device work.
	 */
	private PlayQueue getCurrentPlayQueue()
	{
		PlayerController pc = PlayerManager.getCurrentPlayer();
		PlayQueue pq = null;
		if( pc != null )
		{
			pq = pc.getPlayQueue();
		}
		return pq;
	}

	/**
	 * Non-edit wiring: delete means delete all, edit enters edit mode, and save opens the
	 * save-queue page.
	 */
	private void showDefaultButtons()
	{
		deleteButton.setOnClickListener( deleteAllClickListener );
		deleteButton.setBackgroundResource( R.drawable.queue_button_glow );
		editButton.setOnClickListener( editClickListener );
		editButton.setImageResource( R.drawable.navbar_icon_edit );
		editButton.setBackgroundResource( R.drawable.queue_button_glow );
		playQueueButton.setOnClickListener( playQueueClickListener );
		playQueueButton.setBackgroundResource( R.drawable.queue_button_glow );
	}

	/**
	 * bind and showDefaultButtons use the buttons and gesture frame looked up here.
	 */
	@Override
	public void initViews( int newLayoutId )
	{
		super.initViews( newLayoutId );
		setTitle( ResourceHelper.getString( R.string.queue ) );
		gestureFrame = (GestureFrame) findViewById( R.id.frame );
		deleteButton = (ImageButton) findViewById( R.id.delete );
		editButton = (ImageButton) findViewById( R.id.edit );
		playQueueButton = (ImageButton) findViewById( R.id.save );

		getDragListView().setScrollbarFadingEnabled( true );

		getDragListView().setOnItemLongClickListener( longClickListener );
	}

	/**
	 * Rebinds one visible row without notifying the adapter. Children are indexed from the first
	 * visible position, so queue row 12 with row 10 first on screen is child 2; an off-screen row
	 * gives null and is skipped.
	 */
	private void refreshItemView( int position )
	{
		if( position < 0 || position >= getItems().size() )
			return;
		AbsListView list = getDragListView();
		int first = list.getFirstVisiblePosition();
		PlaylistEntryItem item = (PlaylistEntryItem) getItems().get( position );
		View view = list.getChildAt( position - first );
		if( view != null )
		{
			item.bindView( view );
			view.invalidate();
		}
	}

	/**
	 * True only when a current player exists and reports it is not available for playback; a
	 * missing player counts as inactive.
	 */
	final boolean isPlayerActive()
	{
		PlayerController player = PlayerManager.getCurrentPlayer();
		return ( player != null ) && !player.isAvailableForPlayback();
	}

	/**
	 * Rewrites counts 1..n in list order; the drag code and PlayTrackRunnable treat count minus
	 * one as the queue index.
	 */
	final void renumberEntries()
	{
		int n = 1;
		for( ListItem item : getItems() )
			item.setCount( n++ );
	}

	/**
	 * Asks the device to execute the queue; the observer's callback finishes the refresh. With
	 * reset the list is also redrawn right away.
	 */
	private void reloadQueue( boolean reset )
	{
		// CLOSE_SUCCESS is dismissed by PlaylistModifierObserverImpl on success under the same
		// condition, so the raise and dismiss stay paired.
		if( reset || isPlayerActive() )
		{
			ProgressRequest.raise( new ProgressRequest( ProgressRequest.CLOSE_SUCCESS ) );
		}
		PlayQueue pq = getCurrentPlayQueue();
		if( pq != null )
		{
			int rc = pq.execute( new PlaylistModifierObserverImpl( this, reset ) );
			if( !ErrorController.isSuccess( rc ) )
				ErrorController.showError( ErrorController.createError( rc ) );
		}
		if( reset )
		{
			onVarietyChanged();
		}
	}

	/**
	 * A row is marked playing only when its position equals the queue's current index, the current
	 * item is neither a stream nor a station, and the player is playing or paused.
	 */
	private void updateSelection()
	{
		int oldIndex = playingIndex;
		MediaPlayer.PlayerState state = MediaPlayer.PlayerState.STOPPED;
		boolean isStreaming = false;

		PlayerController pc = PlayerManager.getCurrentPlayer();
		PlayQueue pq = getCurrentPlayQueue();
		if( pq != null )
		{
			playingIndex = (int) pq.getCurrentIndex();
		}
		if( pc != null )
		{
			state = pc.getPlayerState();
			Media media = pc.getActiveEntry();
			if( media != null )
			{
				isStreaming = media.isStream() || media.isStation();
			}
		}
		int n = 0;
		for( ListItem item : getItems() )
		{
			PlaylistEntryItem pli = (PlaylistEntryItem) item;
			boolean isPlaying = !isStreaming && ( n == playingIndex ) && ( ( state == MediaPlayer.PlayerState.PAUSED
					|| ( state == MediaPlayer.PlayerState.PLAYING ) ) );
			pli.setPlaying( isPlaying );
			n++;
		}

		// scroll if index changed
		if( oldIndex != playingIndex )
		{
			AbsListView list = getDragListView();
			if( list != null )
			{
				int first = list.getFirstVisiblePosition();
				int last = list.getLastVisiblePosition();
				// count is last minus first, one less than the number of visible rows.
				int count = last - first;
				// Skipped when first and last coincide.
				if( count > 0 )
				{
					int selection = first;
					// Scrolls just enough to show the playing row: with rows 10-15 visible (count
					// 5), index 3 selects 3, index 20 selects 16 so it appears near the bottom,
					// and an index from 10 to 14 keeps 10.
					if( playingIndex < first )
					{
						selection = playingIndex;
					}
					else if( playingIndex >= last )
					{
						selection = playingIndex - count + 1;
					}
					AppLog.logInfo( "Queue",
							String.format( Locale.US, "index: %d (visible %d-%d, set %d)", playingIndex, first, last,
									selection ) );

					list.setSelection( selection );
				}
			}
		}
		// Done even when the index did not change, so the new playing flags are shown.
		getAdapter().notifyDataSetInvalidated();
	}

	/**
	 * Each bind resets to non-edit mode and registers this view as a player observer; onRecycled
	 * removes the registration.
	 */
	@Override
	public void bind( BrowseItem item )
	{
		super.bind( item );
		editMode = false;
		showDefaultButtons();
		// Zero is a fully transparent colour.
		setBackgroundColor( 0 );

		PlayerController.addObserver( this );

		AnalyticsReporter.sendScreenName( ScreenName.screenQueue );
		ViewHandlerProvider.setTitle( AnalyticsScreen.screenQueue.getValue() );
	}

	/**
	 * Creates a floating copy of the row in gestureFrame at the touch y less the list scroll.
	 * Ignored while another drag is active or when the position has no item. The item is locked
	 * here and unlocked in finishDrag.
	 */
	@Override
	public void onDragStart( final int position, int y )
	{
		final PlaylistEntryItem item = (PlaylistEntryItem) getAdapter().getItem( position );
		if( dragView != null || item == null )
			return;
		dragStartPosition = position;
		View view = ViewHandlerProvider.getInflater().inflate( R.layout.item_playlist_entry_edited, null );
		dragView = view;
		// dragView carries two tags: the keyed holder used for binding and, further down, the item
		// that onDragOver, onDragEnd and finishDrag read back.
		view.setTag( R.id.holder, item.createHolder( view ) );
		item.setLocked( true );
		item.bindView( dragView );
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT );
		dragParams = params;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.topMargin = y - getDragListView().getScrollY();
		dragView.setLayoutParams( dragParams );
		int pad = (int) ResourceHelper.getResources().getDimension( R.dimen.pad_item_playlist_entry_root );
		dragView.setPadding( pad, pad, pad, pad );
		dragView.setTag( item );
		gestureFrame.addView( dragView );
		dragView.bringToFront();
		// A 250 ms fade from transparent to opaque; fill after keeps the copy opaque when it ends.
		AnimationSet anim = new AnimationSet( true );
		anim.setDuration( 250 );
		anim.setFillBefore( true );
		anim.setFillAfter( true );
		anim.setFillEnabled( true );
		anim.setRepeatCount( 0 );
		anim.setInterpolator( getContext(), android.R.anim.accelerate_interpolator );
		anim.addAnimation( new AlphaAnimation( 0.0f, 1.0f ) );
		anim.setAnimationListener( new Animation.AnimationListener()
		{
			@Override
			public void onAnimationEnd( Animation animation )
			{
				// hide the list row while its floating copy is dragged
				item.setHidden( true );
				refreshItemView( position );
			}

			@Override
			public void onAnimationRepeat( Animation animation )
			{
			}

			@Override
			public void onAnimationStart( Animation animation )
			{
			}
		} );
		dragView.startAnimation( anim );
	}

	/**
	 * Moves the floating copy with the finger and reorders the local list only when the hovered
	 * position lies in the drag direction: moving up from index 5 over 3 moves the item to 3,
	 * while the same hover when moving down is ignored. Nothing is sent to the device until
	 * finishDrag.
	 */
	@Override
	public void onDragOver( int position, boolean movingUp, int y )
	{
		if( dragView == null )
			return;
		dragParams.topMargin = y - getDragListView().getScrollY();
		dragParams.bottomMargin = -dragView.getHeight();
		dragView.setLayoutParams( dragParams );
		ListItem item = (PlaylistEntryItem) dragView.getTag();
		int current = item.getCount() - 1;
		if( position != current && position >= 0
				&& ( ( position < current && movingUp ) || ( position > current && !movingUp ) ) )
		{
			getItems().remove( item );
			getItems().add( position, item );
			renumberEntries();
			onVarietyChanged();
		}
	}

	/**
	 * Replays current state through the observer callbacks: rebuild the queue, report the current
	 * entry with its duration multiplied by 1000 for the millisecond parameter, then the player
	 * state. Exceptions thrown on the way are swallowed.
	 */
	@Override
	public void onActivated()
	{
		try
		{
			onPlayQueueUpdated();
			PlayQueue pq = getCurrentPlayQueue();
			if( pq != null )
			{
				MediaEntry item = pq.getCurrent();
				if( item != null )
				{
					onNewEntry( item, 1000 * item.getDuration() );
				}
			}

			PlayerController pc = PlayerManager.getCurrentPlayer();
			if( pc != null )
				onPlayerStateChanged( pc.getPlayerState() );
		}
		catch( Exception ignore )
		{
		}
	}

	/**
	 * Disables all three buttons on an empty adapter; otherwise enables them and picks the edit or
	 * done icon from editMode. setDimmed gets false when empty and true otherwise.
	 */
	public void showQueueButtonsState()
	{
		if( getAdapter().isEmpty() )
		{
			editButton.setEnabled( false );
			ArtUtils.setDimmed( editButton, false );
			deleteButton.setEnabled( false );
			ArtUtils.setDimmed( deleteButton, false );
			playQueueButton.setEnabled( false );
			ArtUtils.setDimmed( playQueueButton, false );
		}
		else
		{
			editButton.setEnabled( true );
			if( editMode )
				editButton.setImageResource( R.drawable.navbar_icon_done );
			else
				editButton.setImageResource( R.drawable.navbar_icon_edit );
			ArtUtils.setDimmed( editButton, true );
			deleteButton.setEnabled( true );
			ArtUtils.setDimmed( deleteButton, true );
			playQueueButton.setEnabled( true );
			ArtUtils.setDimmed( playQueueButton, true );
		}
	}

	/**
	 * When this page is inactive or the player manager is not ready it reselects the tab instead
	 * of building rows.
	 */
	@Override
	public void onPlayQueueUpdated()
	{
		if( !isActive() || !PlayerManager.isReady() )
		{
			ViewHandlerProvider.reselectTab();
			return;
		}
		AppLog.logInfo( "Queue", "playQueueChanged()" );

		PlayQueue pq = getCurrentPlayQueue();
		if( pq != null )
		{
			int count = (int) pq.getNumEntries();
			boolean isActive = isPlayerActive();
			// For an active player a null entry means the queue is not fully loaded, so the
			// synchronous build may be abandoned for a fetch.
			if( isActive )
			{
				clearItems();
				boolean mustWait = false;
				for( int i = 0; i < count; i++ )
				{
					MediaEntry entry = pq.getEntryByIndex( i );
					if( entry == null )
					{
						mustWait = true;
						break;
					}

					addEntry( entry, i );
				}
				refreshUi();
				// A null entry aborts the synchronous build and the partly built rows are
				// discarded.
				if( mustWait )
				{
					clearItems();
					// Only one fetch is kept: an earlier task with a positive counter is cancelled
					// on the device, and it is deactivated in either case.
					if( pendingQueueTask != null )
					{
						int counter = pendingQueueTask.getCounter();
						if( counter > 0 )
							pq.cancel( counter );
						pendingQueueTask.deactivate();
					}
					pendingQueueTask = new GatedTask()
					{
						// Failure path: shows the error, forgets the task and leaves the list
						// empty; ignored once the page is inactive.
						@Override
						public void onMetadataReady( int code )
						{
							AppLog.logInfo( "Queue",
									String.format( Locale.US, "CODD Queue error: %d", code ) );
							if( !isActive() )
								return;
							ErrorController.showError( ErrorController.createError( code ) );
							pendingQueueTask = null;
							clearItems();
							refreshUi();
						}

						@Override
						public void execute()
						{
							AppLog.logInfo( "Queue", "CODD Queue complete" );
							if( !isActive() )
								return;
							pendingQueueTask = null;
							clearItems();
							int n = (int) pq.getNumEntries();
							for( int i = 0; i < n; i++ )
							{
								MediaEntry entry = pq.getEntryByIndex( i );
								addEntry( entry, i );
							}
							refreshUi();
							// Pairs with the CLOSE_DONE progress raised after the fetch starts.
							ProgressRequest.dismiss( ProgressRequest.CLOSE_DONE );
						}
					};
					// The return code doubles as the cancel counter; both cancel sites pass it
					// only when positive.
					int rc = pq.get( 0, 0, pendingQueueTask );
					pendingQueueTask.setCounter( rc );

					ProgressRequest.raise( new ProgressRequest( ProgressRequest.CLOSE_DONE ) );
					AppLog.logInfo( "Queue", String.format( Locale.US, "CODD Queue GET=%d", rc ) );
					if( !ErrorController.isSuccess( rc ) )
						ErrorController.showError( ErrorController.createError( rc ) );
					refreshUi();
				}
			}
			else
			{
				// Inactive player: entries are appended as read, without a null check.
				clearItems();
				for( int i = 0; i < count; i++ )
				{
					MediaEntry entry = pq.getEntryByIndex( i );
					addEntry( entry, i );
				}
				refreshUi();
			}
		}
	}

	/**
	 * updateSelection rereads the state from the player rather than using the argument.
	 */
	@Override
	public void onPlayerStateChanged( MediaPlayer.PlayerState state )
	{
		updateSelection();
		if( isActive() )
			getAdapter().notifyDataSetInvalidated();
	}

	@Override
	public void onVolumeChanged( int nLevel, int nMax, boolean bMute, boolean bVolumeFixed, int nVariableVolume )
	{
	}

	@Override
	public void onGroupUpdated( AiosDevice device, int flags, boolean newGroup, boolean isNowPlaying )
	{
	}

	/**
	 * Rebuilds from the queue, then moves the list to the last known playing index.
	 */
	@Override
	public void recycle()
	{
		super.recycle();
		onPlayQueueUpdated();
		getDragListView().setSelection( playingIndex );
	}

	/**
	 * The duration is unused; only the playing row is recomputed, and only while this page is
	 * active.
	 */
	@Override
	public void onNewEntry( MediaEntry item, long duration_msec )
	{
		if( !isActive() )
			return;
		updateSelection();
	}

	@Override
	public void onProgress( MediaEntry item, long elapsed_msec, long total_msec )
	{
	}

	@Override
	public void onStatusChanged( int status )
	{
	}

	@Override
	public void onRepeatModeChanged( PlayQueue.Mode mode )
	{
	}

	@Override
	public void onShuffleChanged( boolean flag )
	{
	}

	/**
	 * Slides the floating copy to the drop row's on-screen top while fading to half opacity, then
	 * commits in finishDrag when the animation ends; with the drop row off-screen it commits at
	 * once. For a target top of 300 and copy top of 420, delta is -120, a 120 px slide up.
	 */
	@Override
	public void onDragEnd()
	{
		if( dragView == null )
			return;
		PlaylistEntryItem item = (PlaylistEntryItem) dragView.getTag();
		int pos = item.getCount() - 1;

		View target = getDragListView().getChildAt( pos - getDragListView().getFirstVisiblePosition() );
		if( target == null )
		{
			finishDrag();
			return;
		}
		else
		{
			int delta = target.getTop() - dragView.getTop();
			AnimationSet anim = new AnimationSet( true );
			anim.setDuration( 250 );
			anim.setFillBefore( true );
			anim.setFillAfter( true );
			anim.setFillEnabled( true );
			anim.setRepeatCount( 0 );
			anim.setInterpolator( getContext(), android.R.anim.accelerate_interpolator );
			anim.addAnimation( new AlphaAnimation( (float) 1.0, (float) 0.5 ) );
			anim.addAnimation( new TranslateAnimation( 0, 0, 0, delta ) );
			anim.setAnimationListener( new Animation.AnimationListener()
			{

				@Override
				public void onAnimationEnd( Animation animation )
				{
					finishDrag();
				}

				@Override
				public void onAnimationRepeat( Animation animation )
				{
				}

				@Override
				public void onAnimationStart( Animation animation )
				{
				}
			} );
			dragView.startAnimation( anim );
		}
	}

	@Override
	public boolean isDragEnabled()
	{
		return editMode;
	}

	@Override
	public void setDragging( boolean drag )
	{
		gestureFrame.setInterceptDisabled( drag );
	}

	@Override
	public int getViewHeight()
	{
		return gestureFrame.getHeight();
	}

	/**
	 * Undoes bind: stops observing the player, leaves edit mode and drops all rows before the base
	 * recycle.
	 */
	@Override
	public void onRecycled()
	{
		PlayerController.removeObserver( this );
		editMode = false;
		getItems().clear();
		super.onRecycled();
	}

	/**
	 * The floating copy's height, or 0 when nothing is being dragged.
	 */
	@Override
	public int getEdgeSize()
	{
		int n = 0;
		if( dragView != null )
			n = dragView.getHeight();
		return n;
	}

	/**
	 * Scrolls a third of the dragged row's height per call over 50 ms, e.g. 30 px for a 90 px row;
	 * the sign of dir picks the direction and 0 does nothing. The step comes from dragView, so
	 * this expects a drag in progress.
	 */
	@Override
	public void onAutoScroll( int dir )
	{
		if( dir == 0 )
			return;
		AbsListView list = getDragListView();
		if( list != null )
		{
			int n = dragView.getHeight() / 3;
			list.smoothScrollBy( dir > 0 ? n : -n, 50 );
		}
	}

	/**
	 * Tear-down: cancels and deactivates any outstanding fetch, then detaches and clears the
	 * buttons and gesture frame before the base cancel.
	 */
	@Override
	public void onCancel()
	{
		if( pendingQueueTask != null )
		{
			int rc = pendingQueueTask.getCounter();
			if( rc > 0 )
			{
				PlayQueue pq = getCurrentPlayQueue();
				if( pq != null )
					pq.cancel( rc );
			}
			pendingQueueTask.deactivate();
		}
		deleteButton.setOnClickListener( null );
		deleteButton = null;
		editButton.setOnClickListener( null );
		editButton = null;
		playQueueButton.setOnClickListener( null );
		playQueueButton = null;
		gestureFrame = null;
		getDragListView().setOnCreateContextMenuListener( null );
		super.onCancel();
	}

	/**
	 * In edit mode a tap toggles the row's check, which deleteClickListener reads; otherwise the
	 * base class handles the tap.
	 */
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		if( editMode )
		{
			PlaylistEntryItem item = (PlaylistEntryItem) getAdapter().getItem( position );
			if( item != null )
			{
				item.toggleChecked();
			}
			getAdapter().notifyDataSetInvalidated();
			return;
		}
		super.onItemClick( parent, view, position, id );
	}

	/**
	 * Row action that makes its entry current on the device, using count minus one as the queue
	 * index (row 3 sets index 2). Playback state is reset first unless the row is already marked
	 * playing.
	 */
	private static class PlayTrackRunnable implements Runnable
	{
		private PlaylistEntryItem item;

		public PlayTrackRunnable( PlaylistEntryItem item )
		{
			this.item = item;
		}

		@Override
		public void run()
		{
			PlayerController pc = PlayerManager.getCurrentPlayer();
			if( pc != null )
			{
				if( !item.isPlaying() )
					pc.resetPlaybackState();
				PlayQueue pq = pc.getPlayQueue();
				if( pq != null )
				{
					int rc = pq.setCurrentIndex( item.getCount() - 1 );
					if( !ErrorController.isSuccess( rc ) )
						ErrorController.showError( ErrorController.createError( rc ) );
					else
						AnalyticsReporter.sendQueuePlayTrack();

					Analytics.report( ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
							new UiActionReport().setScreen( AnalyticsScreen.screenUIQueue ).setCategory( "HEOS Queue" )
									.setAction( "Play" ) );
				}
			}
		}
	}
}
