package app.volume;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.AppLog;

/**
 * Holds a list of integers.
 * You can filter integers out of the list.
 * Integers that are not there are NOT filtered.
 *
 */
public abstract class ValueFilter {
   /**
    * Returns text appended to the not-found log line so each filter instance can be told apart.
    */
   public abstract String describe();

   /**
    * Add a value to the tracking list.
    *
    * @param value
    */
   public void add(int value) {
      synchronized (entries) {
         entries.add(new Entry(value, SystemClock.elapsedRealtime()));
      }
   }

   /**
    * Consume a value if it ends up in the tracking list.
    *
    * @param value
    * @return true if filtered.
    */
   public boolean consume(int value) {
      // Entries older than 15000 ms are purged during every lookup, whether or not the value
      // matches.
      long now = SystemClock.elapsedRealtime();
      boolean filtered = false;
      int i, size;
      synchronized (entries) {
         Entry e;

         // The index is stepped back after each removal so the next entry is not skipped. Only the
         // first matching entry is consumed, so duplicate adds need an equal number of consumes.
         for (i = 0; i < entries.size(); i++) {
            e = entries.get(i);

            // Delete old entries.
            long ago = now - e.timestamp;
            if (ago > 15000) {
               entries.remove(e);
               i--;
            } else if (filtered == false && e.value == value) {
               entries.remove(e);
               i--;
               filtered = true;
            }
         }
         // The size is read inside the lock so the logged count matches the list the lookup saw.
         size = entries.size();
      }
      if (!filtered) {
         AppLog.logInfo("Value",
               String.format(Locale.US, "Filter:Lookup {NOT FOUND}: %d; sizeLeft=%d [%s]", value, size, describe()));
      }
      return filtered;
   }

   /**
    * Small value record.
    */
   @SuppressWarnings("unused")
   private class Entry {
      public long timestamp;
      public int value;

      public Entry(int value, long time) {
         super();
         this.value = value;
         this.timestamp = time;
      }
   }

   private final List<Entry> entries = new ArrayList<Entry>();
}
