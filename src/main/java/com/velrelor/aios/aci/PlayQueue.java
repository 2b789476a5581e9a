package com.velrelor.aios.aci;

/**
 * Indices are passed as int but counts and the current index come back as long, so callers
 * narrowing a long index must keep it within int range.
 */
public interface PlayQueue {
    
    /**
     * The different modes for repeat
     */
    public enum Mode {
        /**
         * Mode codes are explicit; INVALID takes 3, the code after the last real mode.
         */
        NORMAL(0),
        REPEAT_QUEUE(1),
        REPEAT_TRACK(2),
        INVALID(3);
        
        /**
         * Explicit mode code returned by getValue().
         */
        private int value;
        
        /**
         * The explicit code is stored rather than derived from ordinal().
         */
        Mode(int value) {
            this.value = value;
        }
        
        public int getValue() {
            return value;
        }
    }
    
    /**
     * 
     * Gets the number of entries currently inside the play queue
     * @return number of entries in queue
     */
    public long getNumEntries();
    
    /**
     * Gets the current play queue mode
     * @return current mode 
     */
    public Mode getMode();
    
    
    /**
     * Sets the current play queue mode
     * @param mode mode to set
     */
    public void setMode(Mode mode);
    
    /**
     * Returns whether or not the play queue is currently randomized
     * @return true if randomized otherwise false
     */
    public boolean isRandom();
    
    /**
     * Sets whether or not the play queue will be randomized
     * @param random true if randomized, otherwise false
     */
    public void setRandom(boolean random);
    
    
    /**
     * Returns the currently playing entry (if any)
     * @return entry or Null if there is no current entry
     */
    public MediaEntry getCurrent();
    
    
    /**
     * Returns the entry at the index passed
     * @param index index of entry
     * @return entry at index or Null if index is out of bounds
     */
    public MediaEntry getEntryByIndex(int index);
    /**
     * Gets the maximum number of tracks that the queue can contain
     * 
     * @return maximum queue capacity
     */
    public long getMaxCapacity();
    
    /**
     * Returns the index of the current track
     * @return index of the track or -1 if none
     */
    public long getCurrentIndex();
    
    /**
     * Sets the index of the current track
     * @param index new current index
     * @return IN_PROGRESS if succeeded otherwise INVALID_ARG if index is out of range for playQueue
     */
    public int setCurrentIndex(int index);
    
    /**
     * Deletes entry at index from play queue
     * @param index index of entry
     * @return IN_PROGRESS if succeeded or INVALID_ARG if index is out of range
     */
    public int delete(int index);
    
    /**
     * Moves entry from old index to new index
     * @param oldIndex old index of entry
     * @param newIndex new index of entry
     * @return IN_PROGRESS if succeeded or INVALID_ARG if oldIndex or newIndex is out of range
     */
    public int move(int oldIndex, int newIndex);
    
    /**
     * Saves the current play queue
     * 
     * @param title the name of the play queue
     * @param observer observer to be notified on completion, may be NULL
     * @return IN_PROGRESS to indicate that the request has started; ALLOC_FAILED or INVALID_ARG
     * 
     */
    public int save(String title, PlayQueueRequestObserver observer);
    
    /**
     * Retrieves the play queue items
     * 
     * @param startAt index to start, retrieving entries in the list starting at startAt
     * @param maxItems maximum number of items to return, -1 means return all items in queue
     * @param observer observer for observing content response or content request
     * @return IN_PROGRESS to indicate that the request has started; ALLOC_FAILED or INVALID_ARG
     */
    public int get(int startAt, int maxItems, ContentObserver observer);

    /**
     * Executes the modified play queue
     * 
     * @param observer
     *          observer, may be NULL
     * @return IN_PROGRESS to indicate that the request has started; ALLOC_FAILED or INVALID_ARG
     */
    public int execute(PlaylistModifierObserver observer);
    
    
    /**
     * cancels the given ongoing request
     * @param requestId
     */
    public void cancel(int requestId);
}
