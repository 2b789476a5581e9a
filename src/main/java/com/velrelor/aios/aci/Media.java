/*
 * Declares the common view of any media object: typed metadata reads keyed by MetadataKey, type
 * tests such as isAlbum or isStream, and requests for metadata, images, rating and prefetch. Those
 * requests return an int, and most of them also report to an observer. MetadataKey codes run from
 * 1 in declaration order, so each code is one more than its ordinal. Metadata can be read in three
 * forms, String, int and boolean, over the same key set. setIntMetadata is the only metadata
 * writer declared here.
 */
package com.velrelor.aios.aci;

public interface Media {
    /**
     * Codes are contiguous from 1 to 106 with none at 0, so a code of 0 matches no key. Inserting
     * a key in the middle would shift every later ordinal but not the fixed codes.
     */
    public static enum MetadataKey {

        MD_ID(1),
        MD_NAME(2),
        MD_SERVICE_ORIGIN(3),
        MD_ARTIST_ID(4),
        MD_ARTIST_NAME(5),
        MD_ALBUM_ID(6),
        MD_ALBUM_NAME(7),
        MD_GENRE_ID(8),
        MD_GENRE_NAME(9),
        MD_CATEGORY(10),
        MD_DESC(11),
        MD_SHORT_DESC(12),
        MD_DESC_AUTHOR(13),
        META_DESC_AUTHOR_ID(14),
        MD_OWNER(15),
        MD_USERNAME(16),
        MD_URL(17),
        MD_THUMBNAIL_URL(18),
        MD_PREVIEW_URL(19),
        MD_PLAYBACK_URL(20),
        MD_PLAYBACK_SECS(21),
        MD_PLAY_COUNT(22),
        MD_ORDER(23),
        MD_HEIGHT(24),
        MD_WIDTH(25),
        MD_MD5SUM(26),
        MD_FILESIZE(27),
        MD_FORMAT(28),
        MD_ASPECT_RATIO(29),
        MD_PLAYABLE(30),
        MD_VERSION(31),
        MD_LABEL(32),
        MD_COPYRIGHT(33),
        MD_UPC(34),
        MD_CITY(35),
        MD_ZIPCODE(36),
        MD_REGION(37),
        MD_REGION_CODE(38),
        MD_COUNTRY(39),
        MD_COUNTRY_CODE(40),
        MD_LONGITUDE(41),
        MD_LATITUDE(42),
        MD_RELEASE_TYPE(43),
        /**
         * Date keys come in pairs: a value key followed by a _FORMAT key with the next code. For
         * example, MD_RELEASE_DATE is 44 and MD_RELEASE_DATE_FORMAT is 45, and the same holds for
         * 46/47, 48/49 and 63/64.
         */
        MD_RELEASE_DATE(44),
        MD_RELEASE_DATE_FORMAT(45),
        MD_CREATED_DATE(46),
        MD_CREATED_DATE_FORMAT(47),
        MD_MODIFIED_DATE(48),
        MD_MODIFIED_DATE_FORMAT(49),
        MD_START(50),
        MD_COUNT(51),
        MD_TYPE(52),
        MD_CONTEXT_TYPE(53),
        MD_CONTEXT_ID(54),
        MD_CONTEXT_NAME(55),
        MD_VALUE(56),
        MD_USER_ID(57),
        MD_HASH_ID(58),
        MD_RESOURCE_ID(59),
        MD_FILTER(60),
        MD_BITRATE(61),
        MD_RELIABILITY(62),
        MD_START_DATE(63),
        MD_START_DATE_FORMAT(64),
        MD_EDITABLE(65),
        MD_CAN_DELETE(66),
        MD_RATING(67),
        MD_AD(68),
        MD_ALLOW_FEEDBACK(69),
        MD_IMAGE_URI(70),
        MD_STORED_LOCAL(71),
        MD_SHARED(72),
        MD_WS_USERNAME(73),
        MD_MANDATORY(74),
        MD_RADIO_AVAILABLE(75),
        MD_VARIETY(76),
        MD_SEED_ID(77),
        MD_AUDIO_FORMAT(78),
        MD_SIGNAL_FORMAT(79),
        MD_SOUND_FORMAT(80),
        MD_HIDDEN(81),
        MD_SOURCE_NAME(82),
        MD_ACCOUNT_TYPE(83),
        MD_JSON(84),
        MD_SAMPLE_RATE(85),
        MD_SAMPLE_BIT_SIZE(86),
        MD_PLAY_DATE(87),
        MD_TRACK(88),
        MD_SOURCE(89),
        MD_PLAYED_TIME_MS(90),
        MD_DURATION_MS(91),
        MD_CLASS(92),
        MD_START_TIME_EPOCH_SEC(93),
        MD_TRACK_ID(94),
        MD_STATION_ID(95),
        MD_MEDIA_TYPE(96),
        MD_UUID(97),
        MD_PARENT_ID(98),
        MD_MIME(99),
        MD_CHANNELS(100),
        MD_CONN_STALLABLE(101),
        MD_BYTE_SEEKABLE(102),
        MD_TIME_SEEKABLE(103),
        MD_TRANSCODED(104),
        MD_SERVER_ID(105),
        /**
         * MD_TOTAL holds the highest code, 106, which equals the number of constants because codes
         * start at 1.
         */
        MD_TOTAL(106);
        private int code;

        MetadataKey(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Both codes are negative, -1 and -2, so neither can equal any MetadataKey code, since those
     * run from 1.
     */
    public static enum MDValue {
        UNKNOWN(-1),
        BANNED(-2);
        private int code;

        MDValue(int code) {
            this.code = code;
        }
    }

    /**
     * MOC_INVALID takes code 0, and the three valid origin categories follow at 1 to 3.
     */
    public static enum OriginCategory {

        MOC_INVALID(0),
        MOC_LOCAL_MEDIA(1),
        MOC_ONLINE_MEDIA(2),
        MOC_ONLINE_ALEXA_MEDIA(3);
        private int code;

        OriginCategory(int code) {
            this.code = code;
        }

    }

    /**
     * Codes 0 to 25 follow declaration order, with MEDIA_UNDEFINED at 0 and MEDIA_CONTAINER last
     * at 25.
     */
    public static enum MediaType {
        MEDIA_UNDEFINED(0), MEDIA_ALBUM(1), MEDIA_ARTIST(2), MEDIA_BOOKMARK(3), MEDIA_ERROR(4), MEDIA_GENRE(5), MEDIA_IMAGE(6), MEDIA_LINK(7), MEDIA_LIST(8), MEDIA_LOCATION(9), MEDIA_COUNTRY(10), MEDIA_STATE(11), MEDIA_CITY(12), MEDIA_PHOTO(13), MEDIA_PLAYLIST(14), MEDIA_STATION(15), MEDIA_TAG(16), MEDIA_TRACK(17), MEDIA_VIDEO(18), MEDIA_ITEM(19), MEDIA_RATING(20), MEDIA_COMMENT(21), MEDIA_STREAM(22), MEDIA_SHOW(23), MEDIA_MIXED(24), MEDIA_CONTAINER(25);
        private int code;

        MediaType(int code) {
            this.code = code;
        }
    }

    /**
     * Takes an int id and returns void, so the caller gets no result from this call.
     */
    void cancel(int id);

    String getAlbumName();

    String getArtistName();

    /**
     * The boolean, int and String readers all take the same MetadataKey, so the key does not fix
     * the return type; the caller picks the reader.
     */
    boolean getBoolMetadata(MetadataKey key);

    int getIntMetadata(MetadataKey key);

    MediaServer getMediaServer();

    String getMetadata(MetadataKey key);

    String getOrigin();

    OriginCategory getOriginCategory();

    String getTitle();

    String getUsername();

    /**
     * isAlbum and isMusicAlbum, like isArtist and isMusicArtist, are declared as separate methods,
     * so an implementation may answer each of them differently.
     */
    boolean isAlbum();

    boolean isArtist();

    boolean isBrowsable();

    boolean isFetched();

    boolean isLibraryMedia();

    boolean isMusicAlbum();

    boolean isMusicArtist();

    boolean isMusicTrack();

    boolean isPlaylist();

    boolean isShow();

    boolean isStation();

    boolean isStream();

    /**
     * Takes no observer and returns only an int, unlike retrieveMetadata and retrieveImage, which
     * also take an observer.
     */
    int prefetch();

    /**
     * Pairs an int rating with a MediaRequestObserver, and the call also returns an int of its
     * own.
     */
    int rate(int rating, MediaRequestObserver observer);

    int retrieveImage(ContentObserver observer);

    /**
     * The force flag travels with the request alongside the observer, while isFetched is a
     * separate boolean query on the same object.
     */
    int retrieveMetadata(MediaRequestObserver observer, boolean force);

    /**
     * The only metadata setter declared here, and it accepts int values only.
     */
    void setIntMetadata(MetadataKey key, int value);
}
