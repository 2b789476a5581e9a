package app.browse2;

import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Image;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Show;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Stream;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

import java.util.List;
import java.util.Locale;

import app.status.ErrorController;
import app.ui.item.AlbumArtItem;
import app.ui.item.AlbumItem;
import app.ui.item.ArtistItem;
import app.ui.item.ContainerCell;
import app.ui.item.GenreItem;
import app.ui.item.ListItem;
import app.ui.item.LoadNextItem;
import app.ui.item.MediaEntryItem;
import app.ui.item.EntryItem;
import app.ui.item.ScheduleShowItem;
import app.ui.item.TrackCell;
import app.ui.item.UserPlaylistCell;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.UiThread;

/**
 * Loads pages of browse results and hands the created items to a listener.
 */
public abstract class BaseRequestPage implements ContentObserver
{

    /**
     * Zero means no open request; hasRequest and the timeout thread both rely on this.
     */
    private int requestId;
    protected int addedCount;
    private int pageCount;
    protected int trackCount;
    protected long receivedCount;

    private Thread timeoutThread;
    private long requestTime;
    private int addedSnapshot;
    protected long resultCount;
    protected long totalCount;
    private int retries;

    private LoadNextItem currentRequest;

    private Listener listener;

    private SparseArray<Object> extras = new SparseArray<>();
    protected int pageSize;
    /**
     * Zero or negative means no limit.
     */
    private int maxItems;
    /**
     * Next reference reported for the current request.
     */
    private Metadata nextRef;
    private boolean explicitIndex;
    private long indexOffset;

    protected long offset;

    /**
     * Returns whether more items may still be added under the max-items limit.
     *
     * @return
     */
    protected boolean isBound()
    {
        int added = getAddedCount();
        // With maxItems 50, items are accepted while fewer than 50 were added.
        if (maxItems <= 0 || added < maxItems)
            return true;
        return false;
    } // end isBound


    /**
     * Resets the counts of received and added items.
     */
    public void resetCounts()
    {
        // pageCount is not reset here, so createRequest may still go to requestNext afterwards.
        receivedCount = addedCount = trackCount = requestId = 0;
        nextRef = null;
    } // end resetCounts

    /**
     * Sub-classes can over-ride this method to express additional logic, etc
     *
     * @param album
     *
     * @return
     */
    protected ListItem newAlbumItem(Album album)
    {
        return new AlbumItem(album);
    } // end newAlbumItem

    /**
     * Sub-classes can over-ride this method to express additional logic, etc
     *
     * @param artist
     *
     * @return
     */
    protected ListItem newArtistItem(Artist artist)
    {
        return new ArtistItem(artist);
    } // end newArtistItem

    /**
     * Sub-classes can over-ride this method to express additional logic, etc
     *
     * @param obj
     *
     * @return
     */
    protected ListItem newContainerItem(MediaContainer obj)
    {
        return new ContainerCell(obj);
    } // end newContainerItem

    /**
     * Sub-classes can over-ride this method to express additional logic, etc
     *
     * @param entry
     *
     * @return
     */
    protected ListItem newEntryItem(MediaEntry entry)
    {
        return new EntryItem(entry);
    } // end newEntryItem

    /**
     * Sub-classes can over-ride this method to express additional logic, etc
     *
     * @param genre
     *
     * @return
     */
    protected ListItem newGenreItem(Genre genre)
    {
        return new GenreItem(genre);
    } // end newGenreItem

    /**
     * Sub-classes can over-ride this method to express additional logic, etc
     *
     * @param playlist
     *
     * @return
     */
    public ListItem newPlaylistItem(Playlist playlist)
    {
        return new UserPlaylistCell(playlist);
    } // end newPlaylistItem

    /**
     * Sub-classes can over-ride this method to express additional logic, etc
     *
     * @param show
     *
     * @return
     */
    public ListItem newShowItem(Show show)
    {
        return new ScheduleShowItem(show);
    } // end newShowItem

    /**
     * Sub-classes can over-ride this method to express additional logic, etc
     *
     * @param station
     *
     * @return
     */
    public EntryItem newStationItem(Station station)
    {
        return MediaEntryItem.forStation(station);
    } // end newStationItem

    /**
     * Sub-classes can over-ride this method to express additional logic, etc
     *
     * @param stream
     *
     * @return
     */
    public ListItem newStreamItem(Stream stream)
    {
        return new EntryItem(stream);
    } // end newStreamItem

    /**
     * Sub-classes can over-ride this method to express additional logic, etc
     *
     * @param track
     *
     * @return
     */
    public ListItem newTrackItem(Track track)
    {
        return new TrackCell(track);
    } // end newTrackItem

    public boolean hasRequest()
    {
        return getRequestId() > 0;
    } // end hasRequest

    // Value handed to album-art items when they are added
    protected boolean shouldMarkNew()
    {
        return true;
    } // end shouldMarkNew

    public Object getExtra(int id)
    {
        return extras.get(id);
    } // end getExtra

    protected int getReceivedCount()
    {
        return (int)receivedCount;
    } // end getReceivedCount


    // Total items reported by the server
    protected int getTotalCount()
    {
        return (int)totalCount;
    } // end getTotalCount


    public int getAddedCount()
    {
        return addedCount;
    } // end getAddedCount


    protected Metadata getNextRef()
    {
        return nextRef;
    } // end getNextRef

    protected String getNoInfoMessage()
    {
        return ResourceHelper.getString(R.string.error_no_info_available);
    } // end getNoInfoMessage

    public int getRequestId()
    {
        return requestId;
    } // end getRequestId

    public int getPageCount()
    {
        return pageCount;
    } // end getPageCount

    public Listener getListener()
    {
        return listener;
    } // end getListener

    /**
     * Number of items requested per page.
     *
     * @return
     */
    protected int getPageSizeLimit()
    {
        return 100;
    } // end getPageSizeLimit

    /**
     * Time after which a request that delivers no new items is reported as failed.
     *
     * @return
     */
    protected long getTimeoutMillis()
    {
        return 30 * 1000;
    } // end getTimeoutMillis

    protected int getPageSize()
    {
        return pageSize;
    } // end getPageSize


    public int getBaseOffset()
    {
        return 0;
    } // end getBaseOffset

    /**
     * Returns the per-request result count for the current request.
     *
     * @return
     */
    protected int getResultCount()
    {
        return (int)resultCount;
    } // end getResultCount


    public int getTrackCount()
    {
        return trackCount;
    } // end getTrackCount

    /**
     * Cancels the server request with the given id.
     */
    protected abstract void cancelServerRequest(int requestId);

    /**
     * Implementers must send the request and return its id.
     *
     * @param offset
     * @param count
     */
    protected abstract int sendRequest(int offset, int count);

    // When true, further pages are loaded through a new load-next item instead of automatically
    protected boolean supportsPartialLoad()
    {
        return false;
    } // end supportsPartialLoad


    /**
     * Shows an error for the given error code; invoked from onMetadataIndexed().
     */
    protected void postError(int errorCode, Metadata metadata)
    {
        ErrorController.showError(ErrorController.buildErrorWithMetadata(errorCode, getBaseOffset(), metadata));
    } // end postError

    /**
     * Refreshes the current load-next item on the main thread, if there is one.
     */
    protected void finishCurrentRequest()
    {

        final LoadNextItem li = currentRequest;
        if (li != null)
        {
            UiThread.postOnMain(new Runnable()
            {
                @Override
                public void run()
                {
                    li.rebind();
                }
            });
        }

    } // end finishCurrentRequest

    /**
     * Decrements the result and total counts.
     */
    protected void decrementCounts()
    {
        resultCount--;
        totalCount--;
    } // end decrementCounts


    /**
     * Removes the current load-next item from the listener's list.
     */
    protected void cancelCurrentRequest()
    {
        final LoadNextItem li = currentRequest;
        // Cleared at once so later item callbacks do not post a second removal.
        currentRequest = null;
        if (li != null)
        {
            UiThread.postOnMain(new Runnable()
            {
                @Override
                public void run()
                {
                    // The listener is read on the main thread, when the task runs, not when it was
                    // posted.
                    Listener currentListener = listener;
                    if (currentListener != null)
                    {
                        currentListener.getItems().remove(li);
                        currentListener.onItemRemoved(li);
                    }
                }

            });
        }

    } // end cancelCurrentRequest


    public void startBrowse()
    {
        createRequest(false);
    } // end startBrowse

    /**
     * Adds a load-next item that requests the first page (when none was requested yet or forced) or the next one.
     */
    public void createRequest(final boolean forced)
    {
        // The load-next item decides first versus next page only when it is run, from pageCount at
        // that time.
        currentRequest = new LoadNextItem(new Runnable()
        {
            @Override
            public void run()
            {
                if (pageCount == 0 || forced)
                    requestFirst();
                else
                    requestNext();
            }

        },
        new LoadNextItem.LoadNextState()
        {
            @Override
            public int getItemCount()
            {
                // Returns -1 while a request is open and no progress has arrived yet.
                return (int)resultCount;
            }

            @Override
            public boolean isRequestActive()
            {
                return requestId > 0;
            }
        }
        )
        {
            @Override
            public String getTitle()
            {
                return getNoInfoMessage();
            } // end getTitle
        };

        AppLog.logInfo("Data", String.format("Request.request(%s)", forced ? "forced" : ""));
        // Added to the list on the main thread, like every other item.
        UiThread.postOnMain(new AddItemTask(currentRequest));
    } // end createRequest


    public void requestPage(boolean reset)
    {
        if (reset)
        {
            resetCounts();
            requestFirst();
        }
        else
            requestNext();

    } // end requestPage


    protected void requestFirst()
    {
        AppLog.logInfo("Data", String.format("Browse:requestFirst for [%s]", toString()));

        requestTime = SystemClock.elapsedRealtime();
        pageCount++;
        retries = 0;
        pageSize = getPageSizeLimit();
        // Example: maxItems 150 with 120 received gives a request for 30 instead of 100.
        int allowed = clampToMax(pageSize);
        pageSize = allowed;
        // -1 marks that no progress report has come for this request yet.
        resultCount = -1;

        requestId = sendRequest(0, allowed);
        // A failed send goes straight to the error path, which clears requestId.
        if (!ErrorController.isSuccess(requestId))
            onMetadataIndexed(requestId, null);

        else
        {
            // Starts the timeout watch for this request.
            isExpanded();
            if (listener != null)
                listener.onPageRequested(pageCount, retries);
        }
        nextRef = null;

    } // end requestFirst


    protected void requestNext()
    {
        AppLog.logInfo("Data", String.format("Browse:requestNext for [%s]", toString()));

        // Each next-page request counts as a retry, so onMetadataIndexed keeps pageCount after the
        // first page.
        retries++;
        int allowed = clampToMax(getPageSizeLimit());
        // Nothing is sent when the max is reached or the server reported no more results.
        if (allowed > 0 && hasMore())
        {
            pageSize = allowed;
            requestTime = SystemClock.elapsedRealtime();
            resultCount = -1;
            // An offset from onTotal, when positive, takes precedence over the received count.
            int offset = (int)receivedCount;
            if (this.offset > 0)
                offset = (int)this.offset;
            requestId = sendRequest(offset, pageSize);

            if (requestId < Status.Result.OK.getValue())
                onMetadataIndexed(requestId, null);

            else
            {
                isExpanded();
                // The listener is only notified on the main thread
                if (Looper.getMainLooper().getThread() == Thread.currentThread() && this.listener != null)
                    listener.onPageRequested(pageCount, retries);
            }
            nextRef = null;
        }

    } // end requestNext


    /**
     * The previous reference is only logged.
     */
    @Override
    public void onMetadataUpdated(Metadata next)
    {
        AppLog.logInfo("Data", String.format("Browse:addPrevRef for [%s]", toString()));

    } // end onMetadataUpdated


    /**
     * Sets the max number of items that shall be loaded from the server; additional items are ignored.
     *
     * @param max
     */
    public void setMaxItems(int max)
    {
        maxItems = max;
    } // end setMaxItems


    /**
     * Handles a failed request: clears the request id and reports the error.
     */

    @Override
    public void onMetadataIndexed(int failedRequestId, Metadata metadata)
    {
        requestId = 0;

        // A failure on the first page resets pageCount, so the next load-next item asks for the
        // first page again.
        if (retries == 0)
            pageCount = 0;
        // The load-next item is rebound so it can show that no request is active.
        finishCurrentRequest();

        postError(failedRequestId, metadata);

    } // end onMetadataIndexed


    public void setListener(Listener listener)
    {
        this.listener = listener;
    } // end setListener


    /**
     * When set, track numbers count down from the total count, shifted by the given base.
     *
     * @param index
     * @param base
     */
    public void setExplicitIndex(boolean index, int base)
    {
        explicitIndex = index;
        indexOffset = base;
    } // end setExplicitIndex

     /**
     * Stores the current added count and starts a thread that reports an error when the request delivers no new
     * items before the timeout.
     */
    protected void isExpanded()
    {
        // The timeout only counts as failure if no item is added after this snapshot.
        addedSnapshot = getAddedCount();
        // Only one watcher runs; a new request reuses it and moves the snapshot and start time.
        if (timeoutThread == null)
        {
            timeoutThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
		    Thread.currentThread().setName(String.format("AcmeRemote:RequestTimeout[%s]",BaseRequestPage.this.toString()));

                    // Polls once per second; ends when the request is cleared, an item arrives, or
                    // the timeout passes.
                    while ((getRequestId() > 0) && getAddedCount() == addedSnapshot && SystemClock.elapsedRealtime() - requestTime < getTimeoutMillis())
                    {
                        try
                        {
                            Thread.sleep(1000);
                        }
                        catch (Exception e)
                        {
                        }
                    }

                    int current = getAddedCount();
                    if (getRequestId() > 0 && current == addedSnapshot)
                    {
                        UiThread.postOnMain(new Runnable()
                        {
                            @Override
                            public void run()
                            { // indicate error
                                // Reported on the main thread through the normal failure path.
                                onMetadataIndexed(Status.Result.UNCLASSIFIED_ERROR.getValue(), null);
                            }
                        });
                    }
                    // Cleared last so the next isExpanded call can start a new watcher.
                    timeoutThread = null;
                }
            });
            timeoutThread.start();
        }

    } // end isExpanded

    public void putExtra(int id, Object value)
    {
        extras.append(id, value);
    } // end putExtra


    /**
     * Limits the request size so that no more than the max items are loaded.
     *
     * @param pageSize
     *
     * @return
     */
    protected int clampToMax(int pageSize)
    {
        int allowed = pageSize;
        // Example: maxItems 150, 120 received, page 100 gives 30; once received reaches the max
        // the result is 0 or less.
        if (maxItems > 0 && receivedCount + pageSize > maxItems)
            allowed = maxItems - (int)receivedCount;
        return allowed;
    } // end clampToMax


    /**
     * Returns whether the server has more results to fetch.
     *
     * @return
     */
    protected boolean hasMore()
    {
        // With a known total, more is fetched while received is below it and the last page had
        // items; with total 0 only after a full page.
        return (receivedCount < totalCount && resultCount > 0) || totalCount == 0 && resultCount >= pageSize;
    } // end hasMore


    public void cancelRequest()
    {
        AppLog.logInfo("Data", String.format("Browse:cancel for [%s]", toString()));

        // cancel the currently open request
        cancelServerRequest(requestId);
        // Zeroing pageCount makes the next load-next item request the first page.
        requestId = pageCount = retries = 0;
    }

    /**
     * Adds an artist item and notifies the listener.
     *
     * @param artist
     */
    @Override
    public void onArtist(Artist artist)
    {
        AppLog.logInfo("Data", String.format("Browse:addArtist for [%s]", toString()));
        // Any arriving item removes the load-next item.
        cancelCurrentRequest();
        // Items beyond the max are dropped without counting.
        if (!this.isBound())
            return;

        addedCount++;
        ListItem item = newArtistItem(artist);
        item.setCount(addedCount);
        if (listener != null)
            UiThread.postOnMain(new AddItemTask(item));

    } // end onArtist

    /**
     * Adds a show item and notifies the listener.
     *
     * @param obj
     */

    @Override
    public void onShow(Show obj)
    {
        AppLog.logInfo("Data", String.format("Browse:addShow for [%s]", toString()));
        cancelCurrentRequest();
        if (!this.isBound())
            return;

        addedCount++;
        ListItem item = newShowItem(obj);
        item.setCount(addedCount);
        if (listener != null)
            UiThread.postOnMain(new AddItemTask(item));

    } // end onShow


    /**
     * Adds a media entry item and notifies the listener.
     *
     * @param entry
     */
    @Override
    public void onMediaEntry(MediaEntry entry)
    {
        AppLog.logInfo("Data", String.format("Browse:addEntry for [%s]", toString()));
        cancelCurrentRequest();
        if (!this.isBound())
            return;

        addedCount++;
        ListItem item = newEntryItem(entry);
        item.setCount(addedCount);
        if (listener != null)
            UiThread.postOnMain(new AddItemTask(item));

    } // end onMediaEntry

    /**
     * Called when the current page has been delivered; requests the next page or finishes.
     */
    @Override
    public void complete()
    {
        // receivedCount only moves forward here, so the next offset equals the items added so far.
        receivedCount = getAddedCount();

        // Keep getting pages while more results are available.
        if (clampToMax(getPageSizeLimit()) > 0 && hasMore())
        {
            // Partial load adds a new load-next item so the user asks for the next page instead of
            // it loading by itself.
            if (supportsPartialLoad())
            {
                // the next page is requested through a new load-next item
                requestId = 0;
                startBrowse();
                finishCurrentRequest();
                if (listener != null)
                    UiThread.postOnMain(new CompleteTask(receivedCount));
            }
            else
                requestPage(false);
            AppLog.logInfo("Data", String.format("Browse:part-complete for [%s]", toString()));
        }
        else
        {
            // Clearing the id also stops the timeout watcher.
            requestId = 0;
            // request is done!
            if (listener != null)
                UiThread.postOnMain(new CompleteTask(receivedCount));
            finishCurrentRequest();
            AppLog.logInfo("Data", String.format("Browse:complete for [%s]", toString()));
        }
    } // end complete


    /**
     * Adds a container item and notifies the listener.
     *
     * @param container
     */
    @Override
    public void onMediaContainer(MediaContainer container)
    {
        AppLog.logInfo("Data", String.format("Browse:addContainer for [%s]", toString()));
        cancelCurrentRequest();
        if (!this.isBound())
            return;

        addedCount++;
        ListItem item = newContainerItem(container);
        item.setCount(addedCount);
        if (listener != null)
            UiThread.postOnMain(new AddItemTask(item));

    } // end onMediaContainer


    /**
     * Stores the result and total counts reported for the current request.
     *
     * @param numReturned
     * @param numTotal
     */
    @Override
    public void onProgress(long numReturned, long numTotal)
    {
        resultCount = numReturned;
        totalCount = numTotal;

        // An empty page means no items will arrive to remove the load-next item, so it is
        // refreshed here.
        if (numReturned == 0)
            finishCurrentRequest();

        AppLog.logInfo("Data", String.format(Locale.US, "Browse:numResults(%d, %d) for [%s]", numReturned, numTotal, toString()));

    } // end onProgress


    /**
     * Add a genre to the list and call the listener.
     *
     * @param genre
     */
    @Override
    public void onGenre(Genre genre)
    {
        AppLog.logInfo("Data", String.format("Browse:addGenre for [%s]", toString()));
        cancelCurrentRequest();
        if (!this.isBound())
            return;

        addedCount++;
        ListItem item = newGenreItem(genre);
        item.setCount(addedCount);
        if (listener != null)
            UiThread.postOnMain(new AddItemTask(item));

    } // end onGenre

    @Override
    public void onImage(Image image)
    {
    } // end onImage

    /**
     * Adds a station item, if one was created, and notifies the listener.
     *
     * @param station
     */
    @Override
    public void onStation(Station station)
    {
        AppLog.logInfo("Data", String.format("Browse:addStation for [%s]", toString()));
        cancelCurrentRequest();
        if (!this.isBound())
            return;

        // The count advances even when no station item is created, leaving a gap in the numbering.
        addedCount++;
        ListItem item = newStationItem(station);
        if (item != null)
        {
            item.setCount(addedCount);
            if (listener != null)
                UiThread.postOnMain(new AddItemTask(item));
        }

    } // end onStation


    /**
     * Add playlist to the list and call the listener.
     *
     * @param playlist
     */
    @Override
    public void onPlaylist(Playlist playlist)
    {
        AppLog.logInfo("Data", String.format("Browse:addPlaylist for [%s]", toString()));
        cancelCurrentRequest();

        if (!this.isBound())
            return;

        addedCount++;
        ListItem item = newPlaylistItem(playlist);
        item.setCount(addedCount);

        if (listener != null)
            UiThread.postOnMain(new AddItemTask(item));

    } // end onPlaylist


    /**
     * Adds a track item; with an explicit index the count runs down from the total.
     *
     * @param track
     */
    @Override
    public void onTrack(Track track)
    {
        AppLog.logInfo("Data", String.format("Browse:addTrack for [%s]", toString()));
        cancelCurrentRequest();

        if (!this.isBound())
            return;

        addedCount++;
        trackCount++;

        ListItem item = newTrackItem(track);
        if (!explicitIndex)
        {
            item.setCount(addedCount);
        }
        else
        {
            // Example: total 10, first track, base 0 gives 9, counting down.
            item.setCount((int)(totalCount - addedCount + indexOffset));
        }
        if (listener != null)
            UiThread.postOnMain(new AddItemTask(item));

    } // end onTrack



    /**
     * @param stream
     */
    @Override
    public void onStream(Stream stream)
    {
        AppLog.logInfo("Data", String.format("Browse:addStreamEntry for [%s]", toString()));
        cancelCurrentRequest();
        if (!this.isBound())
            return;

        addedCount++;
        ListItem item = newStreamItem(stream);
        item.setCount(addedCount);
        if (listener != null)
            UiThread.postOnMain(new AddItemTask(item));

    } // end onStream


    @Override
    public void onTotal(long total)
    {
        AppLog.logInfo("Data", String.format(Locale.US, "Browse:offset(%d)", total));
        // Stored as the offset for the next page request.
        offset = total;

    } // end onTotal

    /**
     * Stores the next reference.
     *
     * @param ref
     */
    @Override
    public void onMetadata(Metadata ref)
    {
        AppLog.logInfo("Data", String.format("Browse:addNextRef for [%s]", toString()));
        nextRef = ref;

    } // end onMetadata

    /**
     * Adds an album item and notifies the listener.
     *
     * @param album
     */
    @Override
    public void onAlbum(Album album)
    {
        AppLog.logInfo("Data", String.format("Browse:addAlbum for [%s]", toString()));
        cancelCurrentRequest();
        if (!this.isBound())
            return;

        addedCount++;
        ListItem item = newAlbumItem(album);
        item.setCount(addedCount);
        if (listener != null)
            UiThread.postOnMain(new AddItemTask(item));
       
    } // end onAlbum

    @Override
    public String toString()
    {
        return "BaseRequestPage";
    } // end toString


    public interface Listener
    {
        void onPageRequested(int pageCount, int retries);

        List<ListItem> getItems();

        void onItemAdded(ListItem item);

        void onCountUpdated(int value);

        void onItemRemoved(ListItem item);

    } // end Listener

    /**
     * Add an item to the list and notify listener.
     */
    public class AddItemTask implements Runnable
    {
        private ListItem item;

        public AddItemTask(ListItem item)
        {
            this.item = item;
        } // end AddItemTask

        @Override
        public void run()
        {
            if (item instanceof AlbumArtItem)
            {
                AlbumArtItem ai = (AlbumArtItem)item;
                // Album-art items get the value of shouldMarkNew before they are added.
                ai.setDiscardMedia(shouldMarkNew());
            } // end if

            Listener currentListener = listener;
            if (currentListener != null)
            {
                // Items are added and announced on the main thread, in the order they were posted.
                currentListener.getItems().add(item);
                currentListener.onItemAdded(item);
            }
        } // end run

    } // end AddItemTask

    public class CompleteTask implements Runnable
    {
        private long count;

        public CompleteTask(long value)
        {
            count = value;
        } // end CompleteTask

        @Override
        public void run()
        {
            Listener currentListener = listener;
            // The count is reported as an int, so values above the int range do not fit.
            if (currentListener != null)
                currentListener.onCountUpdated((int)count);
        } // end run
    } // end CompleteTask
} // end BaseRequestPage
