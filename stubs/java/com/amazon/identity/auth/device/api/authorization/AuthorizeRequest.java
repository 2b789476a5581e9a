// Stand-in for Login with Amazon (AuthorizeRequest), which is not served here: keeps what the builder is told.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthorizeRequest {
    public enum GrantType { ACCESS_TOKEN, AUTHORIZATION_CODE }

    final RequestContext context;
    final List<Scope> scopes = new ArrayList<>();
    GrantType grantType = GrantType.ACCESS_TOKEN;

    AuthorizeRequest(RequestContext context) {
        this.context = context;
    }

    public static class Builder {
        private final AuthorizeRequest request;

        public Builder(RequestContext context) {
            request = new AuthorizeRequest(context);
        }

        public Builder addScopes(Scope... scopes) {
            request.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public Builder forGrantType(GrantType grantType) {
            request.grantType = grantType;
            return this;
        }

        /**
         * Ignores the code challenge and its method, where the real Login with Amazon request
         * passes them on with an authorization-code grant.
         */
        public Builder withProofKeyParameters(String codeChallenge, String codeChallengeMethod) {
            return this;
        }

        public AuthorizeRequest build() {
            return request;
        }
    }
}
