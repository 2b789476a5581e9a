/*
 * Wraps one string under the given key in a new Android Bundle.
 */
package app.bundles;

import android.os.Bundle;

final public class BundleFactory {

	public static Bundle createBundle(String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putString(key, value);

		return bundle;
	}
}
