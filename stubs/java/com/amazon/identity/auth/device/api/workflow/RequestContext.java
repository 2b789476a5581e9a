// Stand-in for Login with Amazon (RequestContext), which is not served here: keeps its registered listeners and hands
// them the result the stand-in AuthorizationManager gives (a grant, or a cancellation).
package com.amazon.identity.auth.device.api.workflow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;

import java.util.ArrayList;
import java.util.List;

public class RequestContext {
    private final List<AuthorizeListener> listeners = new ArrayList<>();
    private final String packageName;

    private RequestContext(String packageName) {
        this.packageName = packageName;
    }

    public static RequestContext create(Context context) {
        return new RequestContext(context.getPackageName());
    }

    /** Used by the stand-in AuthorizationManager: the app the request is for. */
    public String getPackageName() {
        return packageName;
    }

    /** Used by the stand-in AuthorizationManager. */
    public void grantAll(final AuthorizeResult result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AuthorizeListener l : new ArrayList<>(listeners)) {
                l.onSuccess(result);
            }
        });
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
