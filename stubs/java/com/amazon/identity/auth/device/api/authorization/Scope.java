// Stand-in for Login with Amazon (Scope), which is not served here.
package com.amazon.identity.auth.device.api.authorization;

public interface Scope {
    String getName();
}
