/*
 * Base for interfaces backed by a binder: it stores the binder together with its descriptor string
 * and hands the binder back through asBinder.
 */
package phenotype;

import android.os.IBinder;
import android.os.IInterface;

public class ServiceInterfaceBase implements IInterface
{
    private final IBinder binder;
    private final String  descriptor;


    protected ServiceInterfaceBase(IBinder iBinder, String interfaceNameConstant)
    {
        binder = iBinder;
        descriptor = interfaceNameConstant;
    }


    @Override  // android.os.IInterface
    public IBinder asBinder()
    {
        return binder;
    }
}
