// Stand-in for Login with Amazon (com.amazon.identity.auth.device.AuthError), which is not served here.
// Only the members the app calls: the error a failed sign-in reports.
package com.amazon.identity.auth.device;

public class AuthError extends Exception {
    public AuthError(String message) {
        super(message);
    }
}
