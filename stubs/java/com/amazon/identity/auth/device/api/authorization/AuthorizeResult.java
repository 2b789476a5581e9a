// Stand-in for Login with Amazon (AuthorizeResult), which is not served here. The stand-in never makes one, since it
// grants nothing; the getters exist because the app's success branch reads them.
package com.amazon.identity.auth.device.api.authorization;

public class AuthorizeResult {
    private String authorizationCode;
    private String redirectURI;
    private String clientId;

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getRedirectURI() {
        return redirectURI;
    }

    public String getClientId() {
        return clientId;
    }
}
