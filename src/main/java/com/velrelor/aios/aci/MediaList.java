/*
 * A list of media entries that a caller builds and edits by position before handing it on. create
 * wraps a fresh native list in the bridge class CMediaList, and discard is the call that ends the
 * wrapper's use.
 */
package com.velrelor.aios.aci;

import com.velrelor.bridge.CMediaList;

/**
 * An ordered list of media entries, handed to a player to play or queue at once.
 */
public abstract class MediaList {

    /**
     * Each call makes a new native list; nothing here is shared between two lists.
     */
    public static MediaList create() {
        return new CMediaList(CMediaList.createNative(), true);
    }

    public abstract int append(Media entry);

    public abstract int insert(Media entry, int position);

    public abstract int delete(Media entry);

    public abstract int delete(int position);

    public abstract int move(int from, int to);

    public abstract void clear();

    public abstract Media getEntry(int position);

    public abstract long getNumEntries();

    public abstract long getMaxCapacity();

    public abstract String getName();

    public abstract void setName(String name);

    public abstract void shuffle(int shuffleMode);

    public abstract void discard();
}
