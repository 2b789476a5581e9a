/*
 * Immutable message holding one optional paging value, built through a builder and read through a
 * getter tagged as protobuf field 1. The builder starts with null paging, so a Container built
 * without setPaging carries null.
 */
package messages;

import com.google.firebase.encoders.proto.Protobuf;

public final class Container {
    public static final class ContainerBuilder {
        private Paging paging;

        ContainerBuilder() {
            this.paging = null;
        }

        public Container build() {
            return new Container(this.paging);
        }

        public Container.ContainerBuilder setPaging(Paging paging) {
            this.paging = paging;
            return this;
        }
    }

    /**
     * Container built from the builder defaults, with null paging.
     */
    private static final Container DEFAULT = builder().build();
    public static Container.ContainerBuilder builder() {
        return new Container.ContainerBuilder();
    }

    private final Paging paging;

    @Protobuf(tag = 1)
    public Paging getPaging() {
        return paging;
    }

    Container(Paging paging) {
        this.paging = paging;
    }
}
