/*
 * Builds a UserData, the type UserService.register accepts, as a new CUserData on each call.
 */
package com.velrelor.aios.aci;

import com.velrelor.bridge.CUserData;

public class UserDataFactory {
    public static UserData create() {
        return new CUserData(CUserData.factory(), true);
    }
}
