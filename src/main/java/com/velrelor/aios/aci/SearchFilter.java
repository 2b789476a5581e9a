/*
 * Declares the enums used to build searches and one method, addFilter, which takes a field, a
 * match string and a comparison operator; MediaServer.search takes the entry class and the filter
 * separately.
 */
package com.velrelor.aios.aci;

public interface SearchFilter {
  public enum MediaEntryClass {
    ANYTHING(0),
    TITLES(1),
    ALBUMS(2),
    ARTISTS(3),
    GENRES(4),
    META_DATA(5),
    ARTWORK(6);
    
    private int value;
    
    MediaEntryClass(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  };
  
  public enum Filter {
    ARTIST(0),
    ALBUM(1),
    TITLE(2),
    GENRE(3),
    DATE(4);
    
    private int value;
    
    Filter(int value) {
      this.value = value;
    }
    
  };
  
  public enum CompareOp {
    CONTAINS(0),
    EQUAL(1),
    NOT_EQUAL(2),
    LESS(3),
    LESS_OR_EQUAL(4),
    GREATER(5),
    GREATER_OR_EQUAL(6),
    STARTS_WITH(7);
    
    private int value;
    
    CompareOp(int value) {
      this.value = value;
    }
  };
  
  public enum Option {
    /**
     * FLAT carries code 1, whereas the first constant of each other enum here carries 0.
     */
    FLAT(1);
    
    private int value;
    
    Option(int value) {
      this.value = value;
    }
  };

  /**
   * Takes the field to match, the string to compare against and the operator applied between them.
   */
  public void addFilter(Filter filter, String filterString, CompareOp compareOp);
}
