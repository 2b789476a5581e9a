/*
 * Immutable named group of error reports, built through a builder and read through getters tagged
 * as protobuf fields 1 and 2. The builder starts with an empty name and an empty list. setReports
 * replaces the list as a whole rather than adding to it, and build stores an unmodifiable copy.
 */
package messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.firebase.encoders.proto.Protobuf;

public final class ErrorGroup {
    public static final class ErrorGroupBuilder {
        private String name;
        private List<ErrorReport> reports;

        ErrorGroupBuilder() {
            this.name = "";
            this.reports = new ArrayList<ErrorReport>();
        }

        public ErrorGroup build() {
            // The list is copied, then wrapped. After setReports, later changes to the caller's
            // list do not show through, and a null list makes the copy throw
            // NullPointerException.
            return new ErrorGroup(name, Collections.<ErrorReport>unmodifiableList(new ArrayList<ErrorReport>(reports)));
        }

        public ErrorGroup.ErrorGroupBuilder setReports(List<ErrorReport> reports) {
            // Keeps the caller's list by reference until build, so edits made before build are
            // copied. Example: set a list of two reports, add a third, then build, and the group
            // holds three.
            this.reports = reports;
            return this;
        }

        public ErrorGroup.ErrorGroupBuilder setName(String name) {
            this.name = name;
            return this;
        }
    }

    /**
     * Default group with an empty name and no reports.
     */
    private static final ErrorGroup DEFAULT = builder().build();
    public static ErrorGroup.ErrorGroupBuilder builder() {
        return new ErrorGroup.ErrorGroupBuilder();
    }

    private final String name;

    @Protobuf(tag = 1)
    public String getName() {
        return name;
    }

    private final List<ErrorReport> reports;

    @Protobuf(tag = 2)
    public List<ErrorReport> getReports() {
        return reports;
    }

    ErrorGroup(String name, List<ErrorReport> reports) {
        this.name = name;
        this.reports = reports;
    }
}
