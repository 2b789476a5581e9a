/*
 * Wraps a remote binder under the service's descriptor string so that it can be used as a
 * PhenotypeServiceInterface.
 */
package phenotype;

import android.os.IBinder;

public final class PhenotypeServiceProxy extends ServiceInterfaceBase implements PhenotypeServiceInterface
{
    PhenotypeServiceProxy(IBinder iBinder)
    {
        super(iBinder, "com.google.android.gms.phenotype.internal.IPhenotypeService");
    }
}
