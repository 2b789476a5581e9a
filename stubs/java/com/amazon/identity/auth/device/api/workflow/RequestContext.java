// Stand-in for Login with Amazon (RequestContext), which is not served here: keeps its registered listeners and hands
// them the result the stand-in AuthorizationManager gives (always a cancellation).
package com.amazon.identity.auth.device.api.workflow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;

import java.util.ArrayList;
import java.util.List;

public class RequestContext {
    private final List<AuthorizeListener> listeners = new ArrayList<>();

    private RequestContext() {
    }

    public static RequestContext create(Context context) {
        return new RequestContext();
    }

    public void registerListener(AuthorizeListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(AuthorizeListener listener) {
        listeners.remove(listener);
    }

    public void onResume() {
    }

    /** Used by the stand-in AuthorizationManager. */
    public void cancelAll(final AuthCancellation cancellation) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AuthorizeListener l : new ArrayList<>(listeners)) {
                l.onCancel(cancellation);
            }
        });
    }
}
