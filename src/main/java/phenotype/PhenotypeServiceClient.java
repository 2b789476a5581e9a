/*
 * Binds to a Google Play services remote service through the GmsClient base class. It supplies the
 * service descriptor, the start action, a minimum APK version and a factory that turns the binder
 * into an interface. createServiceInterface returns the in-process implementation when the binder
 * holds one of the expected type, and otherwise wraps the binder in a proxy.
 */
package phenotype;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.GmsClient;

import com.google.android.gms.common.internal.ClientSettings;

public final class PhenotypeServiceClient extends GmsClient
{
    public PhenotypeServiceClient(Context context,
                                  Looper looper,
                                  ClientSettings clientSettings,
                                  GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                  GoogleApiClient.OnConnectionFailedListener connectionFailedListener)
    {
        super(context, looper, 51, clientSettings, connectionCallbacks, connectionFailedListener);
    }


    @Override
    protected final String getServiceDescriptor()
    {
        return "com.google.android.gms.phenotype.internal.IPhenotypeService";
    }


    @Override
    protected final String getStartServiceAction()
    {
        return "com.google.android.gms.phenotype.service.START";
    }


    @Override
    public final int getMinApkVersion()
    {
        return 11925000;
    }


    @Override
    protected final IInterface createServiceInterface(IBinder iBinder)
    {
        // A null binder yields no interface.
        if (iBinder == null) return null;
        // queryLocalInterface returns an object only when the binder lives in this process; for a
        // remote binder it returns null, so the proxy branch is taken.
        IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.phenotype.internal.IPhenotypeService");
        return iInterface instanceof PhenotypeServiceInterface ? (PhenotypeServiceInterface) iInterface : new PhenotypeServiceProxy(iBinder);
    }
}
