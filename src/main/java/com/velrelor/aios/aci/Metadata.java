package com.velrelor.aios.aci;

/**
 * Specifies an extensible collection of accessors for entry metadata.
 * 
 */
public interface Metadata {
  /**
   * Keys start at 0x01, not 0, so a zero key code never names a real key.
   */
  public enum MetadataKey {
    /**
     * MD_TOTAL is the last code, one past MD_VALUE; a new key inserted before it would shift
     * MD_TOTAL's code.
     */
    MD_ID(0x01), MD_NAME(0x02), MD_SERVICE_ORIGIN(0x03), MD_DESC(0x04), MD_CATEGORY(
        0x05), MD_URL(0x06), MD_THUMBNAIL_URL(0x07), MD_MD5SUM(0x08), MD_FILESIZE(
        0x09), MD_VERSION(0x0A), MD_CREATED_DATE(0x0B), MD_CREATED_DATE_FORMAT(
        0x0C), MD_MANDATORY(0x0D), MD_ACTIVATION_CODE(0x0E), MD_VALUE(0x0F), MD_TOTAL(
        0x10);

    /**
     * Holds the explicit key code returned by getValue().
     */
    private int value;

    MetadataKey(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  };

  /**
   * Retrieves a metadata value from this entry using the specified key.
   * 
   * @param key the key used to retrieve the metadata value.
   * @return The metadata value associated with the key, or empty string if not found.
   */
  public String getMetadata(MetadataKey key);
}
