/*
 * Accumulates elapsed wall-clock milliseconds per string id over repeated start and end pairs; the
 * Id constants provide ready-made id names.
 */
package com.oracle.quarara.android.sdk.helpers;

import java.util.HashMap;

public class Timer
{
    public static final class Id
    {
        public static final String BLEND = "blend";
        public static final String CAPTURE = "capture";
        public static final String DIFF = "diff";
        public static final String ENCODE = "encode";
        public static final String SCALE = "scale";
        public static final String SEND = "send";
    }

    private HashMap<String, TimerEntry> mEntries;

    public Timer()
    {
        mEntries = new HashMap<>();
    }

    public void start(String id)
    {
        TimerEntry entry = mEntries.get(id);
        // A first start creates the entry with a zero total; later starts keep the total and only
        // reset the start time.
        if(entry == null)
        {
            entry = new TimerEntry();
            entry.totalMillis = 0;
        }

        entry.startTime = System.currentTimeMillis();
        entry.endTime = 0;
        mEntries.put(id, entry);
    }

    public void end(String id)
    {
        TimerEntry entry = mEntries.get(id);
        // end needs an earlier start for the same id, otherwise the entry is null and this throws;
        // a 30 ms interval followed by a 20 ms one leaves a total of 50.
        entry.endTime = System.currentTimeMillis();
        entry.totalMillis = entry.totalMillis + (entry.endTime - entry.startTime);
        mEntries.put(id, entry);
    }

    public long getMillis(String id)
    {
        TimerEntry entry = mEntries.get(id);
        // Ids never started read as 0.
        return (entry != null) ? entry.totalMillis : 0;
    }

    private class TimerEntry
    {
        public long startTime;
        public long endTime;
        public long totalMillis;
    }
}
