/*
 * Marker binder interface for the service; it adds no methods.
 */
package phenotype;

import android.os.IInterface;

public interface PhenotypeServiceInterface extends IInterface
{
}
