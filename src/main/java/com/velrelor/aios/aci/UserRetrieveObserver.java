/*
 * Declares callbacks for each retrieved user, for completion, and for an error that carries an int
 * ec.
 */
package com.velrelor.aios.aci;

public interface UserRetrieveObserver {
    void onUserRetrieved(User user);
    void complete();
    void onError(int ec);
}
