// Stand-in for Login with Amazon (AuthorizationManager), which is not served here. It grants nothing: an
// authorization request ends as a cancelled sign-in, reported to the request context's listeners on the main thread.
package com.amazon.identity.auth.device.api.authorization;

public final class AuthorizationManager {
    private AuthorizationManager() {
    }

    public static void authorize(AuthorizeRequest request) {
        request.context.cancelAll(new AuthCancellation("Login with Amazon is not available"));
    }
}
