/*
 * Immutable offset and limit pair, built through a builder and read through getters tagged as
 * protobuf fields 1 and 2. Both default to 0 and are stored as given with no range checks, so
 * negative values pass through.
 */
package messages;

import com.google.firebase.encoders.proto.Protobuf;

public final class Paging {
    public static final class PagingBuilder {
        private long limit;
        private long offset;

        PagingBuilder() {
            this.offset = 0;
            this.limit = 0;
        }

        public Paging build() {
            // Passes offset, then limit, in the constructor's parameter order, which differs from
            // the order the builder declares its fields.
            return new Paging(offset, limit);
        }

        public Paging.PagingBuilder setOffset(long offset) {
            this.offset = offset;
            return this;
        }

        public Paging.PagingBuilder setLimit(long limit) {
            this.limit = limit;
            return this;
        }
    }

    private static final Paging DEFAULT = builder().build();
    public static Paging.PagingBuilder builder() {
        return new Paging.PagingBuilder();
    }

    private final long offset;

    @Protobuf(tag = 1)
    public long getOffset() {
        return offset;
    }

    private final long limit;

    @Protobuf(tag = 2)
    public long getLimit() {
        return limit;
    }

    Paging(long offset, long limit) {
        this.offset = offset;
        this.limit = limit;
    }
}
