/*
 * Shows the rooms screen: one row per standalone player or group leader, built from PlayerManager,
 * with controls to select, rename, power, pause, expand zones, pinch to group or ungroup
 * everything, and long-press drag rooms onto each other. A touch goes from touchListener to the
 * scale detector or GestureListener; a long press creates a floating copy (startDragFromRoom or
 * startDragRoom), moves go to dragRoomTo or dragChildTo, and the release goes through dropRoom and
 * DropAnimationListener to groupRooms or a zone member removal. The drag fields (dragging,
 * draggedView, draggedRoom, dropTargetRoom, slaveDragging) are shared by all of these and are
 * reset together. Device events reach stateObserver, which rebuilds the list through reloadRooms
 * unless the static suppressUpdates flag is set while a ZoneGroupObserver waits for a zone
 * operation. Listeners registered in bind are removed again in onRecycled.
 */
package com.velrofen.heos.control.ui.rooms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.AvrZoneCapability;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.DeviceInfo;
import com.velrelor.aios.aci.ExternalDeviceCapability;
import com.velrelor.aios.aci.GroupObserver;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.NumFailedDeviceResult;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.Zone;
import com.velrelor.aios.aci.ZoneFactory;
import com.velrelor.aios.aci.ZoneObserver;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.control.ui.settings.GroupOptionsPage;
import com.velrofen.heos.control.ui.settings.GroupSurroundOptionsPage;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.surround.SurroundWizard;
import com.velrofen.heos.control.ui.settings.wizard.name.NameWizard;
import com.velrofen.heos.control.ui.settings.wizard.ts.TroubleshootDialogBuilder;
import com.velrofen.heos.control.ui.settings.wizard.ts.TroubleshootFlow;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.source.FeedbackSettings;
import app.source.MediaSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import app.albumart2.ArtUtils;
import app.pages.BasePage;
import app.setup.WizardManager;
import app.subwoofer.setup.SubwooferSetupFlow;
import app.settings.SpeakerGroupDescriber;
import app.user.UserManager;
import app.ui.item.ListItem;
import app.ui.item.RoomItem;

import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ButtonId;
import app.util.ContextRegistry;
import app.util.ChainRegistry;
import app.util.DisplayInfo;
import app.util.EnvironmentType;
import app.util.InterruptManager;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.TrackingEvent;
import app.util.UiLabel;
import app.util.UiThread;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.AvrZoneWrapper;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.ExternalDeviceWrapper;
import app.devices.HostProvider;
import app.devices.LowLatencyWrapper;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.BluetoothConfigWrapper;

import analytics.AnalyticsEvent;
import analytics.ControlEventReport;
import analytics.EventParam;
import analytics.GroupAction;
import analytics.GroupActionReport;
import analytics.RoomSelectedReport;
import analytics.AnalyticsScreen;
import analytics.UiActionReport;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import troubleshoot.DeviceErrorInfo;

import app.analytics.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import app.devices.SoundbarDevice;

/**
 * Acts as the row interceptor for every RoomItem (interceptView), listens for service, layout,
 * interrupt and user changes, and owns the drag-and-drop state of the list.
 */
public class RoomsView extends BaseDataView implements ListItem.ViewInterceptor,
                                                                        ServiceProvider.ServiceChangeListener,
                                                                        InteractiveLinearLayout.LayoutListener,
                                                                        InterruptManager.InterruptListener,
                                                                        UserManager.UserListener
{
    /**
     * Static, so every instance shares one detector; initViews replaces it and onCancel sets it to
     * null, which is why the touch handler reads it into a local and checks for null before use.
     */
    protected static   ScaleGestureDetector scaleDetector;
    /**
     * Static, so the badge availability value in refreshBadge is tracked once per process rather
     * than once per screen.
     */
    private static      boolean                       badgeReported;
    /**
     * Repeating timer that calls refreshBadge; refreshBadge replaces it when the badge state
     * changes, and it is cancelled when the badge is tapped and in onRecycled.
     */
    private             Timer                         badgeTimer;
    /**
     * Device event subscriber created in initViews and registered in bind; the events it receives
     * rebuild the whole list.
     */
    private             CapabilityProvider            stateObserver;
    /**
     * Pixel size for album art, read in bind and passed to ArtUtils.setArtwork for each row.
     */
    private             int                           albumArtSize;
    /**
     * Scroll container of the list; its scroll offset converts list coordinates into the frame
     * coordinates used by the floating row.
     */
    protected           GestureScrollView             scrollBox;
    /**
     * Overlay frame that holds the floating copy of a dragged row above the list.
     */
    protected           GestureFrame                  dragFrame;
    /**
     * Holds one child view per entry of roomItems, in the same order; animateSwap and the drag
     * code change both together to keep them in step.
     */
    protected           InteractiveLinearLayout       roomList;
    /**
     * Hint text, hidden while editing.
     */
    protected           AutoFitTextView               hintView;
    /**
     * Troubleshooting badge; refreshBadge sets its visibility and text, and tapping it starts the
     * troubleshooting flow.
     */
    protected           TextView                      lostLabel;
    protected           View                          headerView;
    /**
     * Caption button that exists only in DEV builds while a speaker group exists; null means it is
     * not shown.
     */
    private             View                          breakButton;
    protected           ImageView                     editButton;
    /**
     * Edit mode of this instance; editMode holds a static copy of it for isNotEditing.
     */
    protected           boolean                       editing;
    protected           GestureDetector               gestureDetector;

    /**
     * Auto-scroll timer that exists only while a drag is in progress; cancelGestureTimer stops it
     * and clears the field.
     */
    protected           Timer                         gestureTimer;
    /**
     * True from a long press until cancelDragState; while set, the touch handler consumes every
     * event itself.
     */
    protected           boolean                       dragging;
    /**
     * True between onScaleBegin and onScaleEnd; a pinch cancels any drag and blocks new long-press
     * drags.
     */
    protected           boolean                       scaling;
    /**
     * Set on each touch down and reset to zero when a drag or a pinch ends.
     */
    protected           long                          pressTime;
    /**
     * Floating copy of the dragged row inside dragFrame; null when nothing is dragged. dropRoom
     * and cancelGesture take it and set the field to null before animating, so a second drop or
     * cancel finds nothing to act on.
     */
    protected           View                          draggedView;
    /**
     * Separate RoomItem made for a group member dragged out of its group; null for a whole-room
     * drag. It enters roomItems only once the member leaves the group's row in dragChildTo or
     * onLayoutComplete.
     */
    protected           RoomItem                      draggedRoom;
    /**
     * Group row a member is being dragged from; its group index marks which member rows
     * interceptView hides while the member floats.
     */
    protected           RoomItem                      dropTargetRoom;
    /**
     * Layout params of the floating view, created when the drag starts and rewritten on every
     * move.
     */
    protected           FrameLayout.LayoutParams      dragLayoutParams;
    /**
     * Distance from the touched point to the top-left of the dragged row, so the floating copy
     * keeps the same grip under the finger; for member drags its y is replaced by half the
     * floating row height.
     */
    protected           Point                        dragOffset = new Point();
    /**
     * Width and height of the floating copy; used to find its centre, to clamp its position and to
     * size the auto-scroll step.
     */
    protected           Point                        dragSize = new Point();
    /**
     * True while a dragged member is still inside its group's row, so moves go to dragChildTo;
     * false once it has stepped out and moves go to dragRoomTo.
     */
    protected           boolean                       slaveDragging;
    /**
     * Default volume value read from the dragged member in dragChildTo and written back to that
     * player when the member returns to its group or the drag is undone.
     */
    protected           int                           lastSlavePosition;
    /**
     * Pixels the auto-scroll timer scrolls per tick: minus or plus 20% of the floating row height
     * near the top or bottom edge, zero elsewhere.
     */
    protected           int                           autoScrollDelta = 0;
    /**
     * Model of the list in display order. Only getActiveRoom copies it under its lock; the other
     * methods read and change it directly.
     */
    protected final     List<RoomItem> roomItems = new ArrayList<>();
    /**
     * Milliseconds after app start before the badge counts as stale; until then taps on it are
     * ignored and it shows the loading text.
     */
    private             long                          lostTimestamp;
    /**
     * Non-null from startPinchParty until the grouper reports completion; while set, further
     * pinches are ignored.
     */
    private             RoomGrouper pinchTask;
    /**
     * Set by the UngroupTask constructor and cleared at the end of its run; while set, pinches are
     * ignored.
     */
    private             UngroupTask                   ungroupTask;
    /**
     * Blocks row swaps: animateSwap sets it 180 ms ahead and dragRoomTo clears it once 500 ms more
     * have passed, so two swaps are at least about 680 ms apart.
     */
    protected           long                          swapStartTime;
    /**
     * Pending drop animation listener, kept so onRecycled can finish its work if the screen is
     * recycled mid-animation.
     */
    private             Animation.AnimationListener   dropAnimationListener;
    /**
     * True after recycle and false after refresh; the service listeners refresh rows only while it
     * is true.
     */
    private             boolean                       resumed;
    /**
     * Player id of the group leader a room was dropped on; when an ungroup chain ends,
     * ZoneGroupObserver reselects that player and resets the field to zero, which means none.
     */
    private             int                           dropLeaderId;
    /**
     * Static flag set while a ZoneGroupObserver exists for a pending zone operation, so
     * stateObserver skips rebuilding the list under it.
     */
    private             static boolean                suppressUpdates;

    /**
     * Static copy of editing, so the static isNotEditing can answer without an instance.
     */
    protected static    boolean                       editMode;

    public RoomsView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    /**
     * Installed on roomList in initViews. Each event goes first to the scale detector, then to the
     * drag logic if a drag is live, and otherwise to the tap and long-press detector.
     */
    protected View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        // The drag flags and auto-scroll timer are cleared before the drop, so no more scroll
        // ticks or moves reach the floating view while it animates to its target; draggedView is
        // still set at that point, so dropRoom can use it.
        private void finishDrag( Point point )
        {
            cancelDragState();
            dropRoom( point );
        }

        @Override
        public boolean onTouch( View view, MotionEvent event )
        {
            int action = event.getAction();
            final Point point = new Point( (int)event.getX(), (int)event.getY() );

            // Local copy because onCancel can set the static field to null between events.
            ScaleGestureDetector detector = scaleDetector;
            // The pinch detector sees every event, even during a drag, so it can raise scaling at
            // any time; in edit mode it is skipped, so pinches do nothing there.
            boolean scaleHandled = !editing && detector != null && detector.onTouchEvent( event );

            // A second finger turning the gesture into a pinch ends any drag: the floating row
            // fades out and the dragged room is put back in place.
            if( scaling )
            {
                if( dragging )
                {
                    AppLog.logInfo( "Room", "Scale is in  progress: cancel dragging" );
                    cancelGesture();
                    cancelDragState();
                }
                return scaleHandled;
            }

            if( dragging )
            {
                // Up, cancel or any other non-move action ends the drag at the last reported
                // position.
                if( action != MotionEvent.ACTION_MOVE )
                {
                    // The drop point is the floating row's top-left corner in list coordinates;
                    // dropRoom adds half the drag size to get its centre.
                    Point dropPoint = new Point( point.x - dragOffset.x, point.y - dragOffset.y );
                    AppLog.logInfo( "Room", String.format( Locale.getDefault(), "proceedToDrop" ) );
                    finishDrag( dropPoint );
                }
                else
                {
                    // Clamps the row's top so at least 20% of it stays inside the list. Example:
                    // row height 100 and list height 1000 give a top between -80 and 980.
                    int y = (int)Math.min( (int)Math.max( point.y - dragOffset.y, -dragSize.height * 0.8 ),
                            roomList.getHeight() - dragSize.height * 0.2 );
                    Point dragPoint = new Point( point.x - dragOffset.x, y );

                    // A member still inside its group row moves with dragChildTo; whole rooms and
                    // stepped-out members move with dragRoomTo.
                    if( !slaveDragging )
                    {
                        dragRoomTo( dragPoint );
                    }
                    else
                    {
                        dragChildTo( dragPoint );
                    }

                    // Auto-scroll while the finger is within the top or bottom tenth of the
                    // visible area; subtracting the scroll offset makes the touch y relative to
                    // the viewport. Example: a viewport 800 high and a row height of 100 scroll by
                    // -20 px per tick while the finger is in the top 80 px.
                    if( point.y - scrollBox.getScrollOffset() < scrollBox.getHeight() / 10 )
                    {
                        autoScrollDelta = (int)( -dragSize.height * 0.2F );
                    }
                    else if( point.y - scrollBox.getScrollOffset() > scrollBox.getHeight() - scrollBox.getHeight() / 10 )
                    {
                        autoScrollDelta = (int)( dragSize.height * 0.2F );
                    }
                    else
                    {
                        autoScrollDelta = 0;
                    }
                }
                // Every event is consumed while dragging so neither the scroll view nor the tap
                // detector acts on it.
                return true;
            }

            // No drag in progress: taps and long presses are recognised by GestureListener.
            return gestureDetector != null && gestureDetector.onTouchEvent( event );
        }
    };

    /**
     * Turns single taps into room selection and long presses into drags.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener
    {

        /**
         * Returning true on down lets the detector go on to report taps and long presses for this
         * gesture; the press time is recorded as well.
         */
        @Override
        public boolean onDown( MotionEvent event )
        {
            pressTime = SystemClock.elapsedRealtime();
            return true;
        }

        /**
         * A tap that is not inside any row (or is on a fading row) selects nothing and is not
         * consumed.
         */
        @Override
        public boolean onSingleTapUp( MotionEvent event )
        {
            final Point point = new Point( (int)event.getX(), (int)event.getY() );
            RoomItem item = findRoomAt( point );

            if( item == null )
            {
                return false;
            }

            selectRoom( item );
            return true;
        }

        @Override
        public void onLongPress( MotionEvent event )
        {
            // No drag starts while a pinch is in progress.
            if( scaling )
            {
                return;
            }

            beginRoomDrag( event );
        }

        /**
         * Starts a drag from the pressed row. On a group row, a press on one of its member rows
         * drags that member alone through startDragRoom and returns; in every other case the whole
         * row is dragged through startDragFromRoom. Nothing happens in edit mode or when no row is
         * under the press.
         */
        private void beginRoomDrag( MotionEvent event )
        {
            if( RoomsView.this.editing )
            {
                // Can not drag rooms in edit mode
                return;
            }

            RoomItem child;

            final Point point = new Point( (int)event.getX(), (int)event.getY() );

            child = findRoomAt( point );

            if( child == null )
            {
                return;
            }

            // Set before the timer and intercept changes so the touch handler treats the next
            // events as drag moves; disabling intercept keeps the scroll view and the frame from
            // taking those moves.
            dragging = true;

            scrollBox.setInterceptDisabled( true );
            dragFrame.setInterceptDisabled( dragging );

            // First tick after 500 ms, then every 100 ms. The timer runs off the UI thread, so the
            // scroll is posted to it; each tick reads autoScrollDelta, which the touch handler
            // updates on every move.
            gestureTimer = new Timer();
            gestureTimer.schedule( new TimerTask()
            {
                @Override
                public void run()
                {
                    if( autoScrollDelta != 0 )
                    {
                        post( new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if( scrollBox != null )
                                {
                                    scrollBox.scrollBy( 0, autoScrollDelta );
                                }
                            }
                        } );
                    }
                }

            }, 500, 100 );

            // Haptic feedback confirms that the drag has started.
            performHapticFeedback( HapticFeedbackConstants.LONG_PRESS );

            // Offset of the touch inside the pressed row, from the row's top-left corner.
            dragOffset.x = point.x - child.getRootView().getLeft();
            dragOffset.y = point.y - child.getRootView().getTop();

            // For a group row, find whether the press fell on one of the member rows shown under
            // the title.
            if( child.hasMultipleMembers() )
            {
                dropTargetRoom = child;

                try
                {
                    RoomItem.RoomHolder holder = (RoomItem.RoomHolder)child.getRootView().getTag( R.id.holder );
                    // The loop starts at child 1, so the first child of namesLayout never starts a
                    // member drag.
                    for( int i = 1; i < holder.namesLayout.getChildCount(); i++ )
                    {
                        View group = holder.namesLayout.getChildAt( i );
                        if( group != null )
                        {
                            final Point groupRect = getViewRect( group );
                            if( groupRect != null )
                            {
                                // Both sides are relative to namesLayout's top: dragOffset.y is
                                // measured from the row top, so subtracting namesLayout's top
                                // gives the press position inside namesLayout to compare with the
                                // child's vertical span.
                                if( dropTargetRoom != null &&
                                    (dragOffset.y - holder.namesLayout.getTop()) > groupRect.y && (dragOffset.y - holder.namesLayout.getTop()) < (groupRect.y + groupRect.height) )
                                {
                                    // We have touched a particular slave
                                    dropTargetRoom.setGroupIndex( i );
                                    // The refresh re-renders the group so interceptView hides the
                                    // member's rows while it floats.
                                    dropTargetRoom.refresh();

                                    // Member rows carry their PlayerController as tag;
                                    // interceptView and the add*Row helpers set it.
                                    final PlayerController player = (PlayerController)group.getTag();

                                    if( player != null )
                                    {
                                        if( child.getRootView() != null )
                                        {
                                            // A floating member row uses a fixed height from
                                            // resources and is centred vertically on the finger.
                                            dragSize.width = child.getRootView().getWidth();
                                            dragSize.height = getResources().getDimensionPixelSize( R.dimen.size_v_item_floating_room );
                                            dragOffset.y = dragSize.height / 2;
                                            final Point dragStart = new Point( point.x - dragOffset.x, point.y - dragOffset.y );

                                            startDragRoom( player, dragStart );
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch( Exception e)
                {
                    // Any exception while reading the member rows is printed and the press falls
                    // through to a whole-room drag.
                    e.printStackTrace();
                }
            }

            // Whole-room drag: the floating copy matches the row's size and keeps the finger's
            // offset.
            if( child.getRootView() != null )
            {
                dragSize.width = child.getRootView().getWidth();
                dragSize.height = child.getRootView().getHeight();

                final Point dragStart = new Point( point.x - dragOffset.x, point.y - dragOffset.y );
                startDragFromRoom( child, dragStart );
            }
        }

        @Override
        public boolean onFling( MotionEvent event, MotionEvent event2, float velocityX, float velocityY )
        {
            return super.onFling( event, event2, velocityX, velocityY );
        }

        /**
         * Returning false leaves scroll events unconsumed by this listener.
         */
        @Override
        public boolean onScroll( MotionEvent event1, MotionEvent event2, float distanceX, float distanceY )
        {
            return false;
        }
    }


    /**
     * Finds a room by the leader player id stored on it in reloadRooms; null if none matches.
     * Dialog actions use this because the list may have been rebuilt since the dialog opened.
     */
    private RoomItem findRoomByDeviceId( int deviceId )
    {
        RoomItem room;

        for( int index = 0; index < roomItems.size(); index++ )
        {
            room = roomItems.get( index );
            Integer id = (Integer)room.getValue( R.id.list_item_attachment_device_id );
            if( id != null && id == deviceId )
            {
                return room;
            }
        }

        return null;
    }

    /**
     * Returns the first room whose vertical span contains the point, or null; x is not checked, so
     * any point within a row's height band matches that row.
     */
    protected RoomItem findRoomAt( Point point )
    {
        for( RoomItem item : roomItems )
        {
            if( isPointInRoom( point, item ) )
            {
                return item;
            }
        }

        return null;
    }

    /**
     * Strict comparisons, so a point exactly on a row's top or bottom edge matches no room. A null
     * point matches none, which updateDropHighlight(null) relies on to clear all highlights.
     */
    protected boolean isPointInRoom( Point point, RoomItem room )
    {
        if( point == null || room.isFading() )
        {
            // Do not do any checks for fading rooms
            return false;
        }

        final Point rect = getRoomRect( room );
        return ( point.y > rect.y && point.y < (rect.y + rect.height) );
    }

    /**
     * Returns the first selected room, or null when none is selected. The list is copied under its
     * lock and scanned outside it.
     */
    public RoomItem getActiveRoom()
    {
        List<ListItem> roomsItemsCopy;

        synchronized( roomItems )
        {
            roomsItemsCopy = new ArrayList<>( roomItems );
        }

        for( ListItem item : roomsItemsCopy )
        {
            RoomItem roomItem = (RoomItem)item;
            if( roomItem.isSelected() )
            {
                return roomItem;
            }
        }

        return null;
    }


    /**
     * Handles a tap on a room. In edit mode it opens group options or the rename wizard, blocked
     * by a dialog for restricted groups; a sub device starts pairing or explains why it cannot;
     * any other device becomes the selected player.
     */
    private void selectRoom( RoomItem room )
    {
        final PlayerController player = room.getLeader();
        final ArrayList<Integer> deviceIds = room.getZoneIds();
        // The device of the room's first zone id decides the path; without a leader or a known
        // device the tap does nothing.
        final SoundbarDevice device = DeviceRegistry.getDevice( deviceIds.get(0).intValue() );

        if( player == null || device == null )
        {
            return;
        }

        final AiosDeviceWrapper aios = player.getGroupInfo();
        final String deviceName = device.getName();

        // Selection analytics and logging happen in every mode, before the branch below.
        AnalyticsReporter.sendRoomSelected( deviceName );
        Analytics.track( getContext(), AnalyticsEvent.ROOM_SELECTED, new RoomSelectedReport( deviceName ) );
        AppLog.logInfo( "Room", String.format( Locale.getDefault(), "Room selected for device: %s", deviceName ) );

        if( editing )
        {
            // A non-zero group id means a device in this group cannot be controlled (see
            // getGroupId), so editing is refused with a dialog.
            final int groupId = getGroupId( aios );
            if( groupId != 0 )
            {
                showEditRestriction( room, groupId );
                return;
            }

            // Zoned devices and stereo pairs inside a speaker group open GroupOptionsPage;
            // surround groups that are not zoned and GT_OTHER groups open
            // GroupSurroundOptionsPage; everything else gets the rename wizard.
            AiosDevice.GroupType type = aios != null ? aios.getGroupType() : AiosDevice.GroupType.GT_NONE;
            boolean isStereo = aios != null && aios.isZoned();
            boolean isZoned = aios != null && aios.isZoned();
            boolean isStereoPair = !isZoned && type == AiosDevice.GroupType.GT_STEREO_PAIR &&
                    aios != null && aios.isInSpeakerGroup();
            if( ( isZoned && isStereo ) || isStereoPair )
            {
                ViewHandlerProvider.pushView( new GroupOptionsPage( player ) );
            }
            else if( ( !isZoned && type == AiosDevice.GroupType.GT_SURROUND_GROUP ) ||
                    type == AiosDevice.GroupType.GT_OTHER )
            {
                ViewHandlerProvider.pushView( new GroupSurroundOptionsPage( player ) );
            }
            else
            {
                // Unzoned home-cinema, bar and AVR-type devices, and the two AVR model checks in
                // any zone state, get a 30-character name limit and the preset name list.
                boolean restrictEditing;
                restrictEditing = !isZoned && ( device.isHeosHomeCinema() || device.isHeoseBar() || device.isLsAvr() );
                restrictEditing = restrictEditing || device.isDenonAvr() || device.isMarantzAvr();

                NameWizard wizard = WizardManager.findOrCreate( NameWizard.class );
                final boolean finalRestrictEditing = restrictEditing;
                final boolean finalIsZoned = isZoned;
                // Anonymous step that overrides the wizard's defaults: group naming for zoned
                // devices, back allowed, not skippable.
                NameWizard.NameStep options = new NameWizard.NameStep( player.getPlayerId() )
                {
                    @Override
                    public boolean isGroupName()
                    {
                        return finalIsZoned;
                    }

                    @Override
                    public int getMaxLength()
                    {
                        if( finalRestrictEditing )
                        {
                            return 30;
                        }
                        else
                        {
                            return super.getMaxLength();
                        }
                    }

                    @Override
                    public boolean allowsBack()
                    {
                        return true;
                    }

                    @Override
                    public boolean isSkippable()
                    {
                        return false;
                    }
                };

                // Preset names are passed only for restricted devices; null leaves the wizard with
                // its own choice.
                wizard.start( options.withNames( restrictEditing ? NameWizard.DEFAULT_NAMES : null ) );
            }
        }
        else if( device.isHeosSub() )
        {
            // Pairing is possible: look for any known device whose model SubwooferSetupFlow
            // supports.
            if( device.canPairSubwoofer() )
            {
                // The visitor stops at the first supported model; as in updateBreakButton, the
                // result of forEachDevice is then used as the found flag.
                BasePage<SoundbarDevice> findSub = new BasePage<SoundbarDevice>()
                {
                    @Override
                    public void handle( SoundbarDevice dev )
                    {
                        if( SubwooferSetupFlow.isSupportedModel( dev.getDeviceModel() ) )
                        {
                            stop();
                        }
                    }
                };

                // Found: start the subwoofer setup flow for this sub. Not found: show a notice
                // that offers to add a device.
                if( DeviceRegistry.forEachDevice( findSub ) )
                {
                    SubwooferSetupFlow flow = WizardManager.findOrCreate( SubwooferSetupFlow.class );
                    flow.setSubDevice( player.getPlayerId() );
                }
                else
                {
                    Notice notice = new Notice( String.format( Locale.US, getResources().getString( R.string.subwoofer_pair_message_empty2 ), device.getName() ) );
                    notice.addAction( new AlertButton( getResources().getString( R.string.cancel ), null, AlertButton.ButtonType.NEGATIVE ) );
                    notice.addAction( new AlertButton( getResources().getString( R.string.add_device ), new AlertButton.ButtonListener()
                    {
                        @Override
                        public void onSelected()
                        {
                            super.onSelected();
                            WizardManager.showSelectModel();
                        }
                    }, AlertButton.ButtonType.POSITIVE ) );

                    ErrorController.show( notice );
                }
            }
            else
            {
                // Pairing is not allowed for this sub: show a not-supported dialog tied to the
                // device id.
                ErrorController.show(
                    new TroubleshootDialogBuilder()
                        .setTitle( ResourceHelper.getString( R.string.cloud_control_feature_not_supported_title ) )
                        .setMessage( String.format( Locale.getDefault(), getResources().getString( R.string.cloud_control_feature_not_supported_message_pairing ), device.getName() ))
                        .setSource( EventParam.CODD_RESTRICT_SUBWOOFER_PAIRING.getName() )
                        .setToken( device.getId() )
                        .build() );
            }
        }
        else
        {
            // This branch is reached only for devices that are not subs, so the first test is true
            // and the player is selected in every case.
            if ( !device.isHeosSub() || ( player.getDeviceModel() != ConfigDevice.DeviceModel.DEVICE_HEOS_SUB ) )
            {
                PlayerManager.selectPlayer( player.getPlayerId() );
            }
            // Rows are re-rendered so the new selection styling shows.
            refreshRooms();
        }
    }

    /**
     * Flips edit mode and updates everything tied to it: caption icon and id (the id is what
     * onRecycled removes), title, the pause button (removed while editing), screen analytics, row
     * rendering, the hint and the caption text style.
     */
    private void toggleEditMode()
    {
        editing = !editing;
        editMode = editing;
        editButton.setImageResource( editing ? R.drawable.navbar_icon_done : R.drawable.navbar_icon_edit );
        editButton.setId( editing ? R.id.caption_done : R.id.caption_edit );

        setTitle( getResources().getString( editing ? R.string.edit_rooms : R.string.rooms ) );

        if( editing )
        {
            removeCaptionButton( R.id.caption_pause );
        }
        else
        {
            addLeftIconButton( R.drawable.navbar_icon_pause_all, pauseAllListener, R.id.caption_pause, 0 );
        }

        if( editing )
        {
            AnalyticsReporter.sendScreenName( ScreenName.screenEditRooms );
            Analytics.trackScreen( AnalyticsScreen.screenEditRooms.getValue() );
        }

        refreshRooms();

        hintView.setVisibility( editing ? View.GONE : View.VISIBLE );

        TextViewCompat.setTextAppearance( getCaptionText(), editing ? R.style.TextStyle_Caption_Red : R.style.TextStyle_Caption );
    }


    /**
     * Pauses every room that has something now playing: stream media is stopped and other media
     * paused, and one transport analytics event is sent per affected room.
     */
    View.OnClickListener pauseAllListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            AnalyticsReporter.sendButtonTap( ButtonId.buttonPauseOnRoomsScreen );
            Analytics.track( ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION, new UiActionReport().setScreen( AnalyticsScreen.screenUIRooms ).setCategory( "Transport Controls" ).setAction( "Pause" ) );

            for( ListItem room : roomItems )
            {
                RoomItem roomItem = (RoomItem)room;
                PlayerController player = roomItem.getLeader();
                if( player != null )
                {
                    Media media = roomItem.getNowPlaying();
                    if( media != null )
                    {
                        if( media.isStream() )
                        {
                            player.stop();
                        }
                        else
                        {
                            player.pause();
                        }

                        String string = media.getOrigin();
                        String mediaAccess = ( player.supportsUPnP() ? EventParam.UPNP : EventParam.CLOUD ).getName();
                        ControlEventReport controlEventReport = new ControlEventReport( ControlEventReport.ControlAction.ControlPause.getLabel(), ControlEventReport.ControlLocation.LocationRooms.getLabel(), string, mediaAccess);

                        // The analytics user id is set only when one is stored.
                        if( !TextFormat.isEmpty( AppPreferences.getUserId() ) )
                        {
                            Analytics.setUserId( ContextRegistry.getApplicationContext(), AppPreferences.getUserId() );
                        }

                        Analytics.track( ContextRegistry.getApplicationContext(), AnalyticsEvent.TRANSPORT_TAP, controlEventReport );

                    }
                }
            }
        }
    };

    /**
     * Rebuilds roomItems and the list views from PlayerManager's players. Each leader or
     * standalone player becomes one row with its group's members added to it; players whose group
     * status is GS_MEMBER get no row of their own.
     */
    private void reloadRooms()
    {
        // The floating copy of a drag is removed since the rows are about to be replaced; the drag
        // fields stay set, so onLayoutComplete can re-adjust a live drag.
        dragFrame.removeView( draggedView );

        restoreDraggedRoom( null );
        // Detaches members from the old rooms before they are dropped.
        clearRooms();
        // Players already placed in a room; keeps every player in at most one room and is passed
        // to getSlaves.
        final Set<PlayerController> groupLeaders = new HashSet<>();

        PlayerManager.forEachPlayer( new BasePage<PlayerController>()
        {
            @Override
            public void handle( PlayerController item )
            {
                // Rooms are keyed on the player's leader, so several players sharing one leader
                // give one room.
                PlayerController player = item.getLeader();
                if( !groupLeaders.contains( player ) )
                {
                    groupLeaders.add( player );
                    AiosDeviceWrapper aiosDevice = player.getGroupInfo();
                    // A zoned player is treated as a leader and gets its members added.
                    boolean isLeader = aiosDevice != null && aiosDevice.isZoned();

                    // The leader was already recorded in groupLeaders, so a GS_MEMBER player stays
                    // skipped for the rest of the pass.
                    if( aiosDevice != null && aiosDevice.getGroupStatus( false ) == AiosDevice.GroupStatus.GS_MEMBER )
                    {
                        AppLog.logInfo( "Room", String.format( "Hide %s as it's group member.", item.toString() ) );
                        return;
                    }

                    AppLog.logInfo( "Room", String.format( "Add %s as %s", player.toString(), ( isLeader ? "Leader" : "Standalone" ) ) );
                    RoomItem room = new RoomItem( RoomsView.this, player);

                    if( isLeader )
                    {
                        List<PlayerController> slaves = player.getSlaves( groupLeaders );
                        for( PlayerController slave : slaves )
                        {
                            room.addMember( slave );
                            AppLog.logInfo( "Room", String.format( "Add %s as slave of %s.", slave.toString(), player.toString() ) );

                            // Members are marked as placed so they do not get rooms of their own
                            // later in the pass.
                            groupLeaders.add( slave );
                        }
                    }

                    // Stores the leader's id for findRoomByDeviceId.
                    room.putValue( R.id.list_item_attachment_device_id, player.getPlayerId() );
                    // The room holding the current player is the selected one (getActiveRoom, ungroup all).
                    room.setSelected2( room.isAnyPlaying() );

                    roomItems.add( room );
                }
            }
        } );

        // Sorted by sort index; see roomComparator.
        Collections.sort( roomItems, roomComparator );

        // Views are rebuilt in the sorted order before the badge refresh.
        rebuildRoomList();

        refreshBadge();
    }

    /**
     * Ascending order of getSortIndex. Equal indexes compare as 0 and Collections.sort is stable,
     * so such rooms keep the order PlayerManager gave them. Example: indexes 3, 1, 3 sort to 1, 3,
     * 3 with the two 3s in their original order.
     */
    private Comparator<ListItem> roomComparator =
            new Comparator<ListItem>()
            {
                @Override
                public int compare( ListItem item1, ListItem item2 )
                {
                    RoomItem room1 = (RoomItem)item1;
                    RoomItem room2 = (RoomItem)item2;

                    if( room1.getSortIndex() == room2.getSortIndex() )
                    {
                        return 0;
                    }

                    return ( room1.getSortIndex() > room2.getSortIndex() ) ? 1 : -1;
                }
            };

    /**
     * Replaces every child of roomList with the current row views, in roomItems order, and asks
     * for onLayoutComplete once layout finishes so a live drag can be re-aligned with the new
     * rows.
     */
    private void rebuildRoomList()
    {
        recycleView( roomList );
        roomList.removeAllViews();

        for( RoomItem item : roomItems )
        {
            View v = item.ensureView( true );

            roomList.addView( v );
        }

        roomList.setLayoutListener( this );
        roomList.invalidate();
    }


    /**
     * Decides whether a room may take part in a drag-group and, if not, why. Checks run in order
     * and the first hit wins: null item or leader (allowed), the streaming check in
     * isAirPlayActive, sub device, Bluetooth transmitting, TV input rules, then the device's
     * zoning capability.
     */
    public static RoomsView.DropRestriction getDropRestriction( RoomItem item )
    {
        if( item == null )
        {
            return DropRestriction.ALLOWED;
        }

        PlayerController player = item.getLeader();
        if( player == null )
        {
            return DropRestriction.ALLOWED;
        }

        int deviceId = player.getPlayerId();
        MediaPlayer.PlayerState state = player.getPlayerState();
        MediaEntry entry =  player.getCurrentEntry();

        if( isAirPlayActive( player ) )
        {
            return DropRestriction.NOT_ALLOWED_AIRPLAY;
        }

        SoundbarDevice deviceController = DeviceRegistry.getDevice( deviceId );
        if( deviceController != null )
        {
            if( deviceController.isHeosSub() )
            {
                return DropRestriction.NOT_ALLOWED_SUB;
            }

            BluetoothConfigWrapper bttxWrapper = deviceController.getBluetooth();
            if( bttxWrapper != null && bttxWrapper.isTransmitting() )
            {
                return DropRestriction.NOT_ALLOWED_BTTX;
            }

            // Only devices with a TV configuration get TV rules. Grouping is allowed when the
            // player is not PLAYING (PAUSED counts as stopped) or is not on the input kind that
            // this model family treats as TV; models outside the three listed families are not
            // restricted by input.
            if( deviceController.getTvConfig() != null )
            {
                MediaSource source = MediaSource.getSource( entry );
                boolean isStopped = ( state != MediaPlayer.PlayerState.PLAYING );

                boolean notMovingToGroup;
                if( deviceController.isDenonBar550() || deviceController.isDt3dMini() || deviceController.isDt3dWide() )
                {
                    notMovingToGroup = MediaSource.isTvInput( source );
                    notMovingToGroup = !notMovingToGroup;
                }
                else if( deviceController.isAvrModel() || deviceController.isMarantzAvp() )
                {
                    notMovingToGroup = MediaSource.isAuxLikeInput( source );
                    notMovingToGroup = !notMovingToGroup;
                }
                else if( deviceController.isHeoseBar() || deviceController.isHeosHomeCinema() )
                {
                    notMovingToGroup = MediaSource.isDigitalInput( source );
                    notMovingToGroup = !notMovingToGroup;
                }
                else
                {
                    // Other TV-capable models: not restricted by input.
                    notMovingToGroup = true;
                }

                boolean isGroupingAllowed = isStopped || notMovingToGroup;

                // Playing from a TV input: allowed only when the low-latency status is missing or
                // enabled.
                if( !isGroupingAllowed )
                {
                    LowLatencyWrapper status = deviceController.getLowLatency();
                    isGroupingAllowed = ( status == null || status.isLowLatencyEnabled() );
                    AppLog.logInfo( "Rooms", String.format( Locale.US, "{%s}.ZoningRestriction: TV Sound Grouping = %s", deviceController.toString(), isGroupingAllowed ? "On" : "Off" ) );
                }

                AppLog.logInfo( "Rooms", String.format( Locale.US, "{%s}.ZoningRestriction: TV: %s (state=%s, origin=%s) ",
                            deviceController.toString(),
                            isGroupingAllowed ? "Allow" : "Restrict",
                            state.name(),
                            source.name() ) );

                // Side effect: the room's selection flag is set to the result, so evaluating this
                // also changes which rooms render as selected, including when called from
                // updateDropHighlight.
                item.setSelected2( isGroupingAllowed );

                if( !isGroupingAllowed )
                {
                    return DropRestriction.NOT_ALLOWED_TV;
                }
            }
        }

        // Finally the device itself must allow zoning changes.
        AiosDeviceWrapper aiosDeviceWrapper = AiosDeviceManager.getDevice( deviceId );
        if( aiosDeviceWrapper != null )
        {
            if( !aiosDeviceWrapper.canChangeZoning() )
            {
                return DropRestriction.NOT_ALLOWED_MRM;
            }
        }

        return DropRestriction.ALLOWED;
    }

    /**
     * True when the player's source matches the one checked here and it is playing or paused,
     * except for a stereo-pair member. Example: paused and not in a speaker group gives true;
     * playing as GS_MEMBER of a GT_STEREO_PAIR gives false; stopped gives false. A null player
     * gives false.
     */
    public static boolean isAirPlayActive( PlayerController player )
    {
        boolean isPlaying = false;

        if( player != null )
        {
            final MediaPlayer.PlayerState state = player.getPlayerState();
            final MediaEntry entry = player.getCurrentEntry();
            final MediaSource source = MediaSource.getSource( entry );

            if( source == MediaSource.AIRPLAY )
            {
                isPlaying = ( state == MediaPlayer.PlayerState.PLAYING ) || ( state == MediaPlayer.PlayerState.PAUSED );

                if( isPlaying )
                {
                    AiosDeviceWrapper wrapper = AiosDeviceManager.getDevice( player.getPlayerId() );
                    final AiosDevice.GroupType groupType = wrapper != null ? wrapper.getGroupType() : AiosDevice.GroupType.GT_NONE;
                    final AiosDevice.GroupStatus status = wrapper != null ? wrapper.getGroupStatus( false ) : AiosDevice.GroupStatus.GS_NONE;

                    // Only the combination of stereo-pair type and member status clears the flag;
                    // with no wrapper both defaults keep it true.
                    isPlaying = ( groupType != AiosDevice.GroupType.GT_STEREO_PAIR ) || ( status != AiosDevice.GroupStatus.GS_MEMBER );
                }
            }
        }

        return isPlaying;
    }

    /**
     * Reasons a room cannot be grouped by drag or dialog; showRestrictionToast maps each to a
     * message.
     */
    public enum DropRestriction
    {
        ALLOWED,
        NOT_ALLOWED_TV,
        NOT_ALLOWED_AIRPLAY,
        NOT_ALLOWED_SUB,
        NOT_ALLOWED_BTTX,
        NOT_ALLOWED_MRM
    }

    /**
     * Non-production builds only: a double tap on the caption title opens a scrollable dialog
     * listing describe() for every player, with a Refresh button that rebuilds the list.
     */
    private void setupDoubleTapSnapshot()
    {
        headerView = getCaptionText();
        if( headerView == null || EnvironmentType.isProduction( AppPreferences.getBuildType() ) )
        {
            return;
        }

        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener()
        {
            // Returning true on down is needed for the detector to report the following double
            // tap.
            @Override
            public boolean onDown( MotionEvent e )
            {
                return true;
            }

            @Override
            public boolean onDoubleTap( MotionEvent e )
            {
                final ArrayList<String> list = new ArrayList<>();
                BasePage<PlayerController> snapshotPlayerInfo = new BasePage<PlayerController>()
                {
                    @Override
                    public void handle(PlayerController player)
                    {
                        String summary = player.describe();
                        list.add( summary );
                        AppLog.logInfo( "Rooms", summary );
                    }
                };

                PlayerManager.forEachPlayer( snapshotPlayerInfo );

                AlertDialog.Builder  builder = new AlertDialog.Builder( ContextRegistry.getCurrentContext() );
                builder.setTitle( "Speakers snapshot" );
                String s = "";
                for( String summary : list )
                {
                    // Each summary is followed by a blank line.
                    s = String.format( "%s%s\n\n", s, summary );
                }

                TextView textView = new TextView( getContext() );
                textView.setTextSize( 10 );
                textView.setBackgroundColor( getResources().getColor( R.color.defaultBackgroundColor ) );
                textView.setTextColor( getResources().getColor( R.color.defaultTextColor ) );
                textView.setText( s );
                textView.setPadding( 7, 7, 7, 7 );
                textView.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );

                ScrollView scrollView = new ScrollView( ContextRegistry.getCurrentContext() );
                scrollView.addView( textView );
                scrollView.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
                builder.setView( scrollView );

                builder.setPositiveButton( "Refresh", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick( DialogInterface dialogInterface, final int i )
                    {
                        reloadRooms();
                    }
                } );

                builder.setNegativeButton( ResourceHelper.getString( R.string.ok ), null );
                builder.show();
                return true;
            }

            @Override
            public boolean onDoubleTapEvent( MotionEvent e )
            {
                return true;
            }
        };

        final GestureDetector tapDetector = new GestureDetector( getContext(), simpleOnGestureListener );

        headerView.setOnTouchListener( new View.OnTouchListener()
        {
            @Override
            public boolean onTouch( View v, MotionEvent event )
            {
                return tapDetector.onTouchEvent( event );
            }
        } );
    }

    /**
     * Tells the user the group cannot be edited; the dialog's button listener toggles edit mode,
     * so from edit mode it leaves it. The deviceId argument is the restricting group id and
     * becomes the dialog token.
     */
    private void showEditRestriction( RoomItem item, int deviceId )
    {
        ErrorController.show( new TroubleshootDialogBuilder()
            .setTitle( ResourceHelper.getString( R.string.cloud_control_feature_not_supported_title ) )
            .setMessage( String.format( Locale.getDefault(), getResources().getString( R.string.cloud_control_feature_not_supported_message_editing ), item.getTitle() ))
            .setListener( new AlertButton.ButtonListener()
            {
                @Override
                public void onSelected()
                {
                    toggleEditMode();
                }
            } )
            .setSource( EventParam.CODD_RESTRICT_EDITING.getName() )
            .setToken( deviceId ).build() );
    }

    /**
     * Shows why a drop was refused. The TV message is the default, so NOT_ALLOWED_TV and ALLOWED
     * both use it. The restriction from isAirPlayActive with sayRestricted set shows a notice
     * dialog instead and returns without a toast.
     */
    public static void showRestrictionToast( DropRestriction restriction, boolean sayRestricted )
    {
        int messageId = R.string.allow_no_grouping_message_tv;
        if( restriction == DropRestriction.NOT_ALLOWED_AIRPLAY )
        {
            messageId = R.string.allow_no_grouping_message_airplay;
            if( sayRestricted )
            {
                ErrorController.show( new Notice( ResourceHelper.getString( R.string.allow_no_grouping_message_airplay ) ) );
                return;
            }
        }
        else if( restriction == DropRestriction.NOT_ALLOWED_SUB )
        {
            messageId = R.string.not_paired;
        }
        else if( restriction == DropRestriction.NOT_ALLOWED_BTTX )
        {
            messageId = R.string.allow_no_grouping_message_bttx;
        }
        else if( restriction == DropRestriction.NOT_ALLOWED_MRM )
        {
            messageId = R.string.grouping_alexa_not_allowed_mrm;
        }

        // Long toast centred on screen, built with the application context.
        Toast toast = Toast.makeText( ContextRegistry.getApplicationContext(), ResourceHelper.getString( messageId ), Toast.LENGTH_LONG );
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Read by stateObserver before each rebuild.
     */
    protected static boolean isUpdateSuppressed()
    {
        return suppressUpdates;
    }

    /**
     * An instance method that writes the static flag, so it affects every RoomsView.
     */
    protected void setSuppressed( boolean suppressed )
    {
        suppressUpdates = suppressed;
    }

    /**
     * True when the main zone (index 0) is inactive while zone 2 (index 1) or zone 3 (index 2) is
     * active; zone 3 is read only on three-zone devices. Example: main inactive and zone 2 active
     * gives true; main active gives false whatever the others are; no zone wrapper gives false.
     */
    private boolean isAvrInputInactive( int deviceId )
    {
        SoundbarDevice deviceController = DeviceRegistry.getDevice( deviceId );
        AvrZoneWrapper wrapper = deviceController != null ? deviceController.getAvrZone() : null;
        boolean result = false;
        if( wrapper != null )
        {
            final AvrZoneCapability.AvrZoneStatus mainZoneState = wrapper.getZoneStatus( 0 );
            final AvrZoneCapability.AvrZoneStatus zone2State = wrapper.getZoneStatus( 1 );
            AvrZoneCapability.AvrZoneStatus zone3State = AvrZoneCapability.AvrZoneStatus.AZS_UNKNOWN;
            if( wrapper.getNumZones() == 3 )
            {
                zone3State = wrapper.getZoneStatus( 2 );
            }

            if( mainZoneState == AvrZoneCapability.AvrZoneStatus.AZS_INACTIVE &&
                    ( zone2State == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE ||
                            zone3State == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE ))
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Static check for code without an instance; reflects the last instance that bound or toggled
     * edit mode.
     */
    protected static boolean isNotEditing()
    {
        return !editMode;
    }

    /**
     * DEV builds only: keeps a caption button present exactly while any device is in a speaker
     * group. The button ungroups every speaker group with an observer that ignores results, then
     * shows a toast. The same numeric id adds and removes the button. Called from bind and on each
     * GROUP_STATUS event.
     */
    private void updateBreakButton()
    {
        if( AppPreferences.getBuildType() == EnvironmentType.DEV )
        {
            // The visitor stops at the first grouped device and the result of forEachDevice is
            // used as the any-group flag.
            boolean hasGroups = AiosDeviceManager.forEachDevice( new BasePage<AiosDeviceWrapper>()
            {
                @Override
                public void handle( AiosDeviceWrapper wrapper )
                {
                    if( wrapper.isInSpeakerGroup() )
                    {
                        stop();
                    }
                }
            } );

            if( !hasGroups && breakButton != null )
            {
                breakButton = null;
                removeCaptionButton( 789012 );
            }
            else if( hasGroups && breakButton == null )
            {
                breakButton = addLeftIconButton( R.drawable.navbar_icon_x, new View.OnClickListener()
                {
                    @Override
                    public void onClick( View v )
                    {
                        AiosDeviceManager.forEachDevice( new BasePage<AiosDeviceWrapper>()
                        {
                            @Override
                            public void handle( AiosDeviceWrapper wrapper )
                            {
                                if( wrapper.isInSpeakerGroup() )
                                {
                                    wrapper.ungroup( new GroupObserver()
                                    {
                                        @Override
                                        public void onGroupChanged( int code )
                                        {
                                        }

                                        @Override
                                        public void onGroupUpdated()
                                        {
                                        }
                                    }, false );
                                }
                            }
                        } );

                        Toast toast = Toast.makeText( getContext(), "Breaking all groups", Toast.LENGTH_LONG );
                        toast.setGravity( Gravity.CENTER, 0, 0 );
                        toast.show();
                    }
                }, 789012, R.id.caption_pause );
            }
        }
    }


    /**
     * Called before bind: creates the gesture detectors, finds the views, wires the badge tap and
     * builds stateObserver.
     */
    @Override
    public void initViews( int resId )
    {
        super.initViews( resId );

        // Read once here; the badge compares app age against it.
        lostTimestamp = AppPreferences.getTroubleshootingTimeoutMs();
        gestureDetector = new GestureDetector( ContextRegistry.getApplicationContext(), new GestureListener() );
        scaleDetector = new ScaleGestureDetector( getContext(), new ScaleListener() );

        roomList = (InteractiveLinearLayout)findViewById( R.id.scroll );
        scrollBox = (GestureScrollView)findViewById( R.id.scroll_box );
        dragFrame = (GestureFrame)findViewById( R.id.frame );
        roomList.setOnTouchListener( touchListener );
        hintView = (AutoFitTextView)findViewById( R.id.hint );

        lostLabel = (TextView)findViewById( R.id.lost );
        lostLabel.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Taps within lostTimestamp ms of app start are ignored.
                long aliveTime = SystemClock.elapsedRealtime() - DeviceController.getAppStartTime();
                if( aliveTime < lostTimestamp )
                {
                    AppLog.logInfo( "Rooms", "TS label was pressed too early" );
                    return;
                }

                // Stops the badge refresh timer before the flow starts.
                if( badgeTimer != null )
                {
                    badgeTimer.cancel();
                }

                // Without a failed-device result nothing starts.
                final NumFailedDeviceResult result = DeviceController.getNumFailedDevices();
                if( result != null )
                {
                    // The current failed count is stored before the flow starts.
                    AppPreferences.setTroubleshootingNumber( result.getNumber() );

                    final String invokedBy = EventParam.TS_INVOKED_ROOMS.getName();
                    TroubleshootFlow flow = WizardManager.findOrCreate( TroubleshootFlow.class );

                    TroubleshootFlow.TroubleshootInfo info = new TroubleshootFlow.TroubleshootInfo()
                    {
                        @Override
                        public String getInvokedBy()
                        {
                            return invokedBy;
                        }

                        @Override
                        public int getNumber()
                        {
                            return result.getNumber();
                        }

                        @Override
                        public int getToken()
                        {
                            return result.getToken();
                        }

                        // Started from the rooms badge, so no single device, model or failure is named.
                        @Override
                        public String getDeviceName()
                        {
                            return null;
                        }

                        @Override
                        public String getFailureReason()
                        {
                            return null;
                        }

                        @Override
                        public String getDeviceModel()
                        {
                            return null;
                        }
                    };

                    flow.start( info );
                }
            }
        } );

        // Subscribes to the listed device events; handleEvent rebuilds the list for them.
        stateObserver = new CapabilityProvider()
        {
            @Override
            public boolean isEnabled()
            {
                // Only while the base provider is enabled and this view is active.
                return super.isEnabled() && RoomsView.this.isActive();
            }

            @Override
            public int getEventMask()
            {
                return EventType.PLAYER_ADD.getValue() |
                       EventType.PLAYER_REMOVE.getValue() |
                       EventType.GROUP_STATUS.getValue() |
                       EventType.ZONE_STATUS.getValue() |
                       EventType.ZONE_NAME.getValue() |
                       EventType.CONFIG_IN.getValue() |
                       EventType.NEUTRAL.getValue() |
                       EventType.NEW_CURRENT.getValue() |
                       EventType.AIOS_DISCOVERY_CHANGE.getValue() |
                       EventType.CONFIG_DISCOVERY_CHANGE.getValue() |
                       EventType.PLAYER_DISCOVERY_CHANGE.getValue();
            }

            @Override
            public int getPriority()
            {
                return 0;
            }

            @Override
            public String getName()
            {
                return "RoomsView";
            }

            @Override
            public boolean isUserSelectable()
            {
                return false;
            }

            @Override
            public void handleEvent( int deviceId, final EventType event )
            {
                // GROUP_STATUS updates the break button even while updates are suppressed.
                if( event == EventType.GROUP_STATUS )
                {
                    updateBreakButton();
                }

                // A zone operation is in progress: the list is left as is; ZoneGroupObserver sends
                // a NEUTRAL event once it ends.
                if( RoomsView.isUpdateSuppressed() )
                {
                    return;
                }

                AppLog.logInfo( "Room", String.format( Locale.US, "Update %s for ID:%d", event.name(), Integer.valueOf( deviceId ) ) );
                // Any other event, whatever its device id, rebuilds the whole list.
                reloadRooms();
            }

        };
    }

    /**
     * Attaches the screen: caption buttons, listeners, the initial list, the badge and the debug
     * gesture. Everything registered here is removed in onRecycled.
     */
    @Override
    public void bind( BrowseItem item )
    {
        super.bind( item );

        // The static copy is synced to this instance, since another instance may have changed it.
        editMode = editing;

        albumArtSize = ResourceHelper.getResources().getDimensionPixelSize( R.dimen.size_item_room_album_art );

        // No edit button in demo mode.
        if( !DeviceController.isDemoMode() )
        {
            editButton = addRightIconButton( editing ? R.drawable.navbar_icon_done : R.drawable.navbar_icon_edit, new View.OnClickListener()
                                             {
                                                 @Override
                                                 public void onClick( View v )
                                                 {
                                                    AnalyticsReporter.sendButtonTap( ButtonId.buttonEditOnRoomsScreen );
                                                    toggleEditMode();
                                                 }
                                             }, editing ? R.id.caption_done : R.id.caption_edit, 0 );
        }

        addLeftIconButton( R.drawable.navbar_icon_pause_all, pauseAllListener, R.id.caption_pause, 0 );
        updateBreakButton();

        ServiceProvider.addChangeListener( this );
        ServiceProvider.addSessionListener( playerListener );
        InterruptManager.addListener( this );

        HostProvider.registerHost( stateObserver ) ;

        AvrZoneWrapper.addListener( avrListener );

        // Builds the list; reloadRooms also refreshes the badge.
        reloadRooms();
        refreshBadge();
        setupDoubleTapSnapshot();

        AnalyticsReporter.sendScreenName( ScreenName.screenRooms );
        Analytics.trackScreen( AnalyticsScreen.screenRooms.getValue() );
    }

	/**
	 * Drops references to views and detectors; the static scale detector becomes null for every
	 * instance. roomList's touch listener is removed before the field is cleared.
	 */
	@Override
	public void onCancel()
	{
        clearRooms();

        dragFrame           = null;
        scrollBox           = null;
        roomList.setOnTouchListener( null );
        roomList            = null;
        cancelGestureTimer();
        draggedView         = null;
        dragLayoutParams    = null;
        hintView            = null;
        scaleDetector       = null;
        stateObserver       = null;

        super.onCancel();

	}

    /**
     * The list is rebuilt when the UI resumes.
     */
    @Override
    public void onInterrupt( InterruptManager.InterruptEvent event )
    {
        if( event == InterruptManager.InterruptEvent.UI_RESUME )
        {
            reloadRooms();
        }
    }

    /**
     * Runs after the list has been laid out following rebuildRoomList, and unregisters itself so
     * it runs once per rebuild. When the list was rebuilt during a drag, the floating row is
     * mapped onto the new rows: a member drag is reattached to its rebuilt group and continued as
     * a stepped-out row, and any other drag is cancelled.
     */
    @Override
    public void onLayoutComplete()
    {
        if( !isActive() )
        {
            return;
        }

        roomList.setLayoutListener( null );

        if( dragging && draggedView != null )
        {
            AppLog.logInfo( "Room", "Invalidate happened while dragging a room, have to re-adjust things" );

            Object tag = draggedView.getTag();
            if( tag instanceof RoomItem )
            {
                RoomItem room = (RoomItem)tag;
                List<Integer> deviceIds = room.getZoneIds();
                if( !deviceIds.isEmpty() )
                {
                    int deviceId = deviceIds.get( 0 );
                    // Centre of the floating row.
                    Point center = new Point( draggedView.getLeft() + dragSize.width / 2, draggedView.getTop() + dragSize.height / 2 );
                    RoomItem over = findRoomAt( center );

                    int position;
                    // Not over any row: count rows whose midline lies above the centre. Example:
                    // rows with midlines 50, 150 and 250 and a centre at y 200 give position 2.
                    if( over == null )
                    {
                        position = 0;
                        for( RoomItem item : roomItems )
                        {
                            Point rect = getRoomRect( item );
                            if( center.y < rect.y + rect.height / 2 )
                            {
                                break;
                            }
                            position++;
                        }
                    }
                    else
                    {
                        // Over a row: use that row's child index.
                        position = roomList.indexOfChild( over.getRootView() );
                    }

                    AppLog.logInfo( "Room", String.format( Locale.getDefault(), "afterInvalidate: dragging [%s] over [%s] Position(%d)",
                            room.getTitle(), over == null ? "null" : over.getTitle(), Integer.valueOf( position ) ) );

                    // A member drag needs its group found again among the rebuilt rooms.
                    if( draggedRoom != null && dropTargetRoom != null )
                    {
                        boolean found = false;

                        search:
                        for( RoomItem item : roomItems )
                        {
                            if( item.hasMultipleMembers() )
                            {
                                // slaveIndex counts the zone ids before the dragged one. Example:
                                // ids 10, 22, 35 with 22 dragged give index 1, which hides that
                                // member's rows.
                                int slaveIndex = 0;
                                for( Integer id : item.getZoneIds() )
                                {
                                    if( id.intValue() != deviceId )
                                    {
                                        slaveIndex++;
                                        continue;
                                    }

                                    dropTargetRoom = item;
                                    item.setGroupIndex( slaveIndex );
                                    dropTargetRoom.refresh();
                                    found = true;
                                    break search;
                                }
                            }
                        }

                        // The rebuilt groups no longer hold the member: the drag ends.
                        if( !found )
                        {
                            AppLog.logInfo( "Room", String.format( Locale.getDefault(), "afterInvalidate: group not found" ) );
                            cancelGesture();
                        }
                        else
                        {
                            // Found: a new placeholder room for the member is inserted at the
                            // computed position, becomes the floating view's tag and draggedRoom,
                            // and later moves go to dragRoomTo.
                            PlayerController player = PlayerManager.getPlayer( deviceId );
                            RoomItem slaveRoom = new RoomItem( this, player );
                            slaveRoom.setDragged( true );
                            roomItems.add( position, slaveRoom );
                            roomList.addView( slaveRoom.ensureView( true ), position );
                            draggedView.setTag( slaveRoom );
                            draggedRoom = slaveRoom;
                            slaveDragging = false;
                            AppLog.logInfo( "Room", String.format( Locale.getDefault(), "afterInvalidate: slave is outside group" ) );
                        }
                    }
                    else
                    {
                        // Whole-room drags are not re-matched after a rebuild and are cancelled.
                        cancelGesture();
                    }
                }
            }

            AppLog.logInfo( "Room", "re-adjust done" );
        }
    }

    /**
     * Receives the results of zone create, add, remove and disband calls. Creating it turns update
     * suppression on; it is turned off when an ungroup chain ends or an error is shown, and a
     * NEUTRAL event is then sent through stateObserver to rebuild the list. With a room list it
     * also drives the ungroup-all chain.
     */
    protected class ZoneGroupObserver implements ZoneObserver
    {
        private List<RoomItem>    zoneRooms;
        public ZoneGroupObserver()
        {
            RoomsView.this.setSuppressed( true );
        }

        /**
         * Chain constructor: the observer keeps the list and shrinks it as zones are disbanded.
         */
        public ZoneGroupObserver( List<RoomItem> chainedRooms )
        {
            zoneRooms = chainedRooms;
            RoomsView.this.setSuppressed( true );
        }


        /**
         * Disbands the next zone in the chain. After the last one it lifts suppression, closes the
         * progress dialog (CLOSE_DONE), reloads the list and reselects the leader that was the drop
         * target.
         */
        private void continueUngroup()
        {
            // More than one room left: drop the finished one and disband the next with this same
            // observer, so suppression stays on. Example: three rooms lead to two more disband
            // calls.
            if( zoneRooms != null && zoneRooms.size() > 1 )
            {
                zoneRooms.remove( 0 );
                ungroupChain( zoneRooms, this );
            }
            else
            {
                RoomsView.this.setSuppressed( false );

                ProgressRequest.dismiss( ProgressRequest.CLOSE_DONE );
                notifyStateChanged();

                // Reselects the leader a room was dropped on, if it is still in the list; the id
                // is cleared only when it matches.
                for( RoomItem room : roomItems )
                {
                    PlayerController player = room.getLeader();
                    if( player != null && dropLeaderId != 0 && player.getPlayerId() == dropLeaderId )
                    {
                        PlayerManager.selectPlayer( player.getPlayerId() );
                        dropLeaderId = 0;
                    }
                }
            }
        }

        /**
         * Failure with a return code: reported and shown as that code's notice.
         */
        @Override
        public void onVolumeChanged( int returnCode )
        {
            AnalyticsReporter.sendGroupFailed( returnCode );
            AnalyticsReporter.sendZoningFailed();
            showGroupError( ErrorController.noticeFor( returnCode ) );
        }

        /**
         * A disband succeeded: continue the chain or finish it.
         */
        @Override
        public void onDisbanded()
        {
            AnalyticsReporter.sendZoneUnlinkSucceeded();
            continueUngroup();
        }

        /**
         * Reported as a link failure and shown as a grouping error.
         */
        @Override
        public void onExecuted()
        {
            AnalyticsReporter.sendZoneLinkFailed();
            AnalyticsReporter.sendZoningLinkFailed();
            showGroupError(
                new Notice(
                    ResourceHelper.getString( R.string.error_controller_failed_to_group_title ),
                    ResourceHelper.getString( R.string.error_controller_failed_to_group_message )
                )
            );
        }

        /**
         * Reported as an unlink failure and shown as an ungroup error.
         */
        @Override
        public void onMinimised()
        {
            AnalyticsReporter.sendZoneUnlinkFailed();
            AnalyticsReporter.sendUngroupFailed();
            showGroupError(
                new Notice(
                    ResourceHelper.getString( R.string.error_controller_failed_to_group_title ),
                    ResourceHelper.getString( R.string.error_controller_failed_to_ungroup_message )
                )
            );
        }

        /**
         * Reported as a link success; continues as after a disband.
         */
        @Override
        public void onVolumeChangeStarted()
        {
            AnalyticsReporter.sendZoneLinkSucceeded();
            AnalyticsReporter.sendGroupSucceeded();
            continueUngroup();
        }

        /**
         * Reported as a created zone; continues as after a disband.
         */
        @Override
        public void onVolumeChangeEnded()
        {
            AnalyticsReporter.sendCreatedZone();
            continueUngroup();
        }

        /**
         * Ends suppression, shows the notice and requests a rebuild.
         */
        private void showGroupError( Notice notice )
        {
            AnalyticsReporter.sendGroupingMessageFailed();
            RoomsView.this.setSuppressed( false );
            ErrorController.show( notice );
            notifyStateChanged();
        }

        /**
         * Posted to the main thread; sends a NEUTRAL event with device id -1 through
         * stateObserver, which rebuilds the list if the view is still active.
         */
        private void notifyStateChanged()
        {
            UiThread.postOnMain( new Runnable()
            {
                @Override
                public void run()
                {
                    if( isActive() )
                    {
                        stateObserver.handleEvent( -1, EventType.NEUTRAL );
                    }
                }
            } );
        }
    }

    /**
     * Device visitor for getGroupId: records the id of a device that is related to the group and
     * not controllable, then stops; groupId stays 0 when no device matches.
     */
    private static class GroupMemberObserver extends BasePage<AiosDeviceWrapper>
    {
        private int groupId;
        private AiosDeviceWrapper memberGroup;
        private AiosDeviceWrapper leaderGroup;

        public GroupMemberObserver( AiosDeviceWrapper leaderGroup, AiosDeviceWrapper memberGroup )
        {
            this.memberGroup = memberGroup;
            this.leaderGroup = leaderGroup;
        }

        @Override
        public void handle( AiosDeviceWrapper wrapper )
        {
            AppLog.logInfo("CLOUD_SSSS", "OnItem: " + wrapper.getName() + "  :" + wrapper.isControllable() );
            AppLog.logInfo("CLOUD_SSSS", "isGroupMember:" + leaderGroup.isGroupMemberOf( wrapper ) );

            // Checks whether the leader-side wrapper is a group member of the visited device.
            if( leaderGroup.isGroupMemberOf( wrapper ) && !wrapper.isControllable() )
            {
                groupId = wrapper.getId();
                stop();
            }

            // Checks whether the visited device is contained in the member-side wrapper.
            if( memberGroup.containsDevice( wrapper ) && !wrapper.isControllable() )
            {
                groupId = wrapper.getId();
                stop();
            }
        }
    }


   /**
    * Returns the id of a non-controllable device that blocks changes to this device's group, or 0
    * when there is none (also for null). Checked in order: the device itself, then for grouped or
    * zoned devices its leader, its group, and finally a scan of all devices. Example: a
    * controllable device whose leader is not controllable returns the leader's id.
    */
   public static int getGroupId( AiosDeviceWrapper wrapper )
   {
       int result = 0;
       if( wrapper != null && !wrapper.isControllable() )
       {
           result = wrapper.getId();
       }

       if( wrapper != null && result == 0 )
       {
           AiosDevice.GroupStatus status = wrapper.getGroupStatus( false );
           if( wrapper.isZoned() || status == AiosDevice.GroupStatus.GS_LEADER || status == AiosDevice.GroupStatus.GS_MEMBER )
           {
               AiosDeviceWrapper leaderWrapper = wrapper.getLeaderOrSelf();
               AiosDeviceWrapper groupWrapper = wrapper.getGroupOrSelf();

               if( !leaderWrapper.isControllable() )
               {
                   result = leaderWrapper.getId();
               }
               else if( !groupWrapper.isControllable() )
               {
                   result = groupWrapper.getId();
               }

               if( result == 0 )
               {
                   // Constructor order is (leader-side, member-side), so the group wrapper goes
                   // first here.
                   GroupMemberObserver leaderObserver = new GroupMemberObserver( groupWrapper, leaderWrapper );
                   AiosDeviceManager.forEachDevice( leaderObserver );

                   result = leaderObserver.groupId;
               }
           }
       }

       return result;
   }

    /**
     * Number of speakers behind an id: a speaker-group leader or member gives the group's members
     * plus one (a pair with one member gives 2); a zoned device gives its zone's member count via
     * the leader; anything else, including an unknown id or a missing zone, gives 1.
     */
    public static int getZoneMemberCount( int id )
    {
        AiosDeviceWrapper wrapper = AiosDeviceManager.getDevice( id );

        if( wrapper != null )
        {
            AiosDevice.GroupStatus status = wrapper.getGroupStatus( false );
            if( status == AiosDevice.GroupStatus.GS_LEADER ||
                    status == AiosDevice.GroupStatus.GS_MEMBER )
            {
                wrapper = wrapper.getGroupOrSelf();

                return (wrapper.getMembers().size() + 1);
            }
            else if( wrapper.isZoned() )
            {
                wrapper = wrapper.getLeaderOrSelf();

                Zone zone = AiosDeviceManager.getZone( wrapper.getId() );
                if( zone != null )
                {
                    return zone.getNumMembers();
                }
            }
        }

        return 1;
    }

    /**
     * Before a pinch-to-group: if the active room's group is restricted, show a dialog and return
     * true to stop the pinch; false otherwise, and with no active room.
     */
    public boolean blockPinchToParty()
    {
        RoomItem selectedRoom = getActiveRoom();
        if( selectedRoom != null )
        {
            PlayerController player = selectedRoom.getLeader();
            AiosDeviceWrapper wrapper = AiosDeviceManager.getDevice( player.getPlayerId() );
            int groupId = getGroupId( wrapper );

            if( groupId != 0 )
            {
                ErrorController.show(
                        new TroubleshootDialogBuilder()
                                .setTitle( ResourceHelper.getString( R.string.cloud_control_feature_not_supported_title ) )
                                .setMessage( String.format( Locale.getDefault(), ResourceHelper.getString( R.string.cloud_control_feature_not_supported_message_pinch_to_party ), selectedRoom.getTitle() ) )
                                .setToken( groupId )
                                .setSource( EventParam.CODD_RESTRICT_PINCH_TO_PARTY.getName() )
                                .build() );
                return true;
            }
        }

        return false;
    }

    /**
     * Before ungroup-all: only an active room with more than one member is checked; returns true
     * when its group is restricted and the dialog was shown.
     */
    public boolean blockUngroupAll()
    {
        RoomItem selectedRoom = getActiveRoom();
        if( selectedRoom != null && selectedRoom.getMembers().size() > 1 )
        {
            // Check the group of the selected room. If it's of restricted type, bail
            PlayerController player = selectedRoom.getLeader();
            AiosDeviceWrapper wrapper = AiosDeviceManager.getDevice( player.getPlayerId() );

            int groupId = getGroupId( wrapper );
            if( groupId != 0 )
            {
                ErrorController.show(
                        new TroubleshootDialogBuilder()
                                .setTitle(ResourceHelper.getString(R.string.cloud_control_feature_not_supported_title))
                                .setMessage(String.format( Locale.getDefault(), getResources().getString(R.string.cloud_control_feature_not_supported_message_ungrouping), selectedRoom.getTitle()))
                                .setSource( EventParam.CODD_RESTRICT_UNGROUPING.getName() )
                                .setToken( groupId ).build()
                );

            }

            return ( groupId != 0 );
        }

        return false;
    }

    /**
     * Turns a finished pinch into group-all or ungroup-all; the scale events in between are only
     * logged.
     */
    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        protected float startSpan;

        @Override
        public boolean onScale( ScaleGestureDetector detector )
        {
            if( detector.getScaleFactor() > 1.0F )
            {
                AppLog.logInfo( "Room", "Zooming Out" );
            }
            else
            {
                AppLog.logInfo( "Room", "Zooming In" );
            }
            return true;
        }

        @Override
        public boolean onScaleBegin( ScaleGestureDetector detector )
        {
            // Setting this makes the touch handler cancel any drag on the next event.
            scaling = true;
            startSpan = detector.getCurrentSpan();
            AppLog.logInfo( "Room", String.format( "onScaleBegin.span = %.02f", startSpan ) );
            return true;
        }

        @Override
        public void onScaleEnd( ScaleGestureDetector detector )
        {
            super.onScaleEnd( detector );
            // Pinch state ends first, so every early return below still leaves scaling cleared and
            // interception restored.
            endScaleDrag();
            float current = detector.getCurrentSpan();
            float diff = startSpan - current;
            // Minimum span change is two density units in pixels. Example: density 3 gives 6 px,
            // so a span going from 300 to 296 (diff 4) is ignored.
            float threshold = DisplayInfo.getDensity() * 2.0F;

            AppLog.logInfo( "Room", String.format( "onScaleEnd.span = %02f diff = %.02f", current, diff ) );

            if( Math.abs( diff ) >= threshold )
            {
                AppLog.logInfo( "Room", "GestureDetected..." );
                // The span grew (fingers moved apart): ungroup.
                if( diff < 0 )
                {
                    AppLog.logInfo( "Room", "<<<--------- UNGROUP ROOMS --------->>>" );

                    if( RoomsView.this.ungroupTask != null )
                    {
                        // Ungrouping in progress...
                        return;
                    }

                    if( RoomsView.this.pinchTask != null )
                    {
                        // Grouping in progress...
                        return;
                    }

                    if( blockUngroupAll() )
                    {
                        return;
                    }

                    // The constructor records the task; run executes right away on this thread.
                    UngroupTask ungroupTask = new UngroupTask();
                    ungroupTask.run();
                }
                else if( diff > 0 )
                {
                    // The span shrank (fingers moved together): group all rooms, behind the same
                    // guards.
                    AppLog.logInfo( "Room", "--------->>> GROUP ROOMS <<<---------" );

                    if( RoomsView.this.ungroupTask != null )
                    {
                        // Ungrouping in progress...
                        return;
                    }

                    if( RoomsView.this.pinchTask != null )
                    {
                        // Grouping in progress...
                        return;
                    }

                    if( blockPinchToParty() )
                    {
                        return;
                    }

                    startGroupRooms();
                }
            }
        }
    }

    /**
     * Ungroups every selected room holding more than one member by disbanding their zones one
     * after another.
     */
    private class UngroupTask implements Runnable
    {
        public UngroupTask()
        {
            // Registering in the constructor blocks new pinches while run executes.
            ungroupTask = this;
        }

        @Override
        public void run()
        {
            AppLog.logInfo( "Room", "<<<--------- Start Ungrouping Rooms --------->>>" );

            List<RoomItem> zoneRooms = new ArrayList<>();
            for( ListItem li : roomItems )
            {
                RoomItem tempRoom = (RoomItem)li;
                if( tempRoom.hasMultipleMembers() && tempRoom.isSelected() )
                {
                    zoneRooms.add( tempRoom );
                }
            }

            // The progress dialog (CLOSE_DONE, 60 s timeout) is closed by ZoneGroupObserver when
            // the chain ends. It is also closed right away when there is nothing to ungroup.
            if( !zoneRooms.isEmpty() )
            {
                ProgressRequest config = new ProgressRequest( ProgressRequest.CLOSE_DONE )
                {
                    @Override
                    public String getMessage()
                    {
                        return ResourceHelper.getResources().getString( R.string.rooms_ungroup_message );
                    }

                    @Override
                    public long getTimeout()
                    {
                        return 60000L;
                    }
                };

                ProgressRequest.raise( config );
                ungroupChain( zoneRooms, null );

                AnalyticsReporter.sendRoomsSplayToUngroup();
                Analytics.track( getContext(), AnalyticsEvent.ROOMS_USER_ACTION, new GroupActionReport( GroupAction.Ungroup_All ) );
            }
            else
            {
                AppLog.logInfo( "Room", "<<<--------- No Rooms To Ungroup --------->>>" );
                ProgressRequest.dismiss( ProgressRequest.CLOSE_DONE );
            }

            // Cleared when run returns; the disband chain itself continues through
            // ZoneGroupObserver.
            ungroupTask = null;

            AppLog.logInfo( "Room", "<<<--------- Ungrouping Rooms Task Complete --------->>>" );
        }
    }

    /**
     * Pinch-to-group entry: for an AVR-type active device whose main zone is off while another
     * zone is on and whose input is digital, a warning with Continue comes first; otherwise
     * grouping starts at once. Nothing happens without an active room.
     */
    public void startGroupRooms()
    {
        RoomItem pinchStartRoom = getActiveRoom();
        if( pinchStartRoom != null )
        {
            PlayerController deviceRoom = pinchStartRoom.getLeader();
            SoundbarDevice deviceController = DeviceRegistry.getDevice( deviceRoom.getPlayerId() );
            boolean isAvrRoomWarningRequired = ( deviceController != null &&
                    ( deviceController.isDenonAvr() || deviceController.isMarantzAvr()) &&
                    isAvrInputInactive( deviceController.getId() ) &&
                    isSurroundCapable( deviceController.getId() ) );

            if( isAvrRoomWarningRequired )
            {
                AvrZoneWrapper avrZoneWrapper = deviceController != null ? deviceController.getAvrZone() : null;
                if( avrZoneWrapper != null )
                {
                    // Display a warning dialog.
                    String selectedRoomName = deviceRoom.getCurrentEntry().getTitle();
                    final AvrZoneCapability.AvrZoneStatus zone2State = avrZoneWrapper.getZoneStatus( 1 );
                    AvrZoneCapability.AvrZoneStatus zone3State = AvrZoneCapability.AvrZoneStatus.AZS_UNKNOWN;
                    if( avrZoneWrapper.getNumZones() == 3 )
                    {
                        zone3State = avrZoneWrapper.getZoneStatus( 2 );
                    }

                    // Index of the zone named in the warning: zone 2 (index 1) unless zone 2 is
                    // inactive and zone 3 is active, then index 2. Example: zone 2 inactive and
                    // zone 3 active give 2.
                    int activeZone;
                    if( zone2State == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE ||
                            zone3State != AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE )
                    {
                        activeZone = 1;
                    }
                    else
                    {
                        activeZone = 2;
                    }

                    String surroundGroupWarning = String.format( Locale.getDefault(),
                            getResources().getString( R.string.avr_input_mainzone_inactive_warning_4 ),
                        deviceController.getName(), selectedRoomName, avrZoneWrapper.getZoneName( 0 ), avrZoneWrapper.getZoneName( activeZone ) );

                    Notice notice = new Notice( surroundGroupWarning );
                    notice.addAction( new AlertButton( getResources().getString( R.string.cancel ), null, AlertButton.ButtonType.NEGATIVE ) );
                    notice.addAction( new AlertButton( getResources().getString( R.string.continu_e ), new AlertButton.ButtonListener()
                    {
                        @Override
                        public void onSelected()
                        {
                            startPinchParty();
                        }
                    }, AlertButton.ButtonType.POSITIVE ) );
                    ErrorController.show( notice );
                }
            }
            else
            {
                startPinchParty();
            }
        }
    }

    /**
     * True when the player's current source counts as a digital input; false for an unknown id.
     */
    protected boolean isSurroundCapable( int id )
    {
        PlayerController player = PlayerManager.getPlayer( id );
        if( player != null )
        {
            MediaSource source = MediaSource.getSource( player.getCurrentEntry() );
            return MediaSource.isDigitalInput( source );
        }

        return false;
    }

    /**
     * Runs a RoomGrouper over the current rooms; each zone operation gets a fresh
     * ZoneGroupObserver, and pinchTask guards against repeats until onGroupingComplete clears it.
     */
    public void startPinchParty()
    {
        RoomGrouper roomGrouper = new RoomGrouper( roomItems )
        {
            @Override
            public ZoneObserver getObserver()
            {
                return new ZoneGroupObserver();
            }

            @Override
            public void onGroupingComplete()
            {
                AnalyticsReporter.sendRoomsPinchToParty();
                Analytics.track( getContext(), AnalyticsEvent.ROOMS_USER_ACTION, new GroupActionReport( GroupAction.PinchToParty ) );
                pinchTask = null;
            }
        };

        pinchTask = roomGrouper;
        pinchTask.run();
    }

    /**
     * Mutable point that also serves as a rectangle: x and y are a position, width and height a
     * size. The centre fields only appear in toString.
     */
    private class Point
    {
        int x;
        int y;
        int width;
        int height;
        int centerX;
        int centerY;

        public Point( int x, int y )
        {
            this.x = x;
            this.y = y;
        }

        public Point()
        {
        }

        @Override
        public String toString()
        {
            return String.format( Locale.getDefault(), "Point{%d,%d,%d,%d,CX:%d,CY:%d}", x, y, width, height, centerX, centerY );
        }
    }


    /**
     * Row rectangle in roomList coordinates, without the scroll offset.
     */
    protected Point getRoomRect( RoomItem room )
    {
        return getViewRect( room.getRootView() );
    }

    /**
     * Position relative to the view's parent plus its current size.
     */
    protected Point getViewRect( View child )
    {
        Point point = new Point();
        point.x = child.getLeft();
        point.y = child.getTop();
        point.width = child.getWidth();
        point.height = child.getHeight();

        return point;
    }

    /**
     * Highlights the row under the point when it is not yet selected and dropping on it is
     * allowed, clears the highlight of every other selected row, and returns the index of the
     * matched row or -1. A null point matches nothing and so clears every highlight.
     */
    protected int updateDropHighlight( Point point )
    {
        int index = -1;

        for( RoomItem room : roomItems )
        {
            if( isPointInRoom( point, room ) )
            {
                if( !room.isSelected() && getDropRestriction( room ) == DropRestriction.ALLOWED )
                {
                    room.setSelected2( true );
                    room.refresh();
                }

                // continue skips the clearing step for the matched row.
                index = roomItems.indexOf( room );
                continue;
            }

            if( room.isSelected() )
            {
                room.setSelected2( false );
                room.refresh();
            }
        }

        return index;
    }

    /**
     * Re-renders every row without rebuilding roomItems.
     */
    protected void refreshRooms()
    {
        for( RoomItem room : roomItems )
        {
            room.refresh();
        }
    }

    /**
     * Detaches each room's members before the list is emptied.
     */
    private void clearRooms()
    {
        for( RoomItem room : roomItems )
        {
            room.clearGroup();
        }

        roomItems.clear();
    }

    /**
     * Starts dragging one group member: a new RoomItem for the member becomes draggedRoom and the
     * floating view's tag, but stays out of roomItems until dragChildTo moves it out of the group.
     * The floating row fades in over 250 ms.
     */
    protected void startDragRoom( PlayerController player, Point startPoint )
    {
        final RoomItem dragRoom = draggedRoom = new RoomItem( this, player );
        slaveDragging = true;

        draggedView = dragRoom.createView();

        if( draggedView == null )
        {
            return;
        }

        // As wide as the group row it came from.
        draggedView.setMinimumWidth( dropTargetRoom.getRootView().getWidth() );
        int padding = (int)ResourceHelper.getResources().getDimension( R.dimen.pad_item_room_root );
        draggedView.setPadding( padding, padding, padding, padding );

        draggedView.setTag( draggedRoom );

        dragLayoutParams = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        dragLayoutParams.gravity = ( Gravity.TOP | Gravity.LEFT );
        dragLayoutParams.leftMargin = startPoint.x;
        // Frame coordinates: list y minus the scroll offset.
        dragLayoutParams.topMargin = startPoint.y - scrollBox.getScrollOffset();

        draggedView.setLayoutParams( dragLayoutParams );
        dragFrame.addView( draggedView );
        draggedView.bringToFront();

        AnimationSet ans = new AnimationSet( true );
        ans.setDuration( 250 );
        ans.setFillBefore( true );
        ans.setFillAfter( true );
        ans.setFillEnabled( true );
        ans.setRepeatCount( 0 );
        ans.setInterpolator( getContext(), android.R.anim.accelerate_interpolator );
        ans.addAnimation( new AlphaAnimation( 0, 1 ) );

        draggedView.startAnimation( ans );
    }


    /**
     * Starts dragging a whole room; ignored while another floating view exists. The floating view
     * is tagged with the room itself, and once the fade-in ends the room is marked dragged so its
     * own row turns into an empty placeholder.
     */
    protected void startDragFromRoom( final RoomItem room, Point startPoint )
    {
        if( draggedView != null )
        {
            return;
        }

        draggedView = room.createView();

        if( draggedView == null )
        {
            return;
        }

        dragLayoutParams = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        dragLayoutParams.gravity = ( Gravity.TOP | Gravity.LEFT );
        dragLayoutParams.leftMargin = startPoint.x;
        dragLayoutParams.topMargin = startPoint.y - scrollBox.getScrollOffset();

        draggedView.setMinimumWidth( room.getRootView().getWidth() );
        draggedView.setLayoutParams( dragLayoutParams );

        int padding = (int)ResourceHelper.getResources().getDimension( R.dimen.pad_item_room_root );
        draggedView.setPadding( padding, padding, padding, padding );

        draggedView.setTag( room );

        dragFrame.addView( draggedView );

        draggedView.bringToFront();

        AnimationSet ans = new AnimationSet( true );
        ans.setDuration( 250 );
        ans.setFillBefore( true );
        ans.setFillAfter( true );
        ans.setFillEnabled( true );
        ans.setRepeatCount( 0 );
        ans.setInterpolator( getContext(), android.R.anim.accelerate_interpolator );
        ans.addAnimation( new AlphaAnimation( 0, 1 ) );

        ans.setAnimationListener( new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart( Animation animation )
            {
            }

            @Override
            public void onAnimationRepeat( Animation animation )
            {
            }

            @Override
            public void onAnimationEnd( Animation animation )
            {
                room.setDragged( true );
                room.refresh();
            }
        } );

        draggedView.startAnimation( ans );
    }

    /**
     * Moves room from to index newPos in the model and moves the neighbour's view into from's old
     * slot, sliding it there. Example: from at 2 and newPos 3 (moving down): delta is one row
     * height, the neighbour's view is removed and reinserted at index 2, so from's placeholder row
     * is now at index 3, and the neighbour animates from delta back to 0 over 180 ms.
     */
    protected void animateSwap( final RoomItem from, final int newPos )
    {
        AppLog.logInfo( "Room", String.format( "animate Swap [%s] -> %d", from.getTitle(), Integer.valueOf( newPos ) ) );

        if( roomItems == null )
        {
            return;
        }

        int index = -1;
        final RoomItem to = roomItems.get( newPos );
        if( to == null )
        {
            return;
        }

        int delta = to.getRootView().getTop() - from.getRootView().getTop();

        // Do the actual switch
        int originalIndex = roomItems.indexOf( from );
        roomItems.remove( from );
        roomItems.add( newPos, from );

        // The item now at from's old index becomes its neighbour.
        if( originalIndex < roomItems.size() && originalIndex >= 0 )
        {
            RoomItem successor = roomItems.get( originalIndex );
            from.setNeighbor( successor );
        }

        index = roomList.indexOfChild( from.getRootView() );
        roomList.removeView( to.getRootView() );
        roomList.addView( to.ensureView( true ), index );


        Animation ans = new TranslateAnimation( 0, 0, delta, 0 );
        ans.setDuration( 180 );
        ans.setFillBefore( true );
        ans.setFillAfter( true );
        ans.setFillEnabled( true );
        ans.setRepeatCount( 0 );
        ans.setInterpolator( getContext(), android.R.anim.accelerate_interpolator );
        ans.setAnimationListener( new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart( Animation animation )
            {

            }

            @Override
            public void onAnimationRepeat( Animation animation )
            {

            }

            @Override
            public void onAnimationEnd( Animation animation )
            {
                to.setSwapping( false );
                to.refresh();

                from.refresh();
            }
        } );

        // Blocks further swaps until dragRoomTo sees 500 ms past this time.
        swapStartTime = SystemClock.elapsedRealtime() + 180L;

        // The neighbour is flagged while it slides; the flag is cleared and both rows re-rendered
        // when the animation ends.
        to.setSwapping( true );
        to.getRootView().startAnimation( ans );
    }

    /**
     * Reset the structures and flags involved in dragging. Note that this does NOT reset the dragged view.
     */
    private void cancelDragState()
    {
        pressTime = 0;

        dragging = false;

        // Intercept is re-enabled only if no pinch is running.
        scrollBox.setInterceptDisabled( scaling );
        dragFrame.setInterceptDisabled( scaling );

        autoScrollDelta = 0;
        cancelGestureTimer();

        refreshRooms();
    }

    /**
     * Ends pinch state; touch interception by the scroll view and frame comes back unless a drag
     * is still running.
     */
    private void endScaleDrag()
    {
        pressTime = 0;

        scaling = false;

        scrollBox.setInterceptDisabled( dragging );
        dragFrame.setInterceptDisabled( dragging );
    }

    /**
     * Aborts a drag: clears highlights, fades the floating view out over 20 ms and removes it from
     * the frame on the main thread afterwards, and puts the dragged room back at once. With no
     * floating view only the highlights are cleared.
     */
    protected void cancelGesture()
    {
        updateDropHighlight( null );

        final View view = draggedView ;
        // Taken first so the drag logic sees no floating view while it fades.
        draggedView = null;

        if( view == null )
        {
            return;
        }

        AnimationSet ans = new AnimationSet( true );
        ans.setDuration( 20 );
        ans.setFillBefore( true );
        ans.setFillAfter( true );
        ans.setFillEnabled( true );
        ans.setRepeatCount( 0 );
        ans.setInterpolator( getContext(), android.R.anim.decelerate_interpolator );

        ans.addAnimation( new AlphaAnimation( 1, 0 ) );

        ans.setAnimationListener( new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart( Animation animation )
            {

            }

            @Override
            public void onAnimationRepeat( Animation animation )
            {

            }

            @Override
            public void onAnimationEnd( Animation animation )
            {
                UiThread.postOnMain( new Runnable()
                 {
                     @Override
                     public void run()
                     {
                         if( dragFrame != null )
                         {
                             dragFrame.removeView( view );
                         }
                     }
                 }
                );
            }
        } );

        view.startAnimation( ans );
        restoreDraggedRoom( view );
        AppLog.logInfo( "Room", String.format( Locale.getDefault(), "cancelGesture: start fade out animation" ) );
    }

    /**
     * Undoes a drag for the room tagged on the view: its row is shown again; a member placeholder
     * is detached, removed from the model and the list, and its default volume value restored; the
     * group's hidden member is shown again. A null view changes nothing.
     */
    protected void restoreDraggedRoom( View view )
    {
        if( view == null )
        {
            return;
        }

        RoomItem room = (RoomItem)view.getTag();
        room.setDragged( false );
        room.refresh();
        AppLog.logInfo( "Room", String.format( Locale.getDefault(), "cancelGesture: put dragged room back in place [%s]", room.getTitle() ) );

        if( draggedRoom != null )
        {
            draggedRoom.clearGroup();
            roomItems.remove( draggedRoom );
            roomList.removeView( draggedRoom.getRootView() );

            PlayerController player = draggedRoom.getLeader();
            if( player != null )
            {
                player.setDefaultVolume( lastSlavePosition );
            }
        }

        if( dropTargetRoom != null )
        {
            dropTargetRoom.resetGroupIndex();
        }

        draggedRoom     = null;
        dropTargetRoom  = null;
        slaveDragging   = false;
    }

    /**
     * Shows a not-supported dialog and returns true when the drop would change a group that holds
     * a non-controllable device (see getGroupId); dropRoom then stops. Returns false when neither
     * side is restricted or the drop leaves the restricted group as it was. The dialog's button
     * removes the floating view, clears the drag fields and rebuilds the list.
     */
    private boolean showGroupingRestriction( RoomItem dragRoom, RoomItem dropRoom, final View dragView )
    {
        AiosDeviceWrapper dragDevice = AiosDeviceManager.getDevice( dragRoom.getZoneIds().get( 0 ) );
        ArrayList<Integer> dropIds = dropRoom != null ? dropRoom.getZoneIds() : null;
        AiosDeviceWrapper dropDevice = dropIds != null ? AiosDeviceManager.getDevice( dropIds.get( 0 ).intValue() ) : null;

        int dragGroupId = getGroupId( dragDevice );
        int dropGroupId = getGroupId( dropDevice );

        // Neither side restricted: the drop goes on.
        if( dragGroupId == 0 && dropGroupId == 0 )
        {
            return false;
        }

        String name = ResourceHelper.getString( R.string.device_name_default );
        PlayerController dragPlayer = PlayerManager.getPlayer( dragGroupId );
        if( dragPlayer != null )
        {
            name = dragPlayer.getNameForOption( MediaPlayer.NameOption.NAME_DEVICE );
        }

        String dropName = ResourceHelper.getString( R.string.device_name_default );
        PlayerController dropPlayer = PlayerManager.getPlayer( dropGroupId );
        if( dropPlayer != null )
        {
            dropName = dropPlayer.getNameForOption( MediaPlayer.NameOption.NAME_DEVICE );
        }

        int dragCount = getZoneMemberCount( dragGroupId );
        int dropCount = getZoneMemberCount( dropGroupId );

        AppLog.logInfo( "Restrict_Group", "RestrictDrag ID:" + dragGroupId + "  Drag Room:" + dragRoom + "  Drag Zone Count:" + dragCount );
        AppLog.logInfo( "Restrict_Group", "RestrictDrop ID:" + dropGroupId + "  Drop Room:" + dropRoom + "  Drop Zone Count:" + dropCount );

        boolean grouping;
        // Same restricted group on both sides. Different rooms: a member placeholder that has a
        // row passes, otherwise it counts as grouping. Same room without a member drag: both
        // counts come from the same id, so they match and the drop goes on. A member dropped onto
        // its own row counts as ungrouping.
        if( dragGroupId == dropGroupId )
        {
            if( dragRoom != dropRoom )
            {
                if( draggedRoom != null && draggedRoom.getRootView() != null )
                {
                    return false;
                }
                grouping = true;
            }
            else if( draggedRoom == null || dropTargetRoom == null )
            {
                if( dragCount == dropCount )
                {
                    return false;
                }
                grouping = true;
            }
            else
            {
                grouping = false;
            }
        }
        else if( dropGroupId != 0 || dropRoom != null || dropCount != 1 )
        {
            // Different groups: a restricted drop side, any drop row, or a multi-speaker drop
            // count means grouping.
            grouping = true;
        }
        else
        {
            // Restricted drag side dropped on empty space: whole-room drags and a member dropped
            // straight back pass; otherwise grouping is chosen when the tagged room is not
            // draggedRoom, so a dragged-out member gets the ungrouping message.
            RoomItem tagRoom = (RoomItem)dragView.getTag();
            if( draggedRoom == null && dropTargetRoom == null )
            {
                return false;
            }

            if( dropTargetRoom == tagRoom && draggedRoom == null )
            {
                return false;
            }

            grouping = draggedRoom != tagRoom;
        }

        // Name in the message: the restricted drag player's device name, the drop player's name
        // when only the drop side is restricted, or a room title when either side holds several
        // speakers.
        boolean multipleMembers = dropCount > 1 || dragCount > 1;

        if( dragGroupId == 0 )
        {
            name = dropName;
        }

        if( multipleMembers )
        {
            name = dragGroupId != 0 ? dragRoom.getTitle() : dropRoom.getTitle();
        }

        String message;
        if( grouping )
        {
            message = String.format( Locale.getDefault(), getResources().getString( R.string.cloud_control_feature_not_supported_message_grouping ), name );
        }
        else
        {
            // The ungrouping message names the zone of the restricted group's leader when it is
            // known.
            AiosDeviceWrapper groupDevice = AiosDeviceManager.getDevice( dragGroupId );
            if( groupDevice != null )
            {
                Zone zone = AiosDeviceManager.getZone( groupDevice.getLeaderOrSelf().getId() );
                if( zone != null )
                {
                    name = zone.getName();
                }
            }

            message = String.format( Locale.getDefault(), getResources().getString( R.string.cloud_control_feature_not_supported_message_ungrouping ), name );
        }

        ErrorController.show( new TroubleshootDialogBuilder()
            .setTitle( ResourceHelper.getString( R.string.cloud_control_feature_not_supported_title ) )
            .setMessage( message )
            .setSource( ( grouping ? EventParam.CODD_RESTRICT_GROUPING : EventParam.CODD_RESTRICT_UNGROUPING ).getName() )
            .setListener( new AlertButton.ButtonListener()
            {
                @Override
                public void onSelected()
                {
                    if( dragFrame != null )
                    {
                        dragFrame.removeView( dragView );
                    }

                    if( dropTargetRoom != null )
                    {
                        dropTargetRoom.resetGroupIndex();
                        dropTargetRoom.refresh();
                    }

                    draggedRoom     = null;
                    dropTargetRoom  = null;
                    slaveDragging   = false;
                    recycleView( dragView );
                    reloadRooms();
                }
            } )
            .setToken( dragGroupId == 0 ? dropGroupId : dragGroupId )
            .build() );

        return true;
    }

    /**
     * Moves the floating copy of a whole room or stepped-out member, highlights the row under its
     * centre and swaps the dragged room with its neighbour once it has moved far enough. Stops the
     * drag if dragging was cleared meanwhile.
     */
    protected void dragRoomTo( Point point )
    {
        View view = draggedView;
        if( view == null )
        {
            return;
        }

        if( !dragging )
        {
            cancelGesture();
            cancelDragState();
            return;
        }

        RoomItem room = (RoomItem)view.getTag();
        if( room == null )
        {
            return;
        }

        Point center = new Point( point.x + dragSize.width / 2, point.y + dragSize.height / 2 );
        AppLog.logInfo( "Room", "Drag " + center.toString() );

        // Negative right and bottom margins offset the left margin and the height, so the
        // match-parent, wrap-content floating view keeps its full size when pushed past an edge.
        dragLayoutParams.leftMargin = point.x;
        dragLayoutParams.topMargin = point.y - scrollBox.getScrollOffset();
        dragLayoutParams.rightMargin = -point.x;
        dragLayoutParams.bottomMargin = -dragSize.height;
        draggedView.setLayoutParams( dragLayoutParams );

        updateDropHighlight( center );

        // Swaps are allowed again 500 ms after swapStartTime.
        if( SystemClock.elapsedRealtime() - swapStartTime > 500L )
        {
            swapStartTime = 0L;
        }

        if( swapStartTime == 0L )
        {
            Point rect = getRoomRect( room );
            // Direction comes from the centre against the midline of the dragged room's own
            // placeholder row.
            boolean below = center.y > rect.y + rect.height / 2;
            int target = roomItems.indexOf( room ) + ( below ? 1 : -1 );

            if( target >= 0 && target < roomItems.size() )
            {
                Point targetRect = getRoomRect( roomItems.get( target ) );

                // Swap once the dragged room has passed 60% of its neighbour
                boolean passed = below ? ( center.y - targetRect.y > targetRect.height * 0.6F )
                        : ( targetRect.y + targetRect.height - center.y > targetRect.height * 0.6F );

                // Example: a neighbour below at y 300 with height 100 and a centre at y 365 is 65
                // px in, more than 60, so the rows swap.
                if( passed )
                {
                    animateSwap( room, target );
                }
            }
        }
    }

    /**
     * Moves a floating member that is still inside its group row. When its centre leaves the row
     * vertically, the member's placeholder room is inserted above or below the group and the drag
     * continues as a room drag.
     */
    protected void dragChildTo( Point point )
    {
        if( draggedView == null )
        {
            return;
        }

        Point center = new Point( point.x + dragSize.width / 2, point.y + dragSize.height / 2 );
        AppLog.logInfo( "Room", "DragChild " + center.toString() );

        dragLayoutParams.leftMargin = point.x;
        dragLayoutParams.topMargin = point.y - scrollBox.getScrollOffset();
        dragLayoutParams.rightMargin = -point.x;
        dragLayoutParams.bottomMargin = -dragSize.height;
        draggedView.setLayoutParams( dragLayoutParams );

        Point groupRect = getRoomRect( dropTargetRoom );
        // Below means the centre is past the group row's midline.
        boolean below = center.y > groupRect.height / 2 + groupRect.y;

        if( center.y < groupRect.y || center.y > groupRect.y + groupRect.height )
        {
            // Insert just after the group when below, at its index when above, clamped to the list
            // bounds. Example: a group at index 2 left downward gives position 3.
            int position = roomItems.indexOf( dropTargetRoom ) + ( below ? 1 : 0 );
            if( position < 0 )
            {
                position = 0;
            }

            if( position >= roomItems.size() )
            {
                position = roomItems.size();
            }

            PlayerController leader = dropTargetRoom.getLeader();
            int leaderPosition = leader != null ? leader.getDefaultVolume() : -1;

            int slavePosition = -1;
            PlayerController slave = draggedRoom.getLeader();
            if( slave != null )
            {
                slavePosition = slave.getDefaultVolume();
            }

            lastSlavePosition = slavePosition;

            // The group becomes the neighbour when the member's default volume value is below the
            // leader's and it leaves downward, or above it and it leaves upward.
            if( ( slavePosition < leaderPosition && below ) || ( slavePosition > leaderPosition && !below ) )
            {
                draggedRoom.setNeighbor( dropTargetRoom );
            }

            // The placeholder enters the model and the list at the same index, and the next moves
            // go to dragRoomTo.
            draggedRoom.setDragged( true );
            roomItems.add( position, draggedRoom );
            roomList.addView( draggedRoom.ensureView( true ), position );
            slaveDragging = false;

            AppLog.logInfo( "Room", String.format( Locale.getDefault(), "DragChild: step outside of the group Position(%d)", Integer.valueOf( position ) ) );

            // Stepping out is reported here, not at drop.
            AnalyticsReporter.sendRoomsDragToUngroup();
            Analytics.track( getContext(), AnalyticsEvent.ROOMS_USER_ACTION, new GroupActionReport( GroupAction.DragToUngroup ) );
        }

        updateDropHighlight( center );
    }

    /**
     * Completes a drag at the given top-left point. Restricted-group drops stop at a dialog. When
     * the room lands on another room, drop restrictions, a surround-helper prompt or an AVR
     * warning may divert it: prompts group later through their buttons and set target to null
     * here. The floating view then animates to the target row or back to the room's own row, and
     * DropAnimationListener does the grouping or ungrouping.
     */
    protected void dropRoom( Point point )
    {
        final View view = draggedView;
        // Taken first so a second release finds nothing to drop.
        draggedView = null;

        if( view == null )
        {
            return;
        }

        Point center = new Point( point.x + dragSize.width / 2, point.y + dragSize.height / 2 );
        RoomItem room = (RoomItem)view.getTag();
        RoomItem target = findRoomAt( center );

        if( showGroupingRestriction( room, target, view ) )
        {
            return;
        }

        if( room != target )
        {
            // Models of both devices; DEVICE_UNKNOWN is used when a device is not found.
            ConfigDevice.DeviceModel targetModel = ConfigDevice.DeviceModel.DEVICE_UNKNOWN;
            ArrayList<Integer> deviceIds = room.getZoneIds();
            SoundbarDevice device = DeviceRegistry.getDevice( deviceIds.get( 0 ).intValue() );
            ConfigDevice.DeviceModel model = device != null ? device.getDeviceModel() : targetModel;

            ArrayList<Integer> targetIds = target != null ? target.getZoneIds() : null;
            SoundbarDevice targetDevice = targetIds != null ? DeviceRegistry.getDevice( targetIds.get( 0 ).intValue() ) : null;
            if( targetDevice != null )
            {
                targetModel = targetDevice.getDeviceModel();
            }

            final DropRestriction dragRestriction = getDropRestriction( room );
            final DropRestriction dropRestriction = getDropRestriction( target );

            // Surround offer: the target has a surround speaker configuration, the dragged model
            // passes the SurroundWizard model check, and the target is neither of the two excluded
            // models.
            boolean surroundDrop = targetDevice != null && targetDevice.getSurroundSpeaker() != null
                    && SurroundWizard.isHeosModel( model )
                    && targetModel != ConfigDevice.DeviceModel.DEVICE_DT_3DWIDE
                    && targetModel != ConfigDevice.DeviceModel.DEVICE_DT_3DMINI;

            // AVR-type target whose main zone is off while another zone is on and whose input is
            // digital.
            boolean avrWarning = targetDevice != null && ( targetDevice.isDenonAvr() || targetDevice.isMarantzAvr() )
                    && isAvrInputInactive( targetDevice.getId() ) && isSurroundCapable( targetDevice.getId() );

            boolean dialogShown;
            // The surround prompt also needs the helper preference on; the describer visits all
            // devices to learn whether the host already has surrounds.
            if( surroundDrop && AppPreferences.getShowRoomsSurroundHelper() )
            {
                AiosDeviceWrapper host = AiosDeviceManager.getDevice( targetDevice.getId() );
                SpeakerGroupDescriber check = new SpeakerGroupDescriber( host );
                AiosDeviceManager.forEachDevice( check );

                if( !check.getSurrounds() )
                {
                    AppLog.logInfo( "Room", "Drop Surround: Show dialog." );

                    final int dragId = deviceIds.get( 0 ).intValue();
                    final int dropId = targetIds.get( 0 ).intValue();
                    // An amp-model drag starts the wizard in mode 2, other models in mode 1.
                    final boolean isAmp = model == ConfigDevice.DeviceModel.DEVICE_HEOS_AMP;

                    String question = String.format( Locale.getDefault(),
                            getResources().getString( R.string.surround_rooms_question ), device.getName(),
                            targetDevice.getName() );

                    Notice notice = new Notice( question );
                    notice.addAction( new AlertButton( getResources().getString( R.string.surround_rooms_question_yes ), new AlertButton.ButtonListener()
                    {
                        @Override
                        public void onSelected()
                        {
                            super.onSelected();

                            // The drop side's restriction wins when set; only the restriction from
                            // isAirPlayActive stops the wizard.
                            DropRestriction restriction = dropRestriction != DropRestriction.ALLOWED ? dropRestriction : dragRestriction;

                            if( restriction != DropRestriction.NOT_ALLOWED_AIRPLAY )
                            {
                                AnalyticsReporter.sendSurroundGrouping( UiLabel.labelRoomsUseAsSurround );
                                SurroundWizard wizard = WizardManager.findOrCreate( SurroundWizard.class );
                                wizard.setDevice( dropId );
                                wizard.setMode( isAmp ? 2 : 1 );
                                wizard.setSpeakerSlot( dragId );
                                wizard.onModeSelected();
                            }
                            else
                            {
                                RoomsView.showRestrictionToast( restriction, false );
                            }
                        }
                    }, AlertButton.ButtonType.POSITIVE ) );

                    // No and Don't show again both group through ZoneDialogAction; the second also
                    // turns the helper off.
                    notice.addAction( new AlertButton( getResources().getString( R.string.surround_rooms_question_no ),
                            new ZoneDialogAction( new DropRestriction[]{ dragRestriction, dropRestriction }, new int[]{ dragId, dropId }, false ),
                            AlertButton.ButtonType.NEGATIVE ) );

                    notice.addAction( new AlertButton( getResources().getString( R.string.dont_show_again ),
                            new ZoneDialogAction( new DropRestriction[]{ dragRestriction, dropRestriction }, new int[]{ dragId, dropId }, true ),
                            AlertButton.ButtonType.NEUTRAL ) );

                    notice.setSecondaryAction( new ChainRegistry.ChainedRunnable()
                    {
                        @Override
                        public void run()
                        {
                            AnalyticsReporter.sendSurroundGrouping( UiLabel.labelRoomsDismissDialog );
                        }
                    } );

                    ErrorController.show( notice );
                    // The drop animation returns the row to its place; any grouping waits for a
                    // dialog button.
                    target = null;
                    dialogShown = true;
                }
                else
                {
                    AppLog.logInfo( "Room", "Drop Surround: No dialog: Host already has surrounds." );
                    dialogShown = false;
                }
            }
            else
            {
                // AVR warning: Continue turns the target's main zone on and then groups through
                // AvrDialogAction; Cancel does nothing.
                if( avrWarning )
                {
                    AvrZoneWrapper avrZoneWrapper = targetDevice != null ? targetDevice.getAvrZone() : null;
                    if( avrZoneWrapper != null )
                    {
                        PlayerController targetPlayer = PlayerManager.getPlayer( targetDevice.getId() );
                        String title = targetPlayer != null ? targetPlayer.getCurrentEntry().getTitle() : "";

                        AvrZoneCapability.AvrZoneStatus zone2State = avrZoneWrapper.getZoneStatus( 1 );
                        AvrZoneCapability.AvrZoneStatus zone3State = avrZoneWrapper.getNumZones() == 3 ? avrZoneWrapper.getZoneStatus( 2 )
                                : AvrZoneCapability.AvrZoneStatus.AZS_UNKNOWN;
                        // Zone named in the warning: index 2 only when zone 2 is inactive and zone
                        // 3 active, else 1.
                        int activeZone = zone2State != AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE
                                && zone3State == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE ? 2 : 1;

                        String warning = String.format( Locale.getDefault(),
                                getResources().getString( R.string.avr_input_mainzone_inactive_warning_3 ),
                                device.getName(), targetDevice.getName(), title, avrZoneWrapper.getZoneName( 0 ),
                                avrZoneWrapper.getZoneName( activeZone ) );

                        Notice notice = new Notice( warning );
                        notice.addAction( new AlertButton( getResources().getString( R.string.cancel ), null, AlertButton.ButtonType.NEGATIVE ) );
                        notice.addAction( new AlertButton( getResources().getString( R.string.continu_e ),
                                new AvrDialogAction( new DropRestriction[]{ dragRestriction, dropRestriction },
                                        new int[]{ device.getId(), targetDevice.getId() } ),
                                AlertButton.ButtonType.POSITIVE ) );
                        ErrorController.show( notice );
                    }

                    target = null;
                }

                // Left false after the AVR warning too, so a restriction toast below can still
                // appear.
                dialogShown = false;
            }

            if( !dialogShown )
            {
                // The drag side is checked first; a restricted room returns to its own row.
                if( dragRestriction != DropRestriction.ALLOWED )
                {
                    showRestrictionToast( dragRestriction, false );
                    target = null;
                }
                else if( dropRestriction != DropRestriction.ALLOWED )
                {
                    showRestrictionToast( dropRestriction, false );
                    target = null;
                }
            }
        }

        // Dropped on its own row: treated as no target.
        if( target == room )
        {
            target = null;
        }

        updateDropHighlight( null );

        AnimationSet ans = new AnimationSet( true );
        ans.setDuration( 250 );
        ans.setFillBefore( true );
        ans.setFillAfter( true );
        ans.setFillEnabled( true );
        ans.setRepeatCount( 0 );
        ans.setInterpolator( getContext(), android.R.anim.decelerate_interpolator );

        int deltaX;
        int deltaY;
        // Over a target: move toward it; a multi-member target keeps the vertical position (deltaY
        // 0). The floating view is in frame coordinates and rows in list coordinates, hence the
        // scroll offset.
        if( target != null )
        {
            deltaX = target.getRootView().getLeft() - view.getLeft();
            deltaY = !target.hasMultipleMembers() ? target.getRootView().getTop() - view.getTop() - scrollBox.getScrollOffset() : 0;
            AppLog.logInfo( "Room", String.format( "Prepare to DROP [%s] on [%s] @ %s", room.getTitle(), target.getTitle(), center.toString() ) );

            PlayerController leader = target.getLeader();
            if( leader != null )
            {
                // Remembered so ZoneGroupObserver can reselect this leader when an ungroup chain
                // ends.
                dropLeaderId = leader.getPlayerId();
            }

            AnalyticsReporter.sendRoomsDragToGroup();
            Analytics.track( getContext(), AnalyticsEvent.ROOMS_USER_ACTION, new GroupActionReport( GroupAction.DragToGroup ) );
        }
        else
        {
            // No target: slide back onto the room's own row.
            deltaX = room.getRootView().getLeft() - view.getLeft();
            deltaY = room.getRootView().getTop() - view.getTop() - scrollBox.getScrollOffset();
            AppLog.logInfo( "Room", String.format( "Prepare to DROP [%s] on itself @ %s", room.getTitle(), center.toString() ) );
        }

        // Kept in a field so onRecycled can complete the drop if the animation never ends.
        dropAnimationListener = new DropAnimationListener( view, target );
        ans.addAnimation( new TranslateAnimation( 0.0F, deltaX, 0.0F, deltaY ) );
        ans.setAnimationListener( dropAnimationListener );
        view.startAnimation( ans );
    }

	/**
	 * Undoes bind: removes caption buttons (with the id for the current mode, before editing is
	 * reset), listeners and registrations, clears rooms, completes a pending drop with a null
	 * animation, and stops the badge timer.
	 */
	@Override
	public void onRecycled()
	{
        removeCaptionButton( R.id.caption_pause );
        removeCaptionButton( editing ? R.id.caption_done : R.id.caption_edit );
        editButton = null;

        editing = false;
        if( headerView != null )
        {
            headerView.setOnTouchListener( null );
        }

        ServiceProvider.removeChangeListener( this );
        ServiceProvider.removeSessionListener( playerListener );
        InterruptManager.removeListener( this );

        HostProvider.unregisterHost( stateObserver );

        AvrZoneWrapper.removeListener( avrListener );
        // Also removes the user listener that refreshBadge may have added.
        UserManager.removeListener( this );

        super.onRecycled();
        clearRooms();

        if( dropAnimationListener != null )
        {
            dropAnimationListener.onAnimationEnd( null );
            dropAnimationListener = null;
        }

        if( badgeTimer != null )
        {
            badgeTimer.cancel();
        }
	    badgeTimer = null;
    }

	@Override
	public void refresh()
	{
        // Refresh marks the screen as not resumed; recycle sets it again.
        resumed = false;

		super.refresh();
	}

    /**
     * Renders one row for a RoomItem. Reads the device's zone and external-amp capabilities, then
     * sets click handling, backgrounds, art, title, play state text, the single-zone switch and,
     * for groups, zoned devices and external-amp setups, the member or zone rows below the title.
     * Other list items and rooms without a leader are returned untouched.
     */
    @Override
    public View interceptView( final ListItem item, View view )
    {
        if ( !( item instanceof RoomItem ) )
        {
            return view;
        }

        final RoomItem room = (RoomItem)item;
        final PlayerController player = room.getLeader();

        if( player == null )
        {
            return view;
        }

        final int deviceId = player.getPlayerId();

        // Rows are clickable only in edit mode, where a click opens editing for the room.
        view.setClickable( editing );

        if( editing )
        {
            view.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    if( editing )
                    {
                        selectRoom( room );
                    }
                }
            } );
        }

        RoomItem.RoomHolder tag = (RoomItem.RoomHolder)view.getTag( R.id.holder );

        MediaEntry entry = room.getNowPlaying();
        Media media = room.getMedia();
        boolean emptyRoom = entry == null;

        final boolean isGrouped = room.hasMultipleMembers();
        boolean isMultiZoneDevice = false;
        boolean isSingleZoneAv = false;
        int aios_zone_count = 0;
        boolean avrhasLocalZone = false;

        ExternalDeviceWrapper deviceWrapper = null;
        AvrZoneWrapper aiosZoneWrapper = null;

        ExternalDeviceCapability.ControlOption controlOption = ExternalDeviceCapability.ControlOption.ED_CONTROL_UNKNOWN;

        SoundbarDevice deviceController = DeviceRegistry.getDevice( deviceId );
        if( deviceController != null )
        {
            aiosZoneWrapper = deviceController.getAvrZone();
            if( aiosZoneWrapper != null )
            {
                aios_zone_count = aiosZoneWrapper.getNumZones();
                avrhasLocalZone = aiosZoneWrapper.hasMainZone();
            }

            deviceWrapper = deviceController.getExternalDevice();
            // The external-amp control option is read only for the two hi-fi model checks here.
            if( deviceWrapper != null )
            {
                if( deviceController.isMarantzHifi() || deviceController.isDenonHifi() )
                {
                    controlOption = deviceWrapper.getControlOption();
                }
            }
        }

        // Hi-fi devices never count as single- or multi-zone.
        boolean isHifi = ( deviceController != null ) && ( deviceController.isDenonHifi() || deviceController.isMarantzHifi() ||
            deviceController.isHifiAmp() );

        boolean isHifiExtAmp = ( controlOption == ExternalDeviceCapability.ControlOption.ED_CONTROL_HIFI_EXTERNAL ) ||
                ( controlOption == ExternalDeviceCapability.ControlOption.ED_CONTROL_CD_AND_HIFI_EXTERNAL );

        // Single-zone device: exactly one zone and no main zone, shown as one on/off switch. Any
        // other device with zones is multi-zone. Example: one zone with a main zone, or two or
        // three zones, give multi-zone.
        isSingleZoneAv = aios_zone_count == 1 && ( !isHifi ) && !avrhasLocalZone;

        if( aios_zone_count > 0 && ( !isHifi ) && ( !isSingleZoneAv ) )
        {
            isMultiZoneDevice = true;
        }

        final boolean expanded = room.isExpanded();
        boolean isSelected = room.isSelected();
        // Selection styling applies only outside edit mode.
        boolean selectionEffect = !editing && isSelected;
        // True for sub devices; such rows skip art and show a red not-paired line.
        final boolean isBttxDisconnected = ( deviceController != null ) && deviceController.isHeosSub();

        // Reset first; each branch below turns on only what it needs.
        tag.rightArrow.setVisibility( View.GONE );
        tag.collapseButton.setVisibility( View.GONE );
        tag.powerIcon.setVisibility( View.GONE );
        tag.roomButtonArea.setOnClickListener( null );

        // Placeholder for a room being dragged: empty background and invisible content so the row
        // keeps its height.
        if( room.isDragged() )
        {
            view.setBackgroundResource( room.isSelected() ? R.drawable.room_cell_empty_highlight : R.drawable.room_cell_empty );
            tag.albumArt.setVisibility( View.INVISIBLE );
            tag.titleView.setVisibility( View.INVISIBLE );
            tag.subInfoBox.setVisibility( View.INVISIBLE );
            tag.groupHintText.setVisibility( isGrouped ? View.INVISIBLE : View.GONE );
            tag.namesLayout.setVisibility( isGrouped ? View.INVISIBLE : View.GONE );
        }
        else
        {
            // Edit mode: an arrow, and a tap on the button area opens editing for the room.
            if( editing )
            {
                tag.rightArrow.setImageResource( R.drawable.cell_edit_arrow );
                tag.rightArrow.setVisibility( View.VISIBLE );
                tag.roomButtonArea.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick( View v )
                    {
                        selectRoom( room );
                    }
                } );
            }
            else if( isGrouped || isMultiZoneDevice || isHifiExtAmp )
            {
                // Expandable rows: the arrow shows the expanded state, and a tap flips the flag,
                // reports it and re-renders; nothing happens in demo mode.
                tag.collapseButton.setImageResource( expanded ? ( isSelected ? R.drawable.room_cell_expand_arrow_selected : R.drawable.room_cell_expand_arrow ) :
                    ( isSelected ? R.drawable.room_cell_contract_arrow_selected : R.drawable.room_cell_contract_arrow ) );
                tag.collapseButton.setVisibility( View.VISIBLE );
                tag.roomButtonArea.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick( View v )
                    {
                        if( DeviceController.isDemoMode() )
                        {
                            return;
                        }

                        room.setExpanded( !expanded );

                        // expanded holds the value from before the tap.
                        if( !expanded )
                        {
                            if( !isGrouped )
                            {
                                AnalyticsReporter.sendRoomsZonesCollapsed();
                                Analytics.track( getContext(), AnalyticsEvent.ROOMS_USER_ACTION, new GroupActionReport( GroupAction.CollapseZones ) );
                            }
                            else
                            {
                                AnalyticsReporter.sendRoomsGroupCollapsed();
                                Analytics.track( getContext(), AnalyticsEvent.ROOMS_USER_ACTION, new GroupActionReport( GroupAction.CollapseGroup ) );
                            }
                        }
                        else
                        {
                            if( !isGrouped )
                            {
                                AnalyticsReporter.sendRoomsZonesExpanded();
                                Analytics.track( getContext(), AnalyticsEvent.ROOMS_USER_ACTION, new GroupActionReport( GroupAction.ExpandZones ) );
                            }
                            else
                            {
                                AnalyticsReporter.sendRoomsGroupExpanded();
                                Analytics.track( getContext(), AnalyticsEvent.ROOMS_USER_ACTION, new GroupActionReport( GroupAction.ExpandGroup ) );
                            }
                        }

                        refreshRooms();
                    }
                } );
            }

            tag.titleView.setTextAppearance( getContext(), selectionEffect ? R.style.TextStyle_RoomTitle_Selected : R.style.TextStyle_RoomTitle );
            tag.infoText.setTextAppearance( getContext(), selectionEffect ? R.style.TextStyle_RoomInfo_Selected : R.style.TextStyle_RoomInfo );

            // Backgrounds: edit style, the floating copy's style when the holder is marked
            // inflated, or normal and tapped by selection.
            if( editing )
            {
                view.setBackgroundResource( R.drawable.room_item_background_edit );
            }
            else if( tag.inflated ) // Paint a transparent background for the item we're dragging
            {
                view.setBackgroundResource( R.drawable.cell_background_dragged );
            }
            else
            {
                view.setBackgroundResource( isSelected ? R.drawable.room_cell_tapped : R.drawable.room_cell_normal );
            }

            tag.albumArt.setVisibility( View.VISIBLE );

            // Art: an input icon when the source maps to one, else the room's art URI; without
            // one, a fetch is scheduled and the entry's own URI is shown meanwhile.
            if( !isBttxDisconnected )
            {
                MediaEntry mediaEntry = room.getArtEntry();
                int resId = ArtUtils.getInputIconForMode( MediaSource.getSource( mediaEntry ), deviceId );
                if( resId != 0 )
                {
                    tag.albumArt.setImageResource( resId );
                }
                else
                {
                    Uri uri = room.getArtUri();

                    if( uri == null )
                    {
                        room.scheduleArtFetch();
                        uri = MediaSource.getUri( mediaEntry );
                    }

                    ArtUtils.setArtwork( tag.albumArt, albumArtSize, uri );
                }
            }

            // Add rounded corners
            if( tag.albumArt != null && tag.albumArt.getVisibility() == View.VISIBLE )
            {
                // Corner radius follows the source of the globally current player, not this
                // room's: square corners for one source, rounded for all others.
                MediaEntry currentEntry = null;
                PlayerController controller = PlayerManager.getCurrentPlayer();
                if( controller != null )
                {
                    currentEntry = controller.getCurrentEntry();
                }

                if( currentEntry != null && MediaSource.getSource( currentEntry ) == MediaSource.SPOTIFY )
                {
                    tag.albumArt.setCornerRadius( 0.0f );
                }
                else
                {
                    tag.albumArt.setCornerRadius( getResources().getDimension(R.dimen.albumart_corner_radius ) );
                }
            }

            tag.titleView.setVisibility( View.VISIBLE );

            // The floating copy shows the device name; list rows show the room title.
            if( tag.inflated )
            {
                tag.titleView.setText( player.getNameForOption( MediaPlayer.NameOption.NAME_DEVICE ) );
            }
            else
            {
                tag.titleView.setText( room.getTitle() );
            }

            // The group hint shows for grouped rooms when collapsed or while editing.
            tag.groupHintText.setVisibility( isGrouped && ( !expanded || editing ) ? View.VISIBLE : View.GONE );

            // The state line shows when something is loaded, and for sub devices.
            tag.subInfoBox.setVisibility( !emptyRoom || isBttxDisconnected ? View.VISIBLE : View.GONE );

            if( !emptyRoom || isBttxDisconnected )
            {
                if( !isBttxDisconnected )
                {
                    int icon;

                    // Icon by play state: playing, paused, and anything else as stopped.
                    switch( player.getPlayerState() )
                    {
                        case PLAYING:
                            icon = selectionEffect ? R.drawable.room_cell_playing_selected : R.drawable.room_cell_playing;
                            break;

                        case PAUSED:
                            icon = selectionEffect ? R.drawable.room_cell_paused_selected : R.drawable.room_cell_paused;
                            break;

                        default:
                            icon = selectionEffect ? R.drawable.room_cell_stopped_selected : R.drawable.room_cell_stopped;
                            break;
                    }

                    tag.stateIcon.setImageResource( icon );
                }

                if( !isBttxDisconnected )
                {
                    tag.infoText.setText( describeMedia( entry, media ) );
                }
                else
                {
                    tag.stateIcon.setVisibility( View.GONE );
                    tag.infoText.setText( getResources().getString( R.string.not_paired ) );
                    tag.infoText.setTextColor( getResources().getColor( R.color.red ) );
                }

            }

            // Ungrouped single-zone device: the switch turns zone 0 on or off; hidden in edit
            // mode.
            if( isSingleZoneAv && !isGrouped )
            {
                tag.singleZoneSwitch.setVisibility( editing ? View.GONE : View.VISIBLE );
                if( !editing )
                {
                    final AvrZoneWrapper avrZoneWrapper = aiosZoneWrapper;

                    AvrZoneCapability.AvrZoneStatus zone1Status = aiosZoneWrapper.getZoneStatus( 0 );
                    tag.singleZoneSwitch.setChecked( zone1Status == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE );

                    // The new status is the opposite of the state at render time, whatever
                    // isChecked says; a successful change re-renders.
                    final AvrZoneCapability.AvrZoneStatus altStatus = ( zone1Status == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE ? AvrZoneCapability.AvrZoneStatus.AZS_INACTIVE :
                        AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE );

                    tag.singleZoneSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
                    {
                        @Override
                        public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
                        {
                            int result = avrZoneWrapper.setZoneStatus( 0, altStatus );
                            if( !ErrorController.isSuccess( result ) )
                            {
                                ErrorController.show( ErrorController.noticeFor( result ) );
                            }
                            else
                            {
                                refreshRooms();
                            }
                        }
                    } );
                }
            }

            // No member rows: the whole button area toggles power.
            if( !(isGrouped || isMultiZoneDevice || isHifiExtAmp ) )
            {
                tag.namesLayout.setVisibility( View.GONE );
                bindPowerButton( tag.powerIcon, tag.roomButtonArea, player );
            }
            else
            {
                // Expanded and not editing hides the names; otherwise they are rebuilt from
                // scratch.
                if( expanded && !editing )
                {
                    tag.namesLayout.setVisibility( View.GONE );
                }
                else
                {
                    tag.groupHintText.setTextColor( ResourceHelper.getColor( R.color.defaultSubTextColor ) );
                    tag.namesLayout.removeAllViews();

                    // Rows per member, chosen by its capabilities: an external-amp row, a
                    // multi-zone header plus zone rows, a single-zone switch row, or a generic
                    // name row.
                    if( isGrouped )
                    {
                        int index = 0;

                        int margin_h = getResources().getDimensionPixelSize( R.dimen.pad_h_room_member );
                        int margin_v = getResources().getDimensionPixelSize(R.dimen.pad_v_room_member);
                        int member_bottom_margin = getResources().getDimensionPixelSize(R.dimen.mar_b_room_member_name_root);

                        for( PlayerController slave : room.getMembers() )
                        {
                            AiosDeviceWrapper aios = AiosDeviceManager.getDevice( slave.getPlayerId() );
                            int zoneCt = 0;

                            boolean deviceAvrHasLocalZone = false;
                            AvrZoneWrapper avrZoneWrapper = null;
                            controlOption = ExternalDeviceCapability.ControlOption.ED_CONTROL_UNKNOWN;

                            SoundbarDevice controller = DeviceRegistry.getDevice( slave.getPlayerId() );
                            if( controller != null )
                            {
                                avrZoneWrapper = controller.getAvrZone();

                                if( avrZoneWrapper != null )
                                {
                                    zoneCt = avrZoneWrapper.getNumZones();
                                    deviceAvrHasLocalZone = avrZoneWrapper.hasMainZone();
                                }

                                deviceWrapper = controller.getExternalDevice();
                                if( deviceWrapper != null && ( controller.isMarantzHifi() || controller.isDenonHifi() || controller.isHifiAmp()))
                                {
                                    controlOption = deviceWrapper.getControlOption();
                                }
                            }

                            boolean shouldAddExtRow = ( controlOption == ExternalDeviceCapability.ControlOption.ED_CONTROL_HIFI_EXTERNAL ) ||
                                    ( controlOption == ExternalDeviceCapability.ControlOption.ED_CONTROL_CD_AND_HIFI_EXTERNAL );

                            if( shouldAddExtRow )
                            {
                                addHifiExtRow( slave.getPlayerId(), tag.namesLayout, isSelected, selectionEffect );
                            }
                            else if( zoneCt > 0 )
                            {
                                // Multi-zone or with a main zone: a header row plus one row per
                                // zone unless minimised.
                                if( zoneCt != 1 || deviceAvrHasLocalZone )
                                {
                                    addMemberRow( avrZoneWrapper, slave.getDeviceName(), tag.namesLayout, isSelected, selectionEffect );

                                    boolean minimised = avrZoneWrapper.isMinimised();
                                    if( !minimised )
                                    {
                                        addZoneRows( avrZoneWrapper, tag.namesLayout, zoneCt, isSelected, selectionEffect, 3, isGrouped );
                                    }

                                    // The member being dragged out has all its rows hidden.
                                    // Example: three zones, not minimised, hide four rows starting
                                    // at the child index.
                                    if( room.getGroupIndex() == index )
                                    {
                                        int rowcount = ( minimised ? 0 : zoneCt ) + 1;

                                        for( int row = 0; row < rowcount; row++ )
                                        {
                                            View child = tag.namesLayout.getChildAt( index + row );
                                            child.setVisibility( View.INVISIBLE );
                                        }
                                    }
                                }
                                else
                                {
                                    // Single zone without a main zone: one switch row.
                                    addSwitchMemberRow( avrZoneWrapper, slave.getDeviceName(), tag.namesLayout, isSelected, selectionEffect );
                                }
                            }
                            else
                            {
                                // Generic member row: name, power button and, for speaker-group
                                // members in edit mode, an arrow that opens that group's options.
                                View vi = inflateLayout( R.layout.room_member_title_generic );
                                TextView title = (TextView) vi.findViewById( com.onesignal.R.id.title );
                                ImageView v_power = (ImageView) vi.findViewById( R.id.power );
                                ImageView v_right = (ImageView) vi.findViewById( R.id.right_arrow );

                                // setTextAppearance(int) exists from API 23; older versions need
                                // the Context overload.
                                if( AppInfo.isSdkAtLeast( Build.VERSION_CODES.M ) )
                                {
                                    title.setTextAppearance( selectionEffect ? R.style.TextStyle_RoomTitle_Selected : R.style.TextStyle_RoomTitle );
                                }
                                else
                                {
                                    title.setTextAppearance( getContext(), selectionEffect ? R.style.TextStyle_RoomTitle_Selected : R.style.TextStyle_RoomTitle );
                                }

                                title.setPadding( margin_h, margin_v, margin_h, margin_v );
                                title.setText( slave.getNameForOption( MediaPlayer.NameOption.NAME_GROUP ) );
                                vi.setTag( slave );

                                vi.setBackgroundResource( selectionEffect ? R.drawable.sub_cell_active : R.drawable.sub_cell );

                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                                lp.bottomMargin = member_bottom_margin;
                                vi.setLayoutParams( lp );

                                tag.namesLayout.addView( vi );

                                // Hidden while this member is dragged out of the group.
                                if( room.getGroupIndex() == index )
                                {
                                    vi.setVisibility( View.INVISIBLE );
                                }

                                v_right.setVisibility( View.GONE );

                                if( aios != null && aios.isInSpeakerGroup() )
                                {
                                    final AiosDeviceWrapper groupWrapper = aios;
                                    final AiosDevice.GroupType groupType = aios.getGroupType();

                                    v_right.setImageResource( R.drawable.cell_edit_arrow );
                                    v_right.setVisibility( editing ? View.VISIBLE : View.GONE );
                                    final PlayerController f_player = slave;

                                    vi.setOnClickListener( new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick( View v )
                                        {
                                            // In edit mode a restricted group shows the dialog;
                                            // otherwise stereo pairs open GroupOptionsPage and
                                            // other speaker groups GroupSurroundOptionsPage.
                                            if( editing )
                                            {
                                                int groupId = getGroupId( groupWrapper );
                                                if( groupId != 0 )
                                                {
                                                    showEditRestriction( room, groupId );
                                                }
                                                else
                                                {
                                                    ViewHandlerProvider.pushView( groupType == AiosDevice.GroupType.GT_STEREO_PAIR ?
                                                            new GroupOptionsPage( f_player ) :
                                                            new GroupSurroundOptionsPage( f_player ) );
                                                }
                                            }
                                        }
                                    } );

                                    vi.setClickable( editing );
                                }

                                // index counts generic rows and is compared with getGroupIndex.
                                index++;
                                bindPowerButton( v_power, v_power, slave );
                            }
                        }
                    }
                    else if( isMultiZoneDevice && aiosZoneWrapper != null )
                    {
                        tag.groupHintText.setVisibility( View.GONE );
                        // A standalone multi-zone device lists its zones without indent.
                        addZoneRows( aiosZoneWrapper, tag.namesLayout, aios_zone_count, isSelected, selectionEffect, 0, isGrouped );
                    }
                    else if( isHifiExtAmp )
                    {
                        tag.groupHintText.setVisibility( View.GONE );
                        addHifiExtRow( deviceId, tag.namesLayout, isSelected, selectionEffect );
                    }

                    // Names stay invisible, keeping their height, on a dragged placeholder.
                    tag.namesLayout.setVisibility( room.isDragged() ? View.INVISIBLE : View.VISIBLE );
                }
            }
        }

        return view;
    }

    /**
     * Builds the one-line description under a room title; returns an empty string when nothing
     * fits, including for a null entry.
     */
    protected String describeMedia( MediaEntry mediaEntry, Media media )
    {
        String result = "";
        if( mediaEntry != null )
        {
            MediaSource source = MediaSource.getSource( mediaEntry );
            // First source: a station shows the media title unless the media is itself a station,
            // then the entry title; a non-stream entry shows its title, else its name, else its
            // album; a stream shows the album.
            if( source == MediaSource.TUNEIN )
            {
                if( mediaEntry.isStation() )
                {
                    if( media != null )
                    {
                        result = media.isStation() ? mediaEntry.getTitle() : media.getTitle();
                    }
                }
                else if( !mediaEntry.isStream() )
                {
                    String title = mediaEntry.getTitle();
                    result = TextFormat.isEmpty( title ) ? mediaEntry.getMetadata( Media.MetadataKey.MD_NAME )
                            : title;

                    if( TextFormat.isEmpty( result ) )
                    {
                        result = mediaEntry.getMetadata( Media.MetadataKey.MD_ALBUM_NAME );
                    }
                }
                else
                {
                    result = mediaEntry.getMetadata( Media.MetadataKey.MD_ALBUM_NAME );
                }
            }
            else
            {
                // An empty disc gives the no-disc text; a data disc gives an empty string.
                if( source == MediaSource.CD_EMPTY )
                {
                    result = ResourceHelper.getString( R.string.no_disc );
                    return result;
                }
                else
                {
                    if( source != MediaSource.CD_DATA )
                    {
                        String title = mediaEntry.getTitle();
                        if( TextFormat.isEmpty( title ) )
                        {
                            title = mediaEntry.getMetadata( Media.MetadataKey.MD_NAME );
                        }

                        String artistName = mediaEntry.getArtistName();
                        if( TextFormat.isEmpty( artistName ) )
                        {
                            artistName = mediaEntry.getMetadata( Media.MetadataKey.MD_ARTIST_NAME );
                        }

                        // Other sources: "artist - title" when both exist, the one present when
                        // the other is empty, else the media's album, then its name. Example:
                        // artist A with an empty title gives A.
                        if( TextFormat.isEmpty( title ) && TextFormat.isEmpty( artistName ) )
                        {
                            if( media != null )
                            {
                                result = media.getMetadata( Media.MetadataKey.MD_ALBUM_NAME );
                                if( TextFormat.isEmpty( result ) )
                                {
                                    result = media.getMetadata( Media.MetadataKey.MD_NAME );
                                }
                            }
                        }
                        else if( TextFormat.isEmpty( title ) )
                        {
                            result = artistName;
                        }
                        else if( TextFormat.isEmpty( artistName ) )
                        {
                            result = title;
                        }
                        else
                        {
                            result = String.format( "%s - %s", artistName, title );
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Shows and wires a power button for a player that supports power control, outside edit mode;
     * otherwise the view is left as it is. clickTarget receives the click and is either the icon
     * itself or a larger area.
     */
    private void bindPowerButton( ImageView powerIcon, View clickTarget, final PlayerController player )
    {
        RoomItem activeRoom = getActiveRoom();
        boolean activeIsGroup = activeRoom != null && activeRoom.getMembers().size() > 1;

        if( player != null && player.supportsPowerControl() && !editing )
        {
            powerIcon.setVisibility( View.VISIBLE );

            SoundbarDevice deviceController = DeviceRegistry.getDevice( player.getPlayerId() );
            int icon = R.drawable.room_cell_power_on;
            // Hi-fi, mini and hi-fi amp models: the device power state drives the icon. Power on
            // with the player not on and no group active gives control_power_on; power off gives
            // the off icon; otherwise the on icon.
            if( deviceController != null && ( deviceController.isMarantzHifi() || deviceController.isDenonHifi() ||
                    deviceController.isDenonMini() || deviceController.isMarantzMini() || deviceController.isHifiAmp() ) )
            {
                if( deviceController.getPowerState() )
                {
                    if( !player.isPoweredOn() && !activeIsGroup )
                    {
                        icon = R.drawable.control_power_on;
                    }
                }
                else
                {
                    icon = R.drawable.room_cell_power_off;
                }

                powerIcon.setImageResource( icon );
            }
            else
            {
                // Other models: the off icon when the player is not powered on.
                powerIcon.setImageResource( !player.isPoweredOn() ? R.drawable.room_cell_power_off : icon );
            }

            powerIcon.setBackgroundResource( R.drawable.queue_button_glow );

            // When the icon is its own click target it gets a fixed button width and margin.
            if( powerIcon == clickTarget )
            {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)powerIcon.getLayoutParams();
                lp.width = getResources().getDimensionPixelSize( R.dimen.size_room_button );
                lp.leftMargin = getResources().getDimensionPixelSize( R.dimen.gap_screen );
                powerIcon.setLayoutParams( lp );
            }

            powerIcon.setAdjustViewBounds( false );

            clickTarget.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    // Power is toggled, the list rebuilt, and analytics read the device power
                    // state after the toggle call.
                    player.togglePower();
                    reloadRooms();

                    String modelName = player.getDeviceModelName();
                    SoundbarDevice device = DeviceRegistry.getDevice( player.getPlayerId() );
                    if( device != null )
                    {
                        boolean powerOn = device.getPowerState();
                        if( device.hasCapability( ConfigDevice.Capabilities.CAP_DEVICE_POWER ) )
                        {
                            AnalyticsReporter.sendPlayerAction( modelName, powerOn ? TrackingEvent.trackPowerOn : TrackingEvent.trackPowerOff, ScreenName.screenRooms );
                        }
                        else
                        {
                            AnalyticsReporter.sendPowerToggle( modelName, ScreenName.screenRooms );
                        }

                        // UI analytics only for hi-fi and mini models; hi-fi with an external amp
                        // in a hi-fi control mode reports device plus amp.
                        String category = null;
                        String action = powerOn ? "Power On" : "Power Off";
                        if( !device.isDenonMini() && !device.isMarantzMini() )
                        {
                            if( device.isDenonHifi() || device.isMarantzHifi() || device.isHifiAmp() )
                            {
                                ExternalDeviceWrapper externalDevice = device.getExternalDevice();
                                if( externalDevice != null && externalDevice.supportsHifiExternal() &&
                                        ( externalDevice.getControlOption() == ExternalDeviceCapability.ControlOption.ED_CONTROL_HIFI_EXTERNAL ||
                                          externalDevice.getControlOption() == ExternalDeviceCapability.ControlOption.ED_CONTROL_CD_AND_HIFI_EXTERNAL ) )
                                {
                                    action = powerOn ? "Power On (Device + AMP)" : "Power Off (Device + AMP)";
                                }

                                category = "Hi-Fi Power Control";
                            }
                        }
                        else
                        {
                            category = "Mini Power Control";
                        }

                        if( !TextFormat.isEmpty( category ) )
                        {
                            Analytics.track( ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                                    new UiActionReport().setScreen( AnalyticsScreen.screenUIRooms ).setCategory( category ).setAction( action ).setRoomId( player.getPlayerId() ) );
                        }
                    }
                }
            } );
        }
    }

    /**
     * Header row for a grouped multi-zone member: its name and, outside edit mode, an arrow that
     * minimises or expands its zone rows.
     */
    private void addMemberRow( final AvrZoneWrapper avrZoneWrapper, String zoneName, LinearLayout root, boolean selected, boolean renderedAsSelected )
    {
        final LinearLayout roomBox = (LinearLayout)inflateLayout( R.layout.room_member_title_generic );

        if( avrZoneWrapper != null )
        {
            // Minimised uses a standalone background; expanded uses the top cell so zone rows
            // follow below it.
            if( avrZoneWrapper.isMinimised() )
            {
                roomBox.setBackgroundResource( selected && !editing ? R.drawable.room_item_slave_background_selected : R.drawable.room_item_slave_background );
            }
            else
            {
                roomBox.setBackgroundResource( selected && !editing ? R.drawable.room_zone_cell_top_selected : R.drawable.room_zone_cell_top );
            }
        }

        TextView title = (TextView)roomBox.findViewById( com.onesignal.R.id.title );

        if( AppInfo.isSdkAtLeast( Build.VERSION_CODES.M ) )
        {
            title.setTextAppearance( renderedAsSelected ? R.style.TextStyle_RoomTitle_Selected : R.style.TextStyle_RoomTitle );
        }
        else
        {
            title.setTextAppearance( getContext(), renderedAsSelected ? R.style.TextStyle_RoomTitle_Selected : R.style.TextStyle_RoomTitle );
        }

        int margin_h = getResources().getDimensionPixelSize( R.dimen.pad_h_room_member );
        int margin_v = getResources().getDimensionPixelSize(R.dimen.pad_v_room_member);

        title.setPadding( margin_h, margin_v, margin_h, margin_v );
        title.setText( zoneName );

        ImageView v_right = (ImageView)roomBox.findViewById( R.id.right_arrow );
        // The arrow view is not used in this row.
        roomBox.removeView( v_right );

        final boolean minimised = avrZoneWrapper.isMinimised();
        ImageView v_power = (ImageView)roomBox.findViewById( R.id.power );

        if( !editing )
        {
            // The power view slot shows the expand or collapse arrow.
            v_power.setImageResource( minimised ? ( selected ? R.drawable.room_cell_expand_arrow_selected : R.drawable.room_cell_expand_arrow ) :
                ( selected ? R.drawable.room_cell_contract_arrow_selected : R.drawable.room_cell_contract_arrow ) );

            v_power.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    // Flips minimised on the device; success re-renders.
                    int result = avrZoneWrapper.minimise( !minimised );
                    if( !ErrorController.isSuccess( result ) )
                    {
                        ErrorController.show( ErrorController.noticeFor( result ) );
                    }
                    else
                    {
                        refreshRooms();
                    }
                }
            } );

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)v_power.getLayoutParams();
            lp.rightMargin = getResources().getDimensionPixelSize( R.dimen.gap_screen_small );
            lp.width = getResources().getDimensionPixelSize( R.dimen.size_room_button );
            v_power.setLayoutParams( lp );
            v_power.setAdjustViewBounds( false );
            v_power.setVisibility( View.VISIBLE );
        }
        else
        {
            roomBox.removeView( v_power );
        }

        final PlayerController controller = PlayerManager.getPlayer( avrZoneWrapper.getId() );

        roomBox.setTag( controller );

        // A minimised header gets the bottom margin that the last zone row would otherwise carry.
        if( minimised )
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
            lp.bottomMargin = getResources().getDimensionPixelSize( R.dimen.mar_b_room_member_name_root );
            roomBox.setLayoutParams( lp );
        }

        root.addView( roomBox );
    }

    /**
     * Row for a hi-fi device driving an external amp: the device name, an amp label and, outside
     * edit mode, a power button.
     */
    private void addHifiExtRow( int deviceId, LinearLayout root, boolean selected, boolean renderedAsSelected )
    {
        final LinearLayout roomBox = (LinearLayout)inflateLayout( R.layout.room_member_title_hifi_ext );
        roomBox.setBackgroundResource( selected && !editing ? R.drawable.room_item_slave_background_selected : R.drawable.room_item_slave_background );

        int margin_bottom = getResources().getDimensionPixelSize( R.dimen.mar_b_room_member_name_root );
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        lp.bottomMargin = margin_bottom;
        roomBox.setLayoutParams( lp );

        TextView title = (TextView)roomBox.findViewById( com.onesignal.R.id.title );
        TextView detail = (TextView)roomBox.findViewById( R.id.title2 );

        if( AppInfo.isSdkAtLeast( Build.VERSION_CODES.M ) )
        {
            title.setTextAppearance( renderedAsSelected ? R.style.TextStyle_RoomTitle_Selected : R.style.TextStyle_RoomTitle );
            detail.setTextAppearance( renderedAsSelected ? R.style.TextStyle_RoomTitle_Selected : R.style.TextStyle_RoomTitle );
        }
        else
        {
            title.setTextAppearance( getContext(), renderedAsSelected ? R.style.TextStyle_RoomTitle_Selected : R.style.TextStyle_RoomTitle );
            detail.setTextAppearance( getContext(), renderedAsSelected ? R.style.TextStyle_RoomTitle_Selected : R.style.TextStyle_RoomTitle );

        }

        PlayerController slave = PlayerManager.getPlayer( deviceId );
        SoundbarDevice deviceController = DeviceRegistry.getDevice( deviceId );

        if( slave != null )
        {
            roomBox.setTag( slave );
            title.setText( slave.getNameForOption( MediaPlayer.NameOption.NAME_DEVICE ) );

            // The label depends on one model check; the other label is used otherwise.
            detail.setText( getResources().getString( deviceController.isMarantzHifi() ? R.string.marantz_hifi_ext_amp : R.string.denon_hifi_ext_amp ) );

            ImageView v_right = (ImageView)roomBox.findViewById( R.id.right_arrow );
            ImageView v_power = (ImageView)roomBox.findViewById( R.id.power );

            if( !editing )
            {
                roomBox.removeView( v_right );
                bindPowerButton( v_power, v_power, slave );
            }
            else
            {
                roomBox.removeView( v_power );
            }
        }

        root.addView( roomBox );
    }

    /**
     * Adds one row per zone with an on/off switch, none in edit mode. indent multiplies a margin
     * dimension to indent names; 3 is used for zones under a group member and adds a bottom margin
     * after the last zone.
     */
    private void addZoneRows( final AvrZoneWrapper avrZoneWrapper, LinearLayout root, int numZones, boolean selected,
        boolean renderedAsSelected, int indent, boolean isGrouped )
    {
        final PlayerController controller = PlayerManager.getPlayer( avrZoneWrapper.getId() );
        int margin_h = getResources().getDimensionPixelSize( R.dimen.pad_h_room_member );
        int margin_v = getResources().getDimensionPixelSize(R.dimen.pad_v_room_member);

        int extra_indent = getResources().getDimensionPixelSize( R.dimen.mar_b_room_member_name_root ) * indent;

        for( int i = 0; i < numZones; i++ )
        {
            String zoneName = avrZoneWrapper.getZoneName( i );
            final AvrZoneCapability.AvrZoneStatus status = avrZoneWrapper.getZoneStatus( i );

            boolean topRow = ( i == 0 );
            final boolean bottomRow = ( i == numZones - 1 );
            final int index = i;
            final LinearLayout roomBox = (LinearLayout)inflateLayout( R.layout.room_member_title_generic );

            // Backgrounds: a single cell for one ungrouped zone; with several zones top, middle
            // and bottom cells, except that in a group the first row uses the middle cell under
            // the member header. Example: three ungrouped zones give top, middle, bottom. One zone
            // in a group gets no background here.
            if( numZones == 1 && !isGrouped )
            {
                roomBox.setBackgroundResource( selected && !editing ? R.drawable.room_zone_cell_single_selected : R.drawable.room_zone_cell_single );
            }
            else if( numZones > 1 )
            {
                if( topRow && !isGrouped )
                {
                    roomBox.setBackgroundResource( selected && !editing ? R.drawable.room_zone_cell_top_selected : R.drawable.room_zone_cell_top );
                }
                else if( bottomRow )
                {
                    roomBox.setBackgroundResource( selected && !editing ? R.drawable.room_zone_cell_bottom_selected : R.drawable.room_zone_cell_bottom );
                }
                else
                {
                    roomBox.setBackgroundResource( selected && !editing ? R.drawable.room_zone_cell_selected : R.drawable.room_zone_cell );
                }
            }

            TextView title;

            title = (TextView)roomBox.findViewById( com.onesignal.R.id.title );
            if( AppInfo.isSdkAtLeast( Build.VERSION_CODES.M ) )
            {
                title.setTextAppearance( renderedAsSelected ? R.style.TextStyle_RoomTitle_Selected : R.style.TextStyle_RoomTitle );
            }
            else
            {
                title.setTextAppearance( getContext(), renderedAsSelected ? R.style.TextStyle_RoomTitle_Selected : R.style.TextStyle_RoomTitle );
            }

            title.setPadding( margin_h + extra_indent, margin_v, margin_h, margin_v );
            title.setText( zoneName );

            ImageView v_right = (ImageView)roomBox.findViewById( R.id.right_arrow );
            roomBox.removeView( v_right );

            ImageView v_power = (ImageView)roomBox.findViewById( R.id.power );
            roomBox.removeView( v_power );

            if( !editing )
            {
                CustomSwitch customSwitch = new CustomSwitch( getContext() );
                customSwitch.setChecked( status == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE );
                // The new status is the opposite of the state at render time.
                final AvrZoneCapability.AvrZoneStatus altStatus = ( status == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE ? AvrZoneCapability.AvrZoneStatus.AZS_INACTIVE :
                    AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE );

                customSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
                    {
                        int result = avrZoneWrapper.setZoneStatus( index, altStatus );
                        if( !ErrorController.isSuccess( result ) )
                        {
                            ErrorController.show( ErrorController.noticeFor( result ) );
                        }
                        else
                        {
                            refreshRooms();
                        }
                    }
                } );

                customSwitch.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
                int switchPadding = getResources().getDimensionPixelSize( R.dimen.gap_screen );
                customSwitch.setPadding( switchPadding, 0, switchPadding, 0 );
                roomBox.addView( customSwitch );
            }

            roomBox.setTag( controller );

            if( i == numZones - 1 && indent == 3 )
            {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                lp.bottomMargin = getResources().getDimensionPixelSize( R.dimen.mar_b_room_member_name_root );
                roomBox.setLayoutParams( lp );
            }

            root.addView( roomBox );
        }
    }

    /**
     * Member row for a single-zone device without a main zone: its name and a switch for zone 0.
     */
    private void addSwitchMemberRow( final AvrZoneWrapper avrZoneWrapper, String zoneName, LinearLayout root, boolean selected, boolean renderedAsSelected )
    {
        final LinearLayout roomBox = (LinearLayout)inflateLayout( R.layout.room_member_title_generic );
        roomBox.setBackgroundResource( selected && !editing ? R.drawable.room_cell_tapped : R.drawable.room_cell_normal );

        TextView title = (TextView)roomBox.findViewById( com.onesignal.R.id.title );
        if( AppInfo.isSdkAtLeast( Build.VERSION_CODES.M ) )
        {
            title.setTextAppearance( renderedAsSelected ? R.style.TextStyle_RoomTitle_Selected : R.style.TextStyle_RoomTitle );
        }
        else
        {
            title.setTextAppearance( getContext(), renderedAsSelected ? R.style.TextStyle_RoomTitle_Selected : R.style.TextStyle_RoomTitle );
        }

        int margin_h = getResources().getDimensionPixelSize( R.dimen.pad_h_room_member );
        int margin_v = getResources().getDimensionPixelSize(R.dimen.pad_v_room_member);

        title.setPadding( margin_h,  margin_v, margin_h, margin_v );
        title.setText( zoneName );

        ImageView v_right = (ImageView)roomBox.findViewById( R.id.right_arrow );
        roomBox.removeView( v_right );

        ImageView v_power = (ImageView)roomBox.findViewById( R.id.power );
        roomBox.removeView( v_power );

        if( !editing )
        {
            AvrZoneCapability.AvrZoneStatus status = avrZoneWrapper.getZoneStatus( 0 );
            final AvrZoneCapability.AvrZoneStatus altStatus = ( status == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE ? AvrZoneCapability.AvrZoneStatus.AZS_INACTIVE :
                AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE );

            CustomSwitch customSwitch = new CustomSwitch( getContext() );
            customSwitch.setChecked( status == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE );

            customSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
                {
                    int result = avrZoneWrapper.setZoneStatus( 0, altStatus );
                    if( !ErrorController.isSuccess( result ) )
                    {
                        ErrorController.show( ErrorController.noticeFor( result ) );
                    }
                    else
                    {
                        refreshRooms();
                    }
                }
            } );

            customSwitch.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
            int switchPadding = getResources().getDimensionPixelSize( R.dimen.gap_screen );
            customSwitch.setPadding( switchPadding, 0, switchPadding, 0 );

            roomBox.addView( customSwitch );
        }

        final PlayerController controller = PlayerManager.getPlayer( avrZoneWrapper.getId() );

        roomBox.setTag( controller );

        root.addView( roomBox );
    }

    /**
     * Inflates with no parent, so callers set layout params themselves where needed.
     */
    protected View inflateLayout( int id )
    {
        return ViewHandlerProvider.getInflater().inflate( id, null );
    }

    /**
     * Cancels and clears the auto-scroll timer; exceptions from cancel are ignored and the field
     * is cleared in every case.
     */
    private void cancelGestureTimer()
    {
        try
        {
            if( gestureTimer != null )
            {
                gestureTimer.cancel();
            }
        }
        catch( Exception e )
        {
        }
        finally
        {
            gestureTimer = null;
        }
    }

    /**
     * Disbands the zone led by the first room's leader. The first call creates the chain observer
     * with the list; later calls pass that observer back. A busy link is not reported as a
     * failure; other failures show an ungroup error. A missing leader or zone is logged and
     * nothing is disbanded.
     */
    private void ungroupChain( List<RoomItem> zoneRooms, ZoneGroupObserver observer )
    {
        RoomItem roomToExpel = !zoneRooms.isEmpty() ? zoneRooms.get( 0 ) : null;
        if( roomToExpel != null )
        {
            final PlayerController leader = roomToExpel.getLeader();
            if( leader != null )
            {
                final Zone zone = AiosDeviceManager.getZone( leader.getPlayerId() );
                if( zone != null )
                {
                    int result = zone.disband( observer != null ? observer : new ZoneGroupObserver( zoneRooms ) );
                    if( result != Status.Result.LINK_BUSY.getValue() && !ErrorController.isSuccess( result ) )
                    {
                        Notice notice = new Notice(
                                ResourceHelper.getString( R.string.error_controller_failed_to_group_title ),
                                ResourceHelper.getString( R.string.error_controller_failed_to_ungroup_message ) );

                        ErrorController.show( notice );
                        AnalyticsReporter.sendZoneUnlinkFailed();
                    }
                }
                else
                {
                    AppLog.logInfo( "Room", String.format( "chainedDisband: Zone is null for %s", leader ) );
                }
            }
            else
            {
                AppLog.logInfo( "Room", String.format( "chainedDisband: Leader not found" ) );
            }
        }
        else
        {
            AppLog.logInfo( "Room", String.format( "chainedDisband: Room not found" ) );
        }
    }

    /**
     * Updates the troubleshooting badge and its refresh timer. The badge shows when there are
     * failed devices and at least one of them has no known player. Until lostTimestamp has passed
     * it shows the loading text instead of the troubleshooting text. When the feature is
     * unavailable and no user is logged in, a user change triggers another attempt.
     */
    private void refreshBadge()
    {
        if( !isActive() )
        {
            return;
        }

        boolean isSignedIn = FeedbackSettings.isDeviceSupported();
        boolean visible = lostLabel.getVisibility() == View.VISIBLE;

        if( isSignedIn )
        {
            boolean isBadgeVisible;
            int numberOfFailed = 0;

            NumFailedDeviceResult result = DeviceController.getNumFailedDevices();
            if( result != null )
            {
                numberOfFailed = result.getNumber();
                boolean unnamed = false;

                // Scans failed devices until one has no matching player.
                for( int i = 0; i < numberOfFailed; i++ )
                {
                    DeviceInfo info = DeviceController.getFailedDevice( i, result.getToken() );
                    if( info != null )
                    {
                        DeviceErrorInfo errorInfo = new DeviceErrorInfo();
                        errorInfo.updateFrom( info );

                        unnamed = PlayerManager.getPlayer( errorInfo.mrDeviceId ) == null;
                        if( unnamed )
                        {
                            break;
                        }
                    }
                }

                isBadgeVisible = ( numberOfFailed > 0 && unnamed );
                lostLabel.setVisibility( isBadgeVisible ? View.VISIBLE : View.GONE );

                if( isBadgeVisible )
                {
                    long aliveTime = SystemClock.elapsedRealtime() - DeviceController.getAppStartTime();
                    boolean isStaled = aliveTime > lostTimestamp;

                    lostLabel.setText( isStaled ? R.string.troublesh_room_badge : R.string.loading_message_rooms );
                    // Exposure counts only the change from hidden to shown.
                    if( !visible )
                    {
                        AppPreferences.incrementExposure( AppPreferences.ExposureSlot.ROOMS );
                    }
                }
            }
            else
            {
                isBadgeVisible = false;
            }

            // The timer is replaced when there is none or when the shown state disagrees with the
            // count: 60 s between checks with no failures, 5 s otherwise. Example: badge shown and
            // count now 0 switches to the 60 s period.
            if( badgeTimer == null || ( visible && numberOfFailed == 0 ) || ( !visible && numberOfFailed > 0 ) )
            {
                AppLog.logInfo( "Rooms", String.format( Locale.US, "Troubleshooting badge: %s", isBadgeVisible ? "Show" : "Hide" ) );

                if( badgeTimer != null )
                {
                    badgeTimer.cancel();
                }

                final long refreshPeriod = ( numberOfFailed == 0 ? 60000L : 5000L );
                badgeTimer = new Timer();

                badgeTimer.scheduleAtFixedRate( new TimerTask()
                                                {
                                                    private void refreshOnUi()
                                                    {
                                                        refreshBadge();
                                                    }

                                                    @Override
                                                    public void run()
                                                    {
                                                        // Timer thread: the refresh is posted to the UI
                                                        // thread and only while active.
                                                        if( isActive() )
                                                        {
                                                            RoomsView.this.post( () -> refreshOnUi() );
                                                        }
                                                    }
                                                }, refreshPeriod, refreshPeriod);
            }

            // Once per process, records whether the badge was shown.
            if( !badgeReported )
            {
                badgeReported = true;
                Analytics.trackValue( ContextRegistry.getApplicationContext(), AnalyticsEvent.D_T_ROOMS, EventParam.AVAILABLE, isBadgeVisible ? 1 : 0 );
            }

        }
        else if( !UserManager.isLoggedIn() )
        {
            UserManager.addListener( this );
        }
    }

	/**
	 * Marks the screen resumed for the service listeners.
	 */
	@Override
    public void recycle()
    {
        super.recycle();
        resumed = true;
    }

	/**
	 * Refreshes rows only after resume and only for auto-play service changes.
	 */
	@Override
	public void onServiceChanged( ServiceWrapper serviceWrapper, boolean autoPlay )
	{
        if( resumed && serviceWrapper != null && autoPlay )
        {
            refreshRooms();
        }
	}

    /**
     * Login or logout of a service re-renders rows after resume.
     */
    private ServiceProvider.ServiceSessionListener playerListener  = new ServiceProvider.ServiceSessionListener()
    {
        @Override
        public void onServiceLogout( ServiceWrapper serviceWrapper )
        {
            if( resumed )
            {
                refreshRooms();
            }
        }

        @Override
        public void onServiceLogin( ServiceWrapper serviceWrapper, boolean autoPlay, int newState )
        {
            if( resumed )
            {
                refreshRooms();
            }
        }

        public boolean isEnabled()
        {
            return true;
        }
    };

    /**
     * Refreshes rows on AVR zone changes. accepts records the id and accepts every device; the
     * change callbacks then use that last recorded id rather than their own arguments. Nothing is
     * refreshed while that device's zones are minimised.
     */
    private AvrZoneWrapper.Listener avrListener = new AvrZoneWrapper.Listener()
    {
        private int acceptedId;

        private void handleZoneChange( int id )
        {
            SoundbarDevice deviceController = DeviceRegistry.getDevice( id );
            if( deviceController != null )
            {
                AvrZoneWrapper zoneWrapper = deviceController.getAvrZone();
                if( zoneWrapper != null && !zoneWrapper.isMinimised() )
                {
                    refreshRooms();
                }
            }
        }

        @Override
        public void onZoneNameChanged( int deviceId, String name )
        {
            handleZoneChange( acceptedId );
        }

        @Override
        public boolean accepts( int id )
        {
            acceptedId = id;
            return true;
        }

        @Override
        public void onZoneUpdated()
        {
            handleZoneChange( acceptedId );
        }

        @Override
        public void onZoneStatusChanged( int id, AvrZoneCapability.AvrZoneStatus avrZoneStatus )
        {
            handleZoneChange( acceptedId );
        }
    };

    /**
     * One-shot: refreshes the badge once a user change arrives, then stops listening.
     */
    @Override
    public void onUserChanged( User user )
    {
        refreshBadge();
        UserManager.removeListener( this );
    }

    /**
     * Continue button of the AVR warning: refuses with a toast on the first restriction found,
     * otherwise turns the drop device's main zone on and groups the two rooms if both still exist.
     * deviceIds holds the drag id, then the drop id.
     */
    private class AvrDialogAction extends AlertButton.ButtonListener
    {
        private int[]             deviceIds;
        private DropRestriction[] restrictions;

        public AvrDialogAction( DropRestriction[] restriction, int[] audysseyDeviceId )
        {
            this.deviceIds = audysseyDeviceId;
            restrictions = restriction;
        }

        @Override
        public void onSelected()
        {
            super.onSelected();

            for( DropRestriction restriction : restrictions )
            {
                if( restriction != DropRestriction.ALLOWED )
                {
                    RoomsView.showRestrictionToast( restriction, false );
                    return;
                }
            }

            SoundbarDevice deviceController = DeviceRegistry.getDevice( deviceIds[1] );
            AvrZoneWrapper zoneWrapper = deviceController != null ? deviceController.getAvrZone() : null;
            if( zoneWrapper != null )
            {
                // The drop device's main zone is set active before grouping.
                zoneWrapper.setZoneStatus( 0, AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE );
            }

            RoomItem dragRoom = findRoomByDeviceId( deviceIds[0] );
            RoomItem dropRoom = findRoomByDeviceId( deviceIds[1] );
            if( dragRoom != null && dropRoom != null )
            {
                groupRooms( dragRoom, dropRoom );
            }
        }
    }

    /**
     * No and Don't show again buttons of the surround prompt: record the choice, turn the helper
     * off for the second, then group like AvrDialogAction without touching zones.
     */
    private class ZoneDialogAction extends AlertButton.ButtonListener
    {
        private boolean dontShowAgain;
        private int[] deviceIds;
        private DropRestriction[] restrictions;

        public ZoneDialogAction( DropRestriction[] restriction, int[] audysseyDeviceList, boolean dontShowAgain )
        {
            this.dontShowAgain = dontShowAgain;
            this.deviceIds = audysseyDeviceList;
            restrictions = restriction;
        }

        @Override
        public void onSelected()
        {
            super.onSelected();

            if ( dontShowAgain)
            {
                AnalyticsReporter.sendSurroundGrouping( UiLabel.labelRoomsDontShowAgain );
            }
            else
            {
                AnalyticsReporter.sendSurroundGrouping( UiLabel.labelRoomsCreateGroup );
            }

            if( dontShowAgain )
            {
                AppPreferences.setShowRoomsSurroundHelper( false );
            }

            for( DropRestriction restriction : restrictions )
            {
                if( restriction != DropRestriction.ALLOWED )
                {
                    RoomsView.showRestrictionToast( restriction, false );
                    return;
                }
            }

            RoomItem dragRoom = findRoomByDeviceId( deviceIds[0] );
            RoomItem dropRoom = findRoomByDeviceId( deviceIds[1] );
            if( dragRoom != null && dropRoom != null )
            {
                groupRooms( dragRoom, dropRoom );
            }
        }
    }

    /**
     * Groups dragRoom's players onto dropRoom. If dropRoom is not zoned, a new zone is created with dropRoom first;
     * otherwise dragRoom's players are added to dropRoom's zone. Both paths stop at
     * DeviceController.getMaxZoneMembers().
     */
    private void groupRooms( RoomItem dragRoom, RoomItem dropRoom )
    {
        // leader is the drag room's leader and slave the drop room's; both must exist.
        PlayerController leader = dragRoom.getLeader();
        PlayerController slave = dropRoom.getLeader();

        if( leader == null || slave == null )
        {
            return;
        }

        ProgressRequest dialog = new ProgressRequest( ProgressRequest.CLOSE_DONE )
        {
            @Override
            public String getMessage()
            {
                return ResourceHelper.getResources().getString( R.string.rooms_group_message );
            }

            @Override
            public long getTimeout()
            {
                return 60000L;
            }
        };

        // Progress dialog with a 60 s timeout; closed through ZoneGroupObserver, or dismissed here
        // when nothing is added.
        ProgressRequest.raise( dialog );

        AiosDeviceWrapper wrapper = slave.getGroupInfo();
        // A zoned drop room means adding to its zone; otherwise a new zone is built.
        boolean slaveIsGroupMember = wrapper != null && wrapper.isZoned();

        int maxMembersAllowed = DeviceController.getMaxZoneMembers();
        int rc = Status.Result.OK.getValue();

        if( !slaveIsGroupMember )
        {
            AppLog.logInfo( "Room", String.format( "DROP [%s] on [%s] ( =create new group )", dragRoom.getTitle(), dropRoom.getTitle() ) );
            ZoneFactory zoneFactory = ZoneFactory.create();

            PlayerController dropPlayer = dropRoom.getLeader();
            AiosDeviceWrapper dropDevice = dropPlayer != null ? dropPlayer.getGroupInfo() : null;
            if( dropDevice != null )
            {
                zoneFactory.addMember( dropDevice.getDevice() );
            }

            AiosDeviceWrapper dw;
            // New zone: the drop device counts as 1; a speaker-group member counts as 2 and needs
            // memberCount + 1 below the limit. Example with limit 4: drop (1), a pair (1+1 < 4,
            // count 3), a single (3 < 4, count 4); the next member stops the loop.
            int memberCount = 1;

            for( PlayerController o : dragRoom.getMembers() )
            {
                dw = o.getGroupInfo();
                if( dw == null )
                {
                    continue;
                }

                if( dw.isInSpeakerGroup() )
                {
                    // Is member of stereo or surround group.
                    if( memberCount + 1 < maxMembersAllowed )
                    {
                        zoneFactory.addMember( dw.getDevice() );
                        memberCount += 2;
                    }
                    else
                    {
                        break;
                    }
                }
                else
                {
                    if( memberCount < maxMembersAllowed )
                    {
                        zoneFactory.addMember( dw.getDevice() );
                        memberCount++;
                    }
                    else
                    {
                        break;
                    }
                }
            }

            // Creation reports through a new ZoneGroupObserver, which turns suppression on.
            zoneFactory.createZone( "FOO", new ZoneGroupObserver() );
        }
        else
        {
            AppLog.logInfo( "Room", String.format( "DROP [%s] on existing group ( =add to group [%s[ )", dragRoom.getTitle(), dropRoom.getTitle() ) );

            PlayerController dropPlayer = dropRoom.getLeader();

            if( dropPlayer != null )
            {
                Zone zone = AiosDeviceManager.getZone( dropPlayer.getPlayerId() );
                if( zone != null )
                {
                    boolean addInProgress = false;
                    AiosDeviceWrapper dw;
                    // Existing zone: count its current speakers first, a speaker group as its
                    // members plus one.
                    int memberCount = 0;

                    for( PlayerController o : dropRoom.getMembers() )
                    {
                        dw = AiosDeviceManager.getDevice( o.getPlayerId() );
                        if( dw != null && dw.isInSpeakerGroup() )
                        {
                            memberCount += ( dw.getMembers().size() + 1 );
                        }
                        else
                        {
                            ++memberCount;
                        }
                    }

                    // Drag members are added while the total stays within the limit: a speaker
                    // group must keep the new total at or below it, a single must start below it.
                    // Example: limit 5 and a zone of 3: a pair makes 5 and fits, a following
                    // single at 5 stops the loop.
                    for( PlayerController o : dragRoom.getMembers() )
                    {
                        dw = o.getGroupInfo();
                        if( dw != null && dw.isInSpeakerGroup() )
                        {
                            memberCount += ( dw.getMembers().size() + 1 );

                            if( memberCount <= maxMembersAllowed )
                            {
                                zone.addMember( dw.getDevice() );
                                addInProgress = true;
                            }
                            else
                            {
                                break;
                            }
                        }
                        else if( dw != null )
                        {
                            if( memberCount < maxMembersAllowed )
                            {
                                zone.addMember( dw.getDevice() );
                                ++memberCount;
                                addInProgress = true;
                            }
                            else
                            {
                                break;
                            }
                        }
                    }

                    if( addInProgress )
                    {
                        // Executes the added members; on failure suppression is lifted, since the
                        // observer turned it on.
                        rc = zone.execute( new ZoneGroupObserver() );
                        if( !ErrorController.isSuccess( rc ) )
                        {
                            setSuppressed( false );
                        }
                    }
                    else
                    {
                        ProgressRequest.dismiss( ProgressRequest.CLOSE_DONE );
                    }
                }
            }
        }

        // Shows failures from execute; the new-zone path leaves rc at OK.
        if( !ErrorController.isSuccess( rc ) )
        {
            ErrorController.show( ErrorController.noticeFor( rc ) );
        }

    }

    /**
     * Finishes a drop when its animation ends, or when onRecycled calls it with null: removes the
     * floating view, then ungroups a member dropped on nothing, puts a member back on its own
     * group, or groups the dragged room onto the target, and finally resets the drag fields.
     */
    private class DropAnimationListener implements Animation.AnimationListener
    {
        private RoomItem tagRoom;
        private View dragView;
        private RoomItem dropRoom;

        public DropAnimationListener( View dragView, RoomItem dropRoom )
        {
            this.dragView = dragView;
            this.dropRoom = dropRoom;
        }

        @Override
        public void onAnimationStart( Animation animation )
        {
        }

        @Override
        public void onAnimationRepeat( Animation animation )
        {
        }

        @Override
        public void onAnimationEnd( Animation animation )
        {
            UiThread.postOnMain( new Runnable()
            {
                @Override
                public void run()
                {
                    if( dragFrame != null )
                    {
                        dragFrame.removeView( dragView );
                    }
                }
            });

            tagRoom  = (RoomItem)dragView.getTag();

            // No target: only a member drag (draggedRoom and dropTargetRoom set) leads to an
            // ungroup; a whole room dropped on nothing is just restored.
            if( dropRoom == null )
            {
                if( draggedRoom != null && dropTargetRoom != null )
                {
                    AppLog.logInfo( "Room", String.format( "DROP slave [%s] on itself ( =ungroup )", tagRoom.getTitle() ) );

                    ProgressRequest dialog = new ProgressRequest( ProgressRequest.CLOSE_DONE )
                    {
                        @Override
                        public String getMessage()
                        {
                            return ResourceHelper.getResources().getString( R.string.rooms_ungroup_message );
                        }

                        @Override
                        public long getTimeout()
                        {
                          return 60000L;
                        }
                    };

                    ProgressRequest.raise( dialog );
                    Zone zone = null;

                    if( dropTargetRoom != null )
                    {
                        PlayerController player = dropTargetRoom.getLeader();
                        if( player != null )
                        {
                            zone = AiosDeviceManager.getZone( player.getPlayerId() );
                        }
                    }

                    AiosDeviceWrapper aiosDeviceWrapper = null;

                    PlayerController player = tagRoom.getLeader();

                    if( player != null )
                    {
                        aiosDeviceWrapper = player.getGroupInfo();
                    }

                    // Removes the member from the group's zone and executes; the observer lifts
                    // suppression and rebuilds the list.
                    if( zone != null && aiosDeviceWrapper != null )
                    {
                        zone.removeMember( aiosDeviceWrapper.getDevice() );
                        int result = zone.execute( new ZoneGroupObserver() );

                        if( !ErrorController.isSuccess( result ) )
                        {
                            ErrorController.show( ErrorController.noticeFor( result ) );
                        }
                    }
                }
            }
            else if( dropRoom == dropTargetRoom )
            {
                // Member dropped back onto its own group: its placeholder is removed on the main
                // thread and its default volume value restored.
                if( draggedRoom != null && draggedRoom.getRootView() != null )
                {
                    AppLog.logInfo( "Room", String.format( "DROP slave [%s] back on it's current group", tagRoom.getTitle() ) );
                    final RoomItem deadItem = draggedRoom;
                    final View deadView = deadItem.getRootView();

                    if( draggedRoom != null && roomList != null && roomItems != null )
                    {
                        UiThread.postOnMain( new Runnable()
                                             {
                                                 @Override
                                                 public void run()
                                                 {
                                                     roomList.removeView( deadView );
                                                     roomItems.remove( deadItem );
                                                 }
                                             }
                        );

                        PlayerController player = draggedRoom.getLeader();
                        if( player != null )
                        {
                            player.setDefaultVolume( lastSlavePosition );
                        }
                    }
                }

                dropTargetRoom.refresh();
            }
            else
            {
                // Any other target: group the dragged room onto it.
                groupRooms( tagRoom, dropRoom );
            }

            // The group's hidden member is shown again.
            if( dropTargetRoom != null )
            {
                dropTargetRoom.resetGroupIndex();
                dropTargetRoom.refresh();
            }

            draggedRoom     = null;
            dropTargetRoom  = null;
            slaveDragging   = false;

            // The dragged room's own row is shown again and the floating view recycled.
            tagRoom.setDragged( false );
            tagRoom.refresh();
            recycleView( dragView );
            dropAnimationListener = null;
        }
    }

}
