/*
 * Immutable start and end pair of long values, built through a builder and read through getters
 * tagged as protobuf fields 1 and 2. Both default to 0. build does not compare them, so an end
 * earlier than the start is stored unchanged.
 */
package messages;

import com.google.firebase.encoders.proto.Protobuf;

public final class TimeWindow {
    public static final class TimeWindowBuilder {
        private long start;
        private long end;

        TimeWindowBuilder() {
            this.start = 0;
            this.end = 0;
        }

        public TimeWindow build() {
            // Passes start, then end, in the constructor's order; swapping the arguments would
            // exchange the two fields without any error.
            return new TimeWindow(this.start, this.end);
        }

        public TimeWindow.TimeWindowBuilder setEnd(long end) {
            this.end = end;
            return this;
        }

        public TimeWindow.TimeWindowBuilder setStart(long start) {
            this.start = start;
            return this;
        }
    }

    private static final TimeWindow DEFAULT = builder().build();

    public static TimeWindow.TimeWindowBuilder builder() {
        return new TimeWindow.TimeWindowBuilder();
    }

    private final long start;

    @Protobuf(tag = 1)
    public long getStart() {
        return start;
    }

    private final long end;

    @Protobuf(tag = 2)
    public long getEnd() {
        return end;
    }

    TimeWindow(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
