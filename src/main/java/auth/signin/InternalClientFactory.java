/*
 * Builder that the internal sign-in Api is registered with. Its build step casts the options to
 * InternalSignInOptions and reads a static value from SignInClientImpl. It then throws instead of
 * returning a client, so building a client for the internal Api never succeeds.
 */
package auth.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.signin.internal.SignInClientImpl;

import common.ClientSettings;

final class InternalClientFactory extends Api.AbstractClientBuilder
{
    // This builder cannot create a client; it always throws.
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
                                        Object signInOptions, GoogleApiClient.ConnectionCallbacks callbacks,
                                        GoogleApiClient.OnConnectionFailedListener failedListener)
    {
        // Options of any other type fail here with ClassCastException before the throw is reached.
        InternalSignInOptions internalSignInOptions = (InternalSignInOptions) signInOptions;
        int implValue = SignInClientImpl.i0;
        throw null;
    }
}
