package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * A simple interface that defines components to integrate with Glide.
 */
@Deprecated
public interface LegacyGlideModule {
    /**
     * Called with the GlideBuilder so options can be set before the Glide instance is built.
     */
    void applyOptions(Context context, GlideBuilder builder);

    void registerComponents(Context context, Glide glide, Registry registry);
}
