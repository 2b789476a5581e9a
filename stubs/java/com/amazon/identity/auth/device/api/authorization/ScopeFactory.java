// Stand-in for Login with Amazon (ScopeFactory), which is not served here: keeps the scope's name and data.
package com.amazon.identity.auth.device.api.authorization;

import org.json.JSONObject;

public final class ScopeFactory {
    private ScopeFactory() {
    }

    public static Scope scopeNamed(String name) {
        return scopeNamed(name, null);
    }

    public static Scope scopeNamed(final String name, final JSONObject data) {
        return new Scope() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String toString() {
                return data == null ? name : name + " " + data;
            }
        };
    }
}
