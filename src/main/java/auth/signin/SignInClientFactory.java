/*
 * Builds the regular sign-in client for the sign-in Api. It creates a SignInClientImpl from the
 * context, the looper, the client settings, a bundle derived from those same settings, and the two
 * connection listeners, and returns that new instance each time it is called.
 */
package auth.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.signin.internal.SignInClientImpl;

import common.ClientSettings;

final class SignInClientFactory extends Api.AbstractClientBuilder
{
    @Override
    public final Api.Client buildClient(
            Context context,
            Looper looper,
            ClientSettings clientSettings,
            Object signInOptions,
            GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener failedListener)
    {
        // The cast checks the options type, so a non-SignInOptions argument fails here with
        // ClassCastException; none of the option values are passed on to the client below.
        SignInOptions options = (SignInOptions) signInOptions;
        SignInClientImpl client =
                new SignInClientImpl(context,
                        looper,
                        true,
                        clientSettings,
                        SignInClientImpl.createBundleFromClientSettings(clientSettings),
                        callbacks,
                        failedListener);
        return client;
    }
}
