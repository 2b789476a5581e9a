/*
 * Declares the operations on one account: bookmark and playlist management, linking and unlinking
 * content services, logout, removal, password change, metadata reads and writes keyed by
 * UserAttrs, promotion clearing and rating status. Many request methods take a UserRequestObserver
 * and return an int, and cancel takes an int named requestId.
 */
package com.velrelor.aios.aci;

public interface User {
    /**
     * Attribute codes run from 0 to 33 in declaration order. getMetadata, getBoolMetadata and
     * setMetadata all pick the field with this key, as does UserData.setMetadata.
     */
    enum UserAttrs {
        USER_USERNAME(0),
        USER_ID(1),
        USER_SERVICE_ORIGIN(2),
        USER_EMAIL(3),
        USER_FIRSTNAME(4),
        USER_LASTNAME(5),
        USER_FULLNAME(6),
        USER_NICKNAME(7),
        USER_ADDRESS(8),
        USER_CITY(9),
        USER_STATE(10),
        USER_ZIP(11),
        USER_COUNTRY(12),
        USER_LANG(13),
        USER_LOCALE(14),
        USER_AREA_CODE(15),
        USER_PHONE(16),
        USER_BIRTHDATE(17),
        USER_GENDER(18),
        USER_PROFILE_IMG_URL(19),
        USER_PASSWORD_CHANGE(20),
        USER_CONFIRMATION(21),
        USER_CAMPAIGN_ACTIVE(22),
        USER_CAMPAIGN_LENGTH(23),
        USER_CAMPAIGN_DAYS_LEFT(24),
        USER_CAMPAIGN_OFFER_AVAILABLE(25),
        USER_CAMPAIGN_OFFER_DAYS_LEFT(26),
        USER_CAMPAIGN_TYPE(27),
        USER_CAMPAIGN_LINK(28),
        USER_CAMPAIGN_REVISION(29),
        USER_CAMPAIGN_TEXT(30),
        USER_RATING_STATUS(31),
        USER_GROUP_SETTINGS(32),
        USER_BRAND(33);

        private int value;

        UserAttrs(int val) {
            value = val;
        }
        public int getValue() { return value; }
    }
    
    /**
     * Passed to setRatingStatus. As with the other enums, its integer form is the explicit code
     * returned by getValue, not the ordinal.
     */
    public enum RatingStatus {
        RS_NONE(0),
        RS_RATE(1),
        RS_REMIND_LATER(2),
        RS_FEEDBACK(3),
        RS_NO_THANKS(4);
    
        private int value;
    
        RatingStatus(int val) {
            value = val;
        }
        public int getValue() { return value; }
    }
    
    void cancel(int requestId);
    /**
     * Takes a playtime and an atEnd flag along with the Media, and reports through a
     * BookmarkRequestObserver rather than a UserRequestObserver.
     */
    int addBookmark(Media media, BookmarkRequestObserver observer, int playtime, boolean atEnd);
    int removeBookmark(Media media, UserRequestObserver observer);
    /**
     * start and count are plain ints, the same pair retrievePlaylists takes, and results go to the
     * given ContentObserver.
     */
    int retrieveBookmarks(ContentObserver contentObserver, int start, int count);
    int reorderBookmarks(MediaList mediaList, UserRequestObserver observer);

    int retrievePlaylists(ContentObserver contentObserver, int start, int count);
    int deletePlaylist(Playlist playlist, UserRequestObserver observer);

    int addService(ContentService contentService, String token, String brand, UserRequestObserver observer);
    int removeService(ContentService contentService, UserRequestObserver observer);
    int resetServicePassword(ContentService contentService, String token, UserRequestObserver observer);
    int logout();
    int removeUser(UserRequestObserver observer);
    int changePassword(String currentPassword, String newPassword, UserRequestObserver observer);
    String getMetadata(UserAttrs attr);
    boolean getBoolMetadata(UserAttrs attr);
    /**
     * setMetadata and applyMetadata are separate methods: the first takes a key and value and
     * returns a boolean, the second takes only a UserRequestObserver.
     */
    boolean setMetadata(UserAttrs attr, String value);
    boolean applyMetadata(UserRequestObserver observer);
    void discard();
    int clearPromotion(ContentService contentService, UserRequestObserver observer);
    int setRatingStatus(RatingStatus status, UserRequestObserver observer);
}
