/*
 * Declares one setter keyed by User.UserAttrs, with the same parameters as User.setMetadata.
 */
package com.velrelor.aios.aci;

public interface UserData {
    boolean setMetadata(User.UserAttrs attr, String value);
}
