/*
 * Creates SearchFilter objects by wrapping a CSearchFilter built from the flat flag.
 */
package com.velrelor.aios.aci;

import com.velrelor.bridge.CSearchFilter;

public class SearchFilterFactory {
    public static SearchFilter createSearchFilter(boolean flat){
        return new CSearchFilter(CSearchFilter.factory(flat), true);
    }
}
