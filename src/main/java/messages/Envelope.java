/*
 * Immutable top-level message made of a time window, a list of error groups, a container and a
 * label, which toBytes hands to MessageEncoder. Callers get a builder from builder(), add groups
 * one at a time with addItem, set the other parts, then call build. Each getter carries a FieldTag
 * number: window 1, items 2, container 3, label 4. Builder defaults are a null window, an empty
 * list, a null container and an empty label.
 */
package messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import encoding.FieldTag;

import transport.MessageEncoder;

public final class Envelope {
    public static final class EnvelopeBuilder {
        private List<ErrorGroup> items;
        private TimeWindow window;
        private Container container;
        private String label;

        EnvelopeBuilder() {
            window = null;
            items = new ArrayList<ErrorGroup>();
            container = null;
            label = "";
        }

        /**
         * Items are appended in call order, duplicates included, and build keeps that order.
         */
        public Envelope.EnvelopeBuilder addItem(ErrorGroup item) {
            items.add(item);
            return this;
        }

        /**
         * The item list is copied before wrapping, so items added to this builder after build()
         * do not appear in any Envelope it built.
         */
        public Envelope build() {
            return new Envelope(window,
                    Collections.<ErrorGroup>unmodifiableList(new ArrayList<ErrorGroup>(items)),
                    container, label);
        }

        /**
         * The label replaces the empty default as given; null is not checked here.
         */
        public Envelope.EnvelopeBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Envelope.EnvelopeBuilder setContainer(Container container) {
            this.container = container;
            return this;
        }

        public Envelope.EnvelopeBuilder setWindow(TimeWindow window) {
            this.window = window;
            return this;
        }
    }

    /**
     * Envelope built from the builder defaults: null window and container, no items, empty label.
     */
    private static final messages.Envelope DEFAULT = builder().build();
    public static messages.Envelope.EnvelopeBuilder builder() {
        return new messages.Envelope.EnvelopeBuilder();
    }

    private final String label;

    @FieldTag(tag = 4)
    public String getLabel() {
        return label;
    }

    private final Container container;

    @FieldTag(tag = 3)
    public Container getContainer() {
        return container;
    }

    private final List<ErrorGroup> items;

    @FieldTag(tag = 2)
    public List<ErrorGroup> getItems() {
        return items;
    }

    private final TimeWindow window;

    @FieldTag(tag = 1)
    public TimeWindow getWindow() {
        return window;
    }

    Envelope(TimeWindow window, List<ErrorGroup> items, Container container, String label) {
        this.window = window;
        // Stored as given: build passes an unmodifiable copy, but a list handed straight to this
        // package-private constructor is kept by reference.
        this.items = items;
        this.container = container;
        this.label = label;
    }

    /**
     * Encoding is delegated entirely to MessageEncoder; this class does no serialisation itself.
     */
    public byte[] toBytes() {
        return MessageEncoder.encode(this);
    }
}
