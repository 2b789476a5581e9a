// Stand-in for Login with Amazon (AuthorizeResult), which is not served here: what a granted authorization gives.
package com.amazon.identity.auth.device.api.authorization;

public class AuthorizeResult {
    private String authorizationCode;
    private String redirectURI;
    private String clientId;

    AuthorizeResult(String authorizationCode, String redirectURI, String clientId) {
        this.authorizationCode = authorizationCode;
        this.redirectURI = redirectURI;
        this.clientId = clientId;
    }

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
