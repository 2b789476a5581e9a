package auth.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.internal.SignInClientImpl;

public final class SignInApi
{
    /**
     * Client key for Sign-In Client instances.
     */
    public static final Api.ClientKey<SignInClientImpl> signInClientKey =
            new Api.ClientKey<SignInClientImpl>();

    /**
     * Client key for internal Sign-In Client instances accepting {@link
     * InternalSignInOptions}.
     */
    public static final Api.ClientKey<SignInClientImpl> signInInternalClientKey =
            new Api.ClientKey<SignInClientImpl>();

    /**
     * The client builder for the regular SignIn client.
     */
    public static final Api.AbstractClientBuilder<SignInClientImpl, SignInOptions>
            signInClientBuilder = new SignInClientFactory();

    /**
     * The client builder for the internal SignIn client.
     */
    static final Api.AbstractClientBuilder<SignInClientImpl, InternalSignInOptions>
            signInInternalClientBuilder = new InternalClientFactory();

    /**
     * Profile scope.
     */
    public static final Scope profileScope = new Scope("profile");

    /**
     * Email scope.
     */
    public static final Scope emailScope = new Scope("email");

    /** The Sign-In API. */
    public static final Api<SignInOptions> signInApi =
            new Api<SignInOptions>(
                    "SignIn.API", signInClientBuilder, signInClientKey);

    /**
     * Internal Api accepting {@link InternalSignInOptions}.
     */
    public static final Api<InternalSignInOptions> signInInternalApi =
            new Api<InternalSignInOptions>(
                    "SignIn.INTERNAL_API", signInInternalClientBuilder, signInInternalClientKey);
}
