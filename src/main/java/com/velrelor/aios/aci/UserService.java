/*
 * Declares account entry points: login, registration with a UserData, location retrieval, password
 * reset and cancelling by requestId. It also declares getAuthToken, which returns a String
 * directly instead of taking an observer.
 */
package com.velrelor.aios.aci;

public interface UserService extends Service {
    int login(String username, String password, UserRetrieveObserver observer, boolean remoteLoginAllowed);
    int register(String alias, String brand, UserData userData, UserRetrieveObserver observer);
    int retrieveLocation(ContentObserver observer);
    int resetPassword(String username, UserRequestObserver observer);
    void cancel(int requestId);
    String getAuthToken(String username, String password);
}
