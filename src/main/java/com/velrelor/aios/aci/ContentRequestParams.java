/*
 * Mutable request fields handed to ContentService calls such as get, search, add, update and
 * remove: ids, names, media types, a sort choice, a start and count, a Filter, and primary and
 * extra context ids with their types. It has setters only, and instances come from
 * ContentRequestParamsFactory.create.
 */
package com.velrelor.aios.aci;

public interface ContentRequestParams {

    public void setId(String id);
    public void setName(String name);
    public void setValue(String value);
    public void setType(Media.MediaType type);
    public void setSortField(SortField sort);
    public void setStart(int start);
    public void setCount(int count);
    public void setFilter(Filter filter);
    /**
     * These Boolean parameters are boxed, so null is a legal argument, unlike the primitive int
     * start and count.
     */
    public void setUserRequest(Boolean user_request);
    public void setExtraContextId(String extra_context_id);
    public void setExtraContextType(Media.MediaType extra_context_type);
    public void setPandoraAutoComplete(Boolean autoComplete);
    public void setContextId(String context_id);
    public void setContextType(Media.MediaType context_type);

    /**
     * One enum mixes sort keys (NAME, DATE) with directions (ASCENDING, DESCENDING) on codes 0 to
     * 4, so a single setSortField call picks either a key or a direction, not both.
     */
    public enum SortField {
        UNDEFINED   (0),
        NAME        (1),
        DATE        (2),

        ASCENDING   (3),
        DESCENDING  (4);
        private int value;
        private SortField(int value) {
            this.value = value;
        }
    }

    /**
     * The codes run 0 to 31 with no gaps in declaration order, so each value equals ordinal(); the
     * value has no getter.
     */
    public enum Filter {
        FILTER_UNDEFINED (0),
        FILTER_TOP (1),
        FILTER_ADDED (2),
        FILTER_NEW (3),
        FILTER_EXCLUSIVE (4),
        FILTER_POPULAR (5),
        FILTER_HOT (6),
        FILTER_BUZZ (7),
        FILTER_FAVORITE (8),
        FILTER_PICKS (9),
        FILTER_GALLERY (10),
        FILTER_SIMILAR (11),
        FILTER_DISCOVER (12),
        FILTER_FRIENDS (13),
        FILTER_AIOSFRIENDS (14),
        FILTER_CHILD (15),
        FILTER_PARENT (16),
        FILTER_KEY (17),
        FILTER_FEATURED (18),
        FILTER_LIBRARY (19),
        FILTER_HISTORY (20),
        FILTER_REPORT (21),
        FILTER_SCHEDULE (22),
        FILTER_DETAILED (23),
        FILTER_LOCAL (24),
        FILTER_REPORT_CUSTOM (25),
        FILTER_REPORT_TALK (26),
        FILTER_TALK(27),
        FILTER_FOLLOWING (28),
        FILTER_FOLLOWERS (29),
        FILTER_PLATFORM_ALIAS (30),
        FILTER_SHUFFLE (31);
        private int value;
        private Filter(int value) {
            this.value = value;
        }
    }
}
