/*
 * Declares success and error callbacks; both receive the User, and the error callback also
 * receives an int ec.
 */
package com.velrelor.aios.aci;

public interface UserRequestObserver {
    void onSuccess(User user);
    void onError(User user, int ec);
}
