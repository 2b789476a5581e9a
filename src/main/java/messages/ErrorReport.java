/*
 * Immutable record of one error, a timestamp plus a reason code, built through a builder and read
 * through getters tagged as protobuf fields 1 and 3. Builder defaults are timestamp 0 and
 * REASON_UNKNOWN. The nested Reason enum gives each constant a fixed number through getNumber.
 */
package messages;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.proto.ProtoEnum;

public final class ErrorReport {
    public static final class ErrorReportBuilder {
        private Reason reason;
        private long timestamp;

        ErrorReportBuilder() {
            this.timestamp = 0;
            // The default reason is REASON_UNKNOWN, number 0, rather than null.
            this.reason = Reason.REASON_UNKNOWN;
        }

        public ErrorReport build() {
            return new ErrorReport(timestamp, reason);
        }

        public ErrorReport.ErrorReportBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public ErrorReport.ErrorReportBuilder setReason(Reason reason) {
            this.reason = reason;
            return this;
        }
    }

    private static final ErrorReport DEFAULT = builder().build();

    public static ErrorReport.ErrorReportBuilder builder() {
        return new ErrorReport.ErrorReportBuilder();
    }

    private final Reason reason;

    @Protobuf(tag = 3)
    public Reason getReason() {
        return reason;
    }

    private final long timestamp;

    @Protobuf(tag = 1)
    public long getTimestamp() {
        return timestamp;
    }

    ErrorReport(long timestamp, Reason reason) {
        this.timestamp = timestamp;
        this.reason = reason;
    }

    /**
     * Each number comes from the constructor argument, not the ordinal, so reordering constants
     * keeps their numbers, while editing an argument changes what getNumber reports. The values
     * run from 0 to 6 with no gaps.
     */
    public enum Reason implements ProtoEnum {
        REASON_UNKNOWN(0),
        MESSAGE_TOO_OLD(1),
        CACHE_FULL(2),
        PAYLOAD_TOO_BIG(3),
        MAX_RETRIES_REACHED(4),
        INVALID_PAYLOD(5),
        SERVER_ERROR(6);

        private final int value;

        Reason(int v) {
            this.value = v;
        }

        @Override public int getNumber() {
            return value;
        }
    }
}
