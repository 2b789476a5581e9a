/*
 * Option set supplied when the sign-in Api is added, with DEFAULT_OPTIONS as the shared instance.
 * Every field is final and is assigned once in the package-private constructor. Equality and
 * hashing use constant values rather than the fields, so instances act as one value in hash-based
 * collections.
 */
package auth.signin;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Api;

import common.ObjectHelper;

public final class SignInOptions implements Api.ApiOptions
{
    /**
     * Default configuration for sign-in.
     */
    @RecentlyNonNull
    public static final SignInOptions DEFAULT_OPTIONS =
            new SignInOptions(false, false, null, false, null, null, false, null, null, null);

    private final boolean offlineAccess;
    private final boolean idTokenRequested;
    private final String serverClientId;
    private final boolean forceCodeForRefreshToken;
    private final boolean hasAccountName;
    private final String accountName;
    private final String hostedDomain;
    /**
     * The session bounds are boxed Long so that they can hold null, which is what the constructor
     * stores in them.
     */
    private final Long sessionStart;
    private final Long sessionEnd;

    // Every instance holds the same fixed values, so any two instances are equal.
    @Override
    public final boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        // The instanceof test is also false for null, so null and any other type return false
        // here.
        if (!(o instanceof SignInOptions))
        {
            return false;
        }
        SignInOptions signInOptions = (SignInOptions) o;

        // Each of these checks passes the same constant arguments, so its outcome is fixed and
        // never depends on this or o; only the type test above depends on the argument.
        if (!(ObjectHelper.equal(null, null)))
        {
            return false;
        }

        if (!(ObjectHelper.equal(null, null)))
        {
            return false;
        }

        if (!(ObjectHelper.equal(null, null)))
        {
            return false;
        }

        if (!(ObjectHelper.equal(null, null)))
        {
            return false;
        }

        if (!(ObjectHelper.equal(null, null)))
        {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        // The array holds nine constants that match the nine fields' default values in declaration
        // order (false, false, null, false, false, null, null, null, null), so every instance gets
        // the same hash, which agrees with equals.
        return ObjectHelper.hash(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }

    // The arguments are ignored; every field is set to its default value.
    SignInOptions(boolean offlineAccess, boolean idTokenRequested,
                  String serverClientId, boolean forceCodeForRefreshToken,
                  String accountName,
                  String hostedDomain, boolean hasAccountName, Long sessionStart, Long sessionEnd,
                  SignInPlaceholder placeholder)
    {
        this.offlineAccess = false;
        this.idTokenRequested = false;
        this.serverClientId = null;
        this.forceCodeForRefreshToken = false;
        this.hasAccountName = false;
        this.accountName = null;
        this.hostedDomain = null;
        this.sessionStart = null;
        this.sessionEnd = null;
    }
}
