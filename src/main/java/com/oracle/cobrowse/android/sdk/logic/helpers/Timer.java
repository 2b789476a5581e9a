/*
 * Collects per-name wall-clock timing statistics. start stamps a record with the current time in
 * milliseconds. end measures the elapsed tick and folds it into a run count, a total, a maximum, a
 * running mean and a sum of squared deviations, and the getters read those figures back. Records
 * live in a map keyed by name and are created only by start, so end must follow a start for the
 * same name. Getters return 0 or "" for unknown names, and nothing is synchronized.
 */
package com.oracle.cobrowse.android.sdk.logic.helpers;

import java.util.HashMap;

public class Timer {

    private final HashMap<String, TimingRecord> mEntries = new HashMap<String, TimingRecord>();

    /**
     * Requires an earlier start(name), because the record from the map is dereferenced without a
     * null check.
     */
    public void end(String name) {
        TimingRecord timingObject = mEntries.get(name);

        timingObject.endTime = System.currentTimeMillis();

        long tick = timingObject.endTime - timingObject.startTime;
        timingObject.runCount++;

        // Running mean and sum of squared deviations (Welford)
        double x = tick;
        // runCount was incremented just above, so this holds on every call. Example with ticks 10
        // then 20: the first call gives mean 10 and sum 0; the second gives x=10, mean 15, sum
        // 10*(20-15)=50.
        if (timingObject.runCount > 0) {
            x = x - timingObject.meanMillis;
            timingObject.meanMillis += (x / timingObject.runCount);
            x = x * (tick - timingObject.meanMillis);
            timingObject.sumSquaredDeviations += x;
        }
        timingObject.totalMillis += tick;

        if (tick > timingObject.maxMillis) {
            timingObject.maxMillis = tick;
        }

        mEntries.put(name, timingObject);
    }

    /**
     * Computes totalMillis/runCount, which matches getMean up to rounding but is returned as a
     * float. Returns 0 for an unknown name or one that has never ended.
     */
    public float getAverage(String name) {
        TimingRecord record = mEntries.get(name);
        if (record != null && record.runCount != 0) {
            return (float) record.totalMillis / record.runCount;
        } else {
            return 0;
        }
    }

    public double getMax(String name) {
        TimingRecord record = mEntries.get(name);
        if (record != null) {
            return record.maxMillis;
        } else {
            return 0;
        }
    }

    public double getMean(String name) {
        TimingRecord record = mEntries.get(name);
        if (record != null) {
            return record.meanMillis;
        } else {
            return 0;
        }
    }

    public long getMillis(String name) {
        TimingRecord record = mEntries.get(name);
        if (record != null) {
            return record.totalMillis;
        } else {
            return 0;
        }
    }

    public int getRunCount(String name) {
        TimingRecord record = mEntries.get(name);
        if (record != null) {
            return record.runCount;
        } else {
            return 0;
        }
    }

    public String getStats(String name) {
        TimingRecord record = mEntries.get(name);
        return record != null ? record.toString() : "";
    }

    public double getStdev(String name) {

        TimingRecord record = mEntries.get(name);

        // In the 10 and 20 ms example runCount is 2, so this returns 0 even though the sum is 50.
        if (record != null && record.runCount > 2) {
            // Divides by runCount - 1 (sample variance); fewer than three runs return 0.
            double variance = record.sumSquaredDeviations / (float) (record.runCount - 1);
            return Math.sqrt(variance);
        } else {
            return 0;
        }
    }

    /**
     * Clears the counters but leaves maxMillis untouched, so the maximum survives a reset. An
     * unknown name is ignored.
     */
    public void reset(String name) {
        TimingRecord timingObject = mEntries.get(name);

        if (timingObject != null) {
            timingObject.startTime = 0;
            timingObject.endTime = 0;
            timingObject.totalMillis = 0;
            timingObject.runCount = 0;
            timingObject.meanMillis = 0;
            timingObject.sumSquaredDeviations = 0;
        }
    }

    /**
     * Starting an existing name keeps its statistics and only replaces startTime, so repeated
     * start/end pairs accumulate into one record.
     */
    public void start(String name) {
        TimingRecord record = mEntries.get(name);
        if (record == null) {
            record = new TimingRecord();
            record.totalMillis = 0;
            record.runCount = 0;
            record.meanMillis = 0;
            record.maxMillis = 0;
            record.sumSquaredDeviations = 0;
        }
        record.startTime = System.currentTimeMillis();
        record.endTime = 0;
        mEntries.put(name, record);
    }

    /**
     * Shared name strings to pass as the name argument of the timer methods.
     */
    public static final class Id {
        public static final String BLEND = "blend";
        public static final String CAPTURE = "capture";
        public static final String DIFF = "diff";
        public static final String ENCODE = "encode";
        public static final String SCALE = "scale";
        public static final String SEND = "send";
    }

    private class TimingRecord {
        public long startTime;
        public long endTime;
        public long totalMillis;
        public int runCount;
        public double meanMillis;
        public double maxMillis;
        public double sumSquaredDeviations;

        @Override
        public String toString() {
            // Applies the same runCount > 2 rule and sample variance as getStdev, and reports the
            // running mean rather than totalMillis/runCount.
            return String.format("Average: %.2fms (STDEV: %.2f) / run counter %d",
                    meanMillis,
                    runCount > 2 ? Math.sqrt(sumSquaredDeviations / (runCount - 1)) : 0.0D,
                    runCount);
        }
    }
}
