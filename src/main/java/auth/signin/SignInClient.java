/*
 * Contract for a sign-in client: configure it, start sign-in, revoke access, and receive the
 * sign-in result.
 */
package auth.signin;

import com.google.android.gms.common.api.Api;

import signin.SignInResult;

public interface SignInClient extends Api.Client
{
    void configure(com.google.android.gms.common.internal.e_2 clientSettings, boolean forceRequestAccount);

    void requestSignIn();

    void revokeAccess();

    void onResult(SignInResult result);
}
