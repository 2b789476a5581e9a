// Stand-in for Login with Amazon (AuthorizationManager), which is not served here. It grants an authorization request
// for the account that the account stand-in's settings file lists (nativestub/accounts.properties on the class path,
// the account the phone is signed in with): the request context's listeners get an authorization code made for that
// account and the request's scopes, with the app's redirect address and client id, on the main thread. Without that
// file the sign-in is cancelled.
package com.amazon.identity.auth.device.api.authorization;

import java.io.InputStream;
import java.util.Properties;

public final class AuthorizationManager {
    private AuthorizationManager() {
    }

    public static void authorize(AuthorizeRequest request) {
        Properties account = new Properties();
        try (InputStream in = AuthorizationManager.class.getResourceAsStream("/nativestub/accounts.properties")) {
            account.load(in);
        } catch (Exception e) {
            request.context.cancelAll(new AuthCancellation("Login with Amazon is not available"));
            return;
        }
        String packageName = request.context.getPackageName();
        request.context.grantAll(new AuthorizeResult(
                Integer.toHexString((account.getProperty("email") + request.scopes).hashCode()),
                "amzn://" + packageName, "amzn1.application-oa2-client." + Integer.toHexString(packageName.hashCode())));
    }
}
