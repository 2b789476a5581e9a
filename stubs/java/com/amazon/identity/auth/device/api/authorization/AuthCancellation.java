// Stand-in for Login with Amazon (AuthCancellation), which is not served here: the result a sign-in that was not
// completed reports.
package com.amazon.identity.auth.device.api.authorization;

public class AuthCancellation {
    private final String description;

    public AuthCancellation(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "AuthCancellation: " + description;
    }
}
