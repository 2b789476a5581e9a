/*
 * A Binder that is also its own IInterface, so asBinder returns the stub itself.
 */
package data.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class BaseStub extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }
}
