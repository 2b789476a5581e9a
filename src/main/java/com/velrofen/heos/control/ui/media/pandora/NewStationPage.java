/*
 * Runs track and artist searches against the Pandora service and gathers the results into this
 * page's item list for a new-station screen. startSearch wraps each query in a SearchRequest
 * stamped with elapsedRealtime. The request's inner SearchTask makes the server calls and reports
 * back through the request's listener methods. The search being replaced is kept as pendingSearch,
 * so its results stay on screen until the new search adds its first item; then the older items are
 * dropped and the old request is cancelled. Each change is passed to one weakly held
 * ChangeListener.
 */
package com.velrofen.heos.control.ui.media.pandora;

import app.source.PandoraSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.os.SystemClock;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseRequestPage;
import app.browse2.ItemListPage;

import app.ui.item.AlbumArtItem;
import app.ui.item.ListItem;

import app.util.ResourceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NewStationPage extends ItemListPage {
	/**
	 * The search replaced by the latest startSearch; its items stay listed until the current
	 * search produces a result.
	 */
	protected SearchRequest     pendingSearch;
    /**
     * The newest search. addResult compares request timestamps against this one, so it must be set
     * before any result arrives.
     */
    protected SearchRequest     currentSearch;
    /**
     * Held weakly so the page does not keep its view alive; notifyResultsChanged does nothing once
     * the referent is gone or was set to null.
     */
    private WeakReference<ChangeListener> resultsListener = new WeakReference<ChangeListener>(null);
    
    /**
     * Each row pairs a section key with its display label and is handed out by getSortFields;
     * cancel sets this array to null.
     */
    protected String[][] searchTypes = {
    	{"artist", ResourceHelper.getString(R.string.artists)},
    	{"track", ResourceHelper.getString(R.string.tracks)}
    };
    
    protected String  query             = "";
    
    /**
     * One search. Its elapsedRealtime timestamp identifies it, so items that carry this request as
     * payload can later be told apart from another search's items.
     */
    private class SearchRequest implements BaseRequestPage.Listener {
    	public long             timestamp;
    	public String           searchTerm;
    	public boolean          explicitFlag;
    	public SearchTask       searchTask;
    	public List<ListItem>   items   = new ArrayList<ListItem>();
    	
    	public SearchRequest(long timestamp, String searchTerm, boolean explicitFlag) {
    		this.searchTask = new SearchTask();
    			
    		this.timestamp = timestamp;
    		this.searchTerm = searchTerm;
    		this.explicitFlag = explicitFlag;
    		
    		// The task reports back through this object's listener callbacks, which pass the
    		// results on to the enclosing page.
    		searchTask.setListener(this);
    	}
    	
       	class SearchTask extends BaseRequestPage {

       		@Override
       		protected String getNoInfoMessage() {
       			return String.format(ResourceHelper.getString(R.string.error_no_search_result), searchTerm);
       		}

       		@Override
       		public void cancelServerRequest(int requestId) {
       			ServiceWrapper source = ServiceProvider.getPandoraService();
       			if (source != null) {
       				source.cancel(requestId);
       			}
       		}

       		@Override
       		public int sendRequest(int startIndex, int count) {
       			int result = Status.Result.UNCLASSIFIED_ERROR.getValue();
       			PandoraSource source = ServiceProvider.getPandoraService();
       			if (source != null) {
       				result = source.searchTracks(searchTerm, startIndex, count, this, explicitFlag);
       			}
       			return result;
       		}

       		@Override
       		public int getBaseOffset() {
       			return -10000;
       		}
       	}

   		/**
   		 * Must not be called after cancelRequest, which sets searchTask to null.
   		 */
   		public void startRequest() {
   			searchTask.createRequest(true);
		}
		
        @Override
        public void onItemAdded(ListItem item) {
            // Results go into the page's shared list, not this request's own items list; addResult
            // tags each one with this request.
            addResult(item, this);
        }
        
        @Override
        public void onItemRemoved(ListItem item) {
        	NewStationPage.this.getItems().remove(item);
        	notifyResultsChanged();
        }

	    @Override
	    public void onPageRequested(int startIndex, int length) {
	    	notifyResultsChanged();
	    }

	    @Override
		public List<ListItem> getItems() {
			return items;
		}

		@Override
		public void onCountUpdated(int serverCount) {
    		// With the flag set, results stay in arrival order without section headers. Otherwise
    		// headers are added, the list is sorted and section dividers are marked, in that
    		// order.
    		if (!isCurrentSearchFlagged()) {
                addSectionHeaders();
                sortItems();
                markSectionDividers();
            }
    		notifyResultsChanged();
		}

		public void cancelRequest() {
			// The listener is detached first so no callback from the cancelled task reaches this
			// request or the page.
			searchTask.setListener(null);
			searchTask.cancelRequest();
			searchTask = null;
		}
    }
    
    @Override
    protected String getSectionKey(ListItem item) {
    	if (item instanceof AlbumArtItem) {
    		Media media = ((AlbumArtItem) item).getSourceMedia();
    		if (Media.class.isInstance(media)) {
    			return media.getMetadata(Media.MetadataKey.MD_TYPE);
    		}
    	}
    	return super.getSectionKey(item);
    }

	@Override
	protected String[][] getSortFields() {
		return searchTypes;
	}

	protected void addResult(ListItem item, SearchRequest searchRequest) {
		// A null request adds nothing but still sends a change notification.
		if (searchRequest != null) {
            item.setPayload(searchRequest);
            
            // Clean up old pending searches if this is our first result
            if ((searchRequest.timestamp == currentSearch.timestamp) && (searchRequest.items.size() == 1)) {
                // Only the current search prunes, so late results from the replaced search never
                // remove the new search's items.
                discardStaleResults(searchRequest.timestamp);
            }
            getItems().add(item);
        }
        notifyResultsChanged();
	}

	protected void notifyResultsChanged() {
		ChangeListener listener = resultsListener.get();
		if (listener != null) {
			listener.onVarietyChanged();
		}
	}
	
	/**
	 * Keeps only items whose SearchRequest payload carries timestampLimit; items with other
	 * payloads are left alone. The whole pass, including cancelling pendingSearch, is skipped when
	 * there is no pending search.
	 */
	private void discardStaleResults(long timestampLimit) {
		if (pendingSearch != null) {
			for (int i = 0; i < getItems().size(); i++) {
				ListItem item = getItems().get(i);
				Object payload = item.getPayload();
				if ((payload instanceof SearchRequest) && (((SearchRequest)payload).timestamp != timestampLimit)) {
					getItems().remove(i);
					// Steps back because remove shifted the next item into index i. For example,
					// with items from searches at 500, 500 and 800 and a limit of 800, both 500
					// items are removed and the 800 item is still checked.
					i--;
				}
			}
			pendingSearch.cancelRequest();
			pendingSearch = null;
		}
	}
    
    public static interface ChangeListener {
    	public void onVarietyChanged();
    }

	public NewStationPage() {
		clear();
	}


	public String getQuery() {
		return query;
	}

	public void startSearch(String query, boolean explicitFlag) {
		// Before rotating, leftovers from an older pending search are cleared and that search is
		// cancelled, so at most one replaced search is kept.
		if (currentSearch != null) {
			discardStaleResults(currentSearch.timestamp);
			pendingSearch = currentSearch;
		}
		this.query = query;
		// Timestamps must differ between searches for the payload comparison to separate their
		// items.
		currentSearch = new SearchRequest(SystemClock.elapsedRealtime(), query, explicitFlag);
		currentSearch.startRequest();
	}

	@Override
	public void cancel() {
		if (pendingSearch != null) {
			pendingSearch.cancelRequest();
		}
		pendingSearch = null;
		if (currentSearch != null) {
            currentSearch.cancelRequest();
        }
		currentSearch = null;
		searchTypes = null;
		setResultsListener(null);
		
		super.cancel();
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.new_station);
	}

	@Override
	public BaseDataView getView() {
		NewStationView view = (NewStationView)createInflater().inflate(getContentLayoutId(), null);
		view.initViews(getContentLayoutId());
		return view;
	}
	
	public String getPlaceholderText() {
			return ResourceHelper.getString(R.string.artist_track_composer);
	}

	public boolean isCurrentSearchFlagged() {
		boolean result = false;
		// A null currentSearch throws here and yields false, so the unflagged path (headers and
		// sorting) is taken.
		try {
			result = currentSearch.explicitFlag;
		} catch (Exception e) {
			
		}
		return result;
	}
	
	public void setResultsListener(ChangeListener listener) {
		resultsListener = new WeakReference<ChangeListener>(listener);
	}

	public int getContentLayoutId() {
		return R.layout.pandora_view_new_station;
	}
}
