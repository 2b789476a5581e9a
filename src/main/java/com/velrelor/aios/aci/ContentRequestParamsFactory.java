/*
 * Creates a new ContentRequestParams backed by the CContentRequestParams bridge class, built from
 * its factory() result with true as the second argument.
 */
package com.velrelor.aios.aci;

import com.velrelor.bridge.CContentRequestParams;

public class ContentRequestParamsFactory {

    public static ContentRequestParams create() {
        return new CContentRequestParams(CContentRequestParams.factory(), true);
    }
}
