package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * Base class for Glide modules.
 */
public abstract class GlideModuleBase {

    /**
     * Receives the {@link Glide} instance and its {@link Registry}; does nothing by default.
     */
    public void applyOptions(
            Context context, Glide glide, Registry registry) {
        // Do nothing
    }

}
