/*
 * Model loader that accepts http and https Uris and turns each into a GlideUrl, handing the actual
 * load to a GlideUrl loader that the nested factory obtains from the registry.
 */
package app.loader;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {

    private static final Set<String> SCHEMES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));
    private final ModelLoader<GlideUrl, Data> glideUrlLoader;

    public HttpUriLoader(ModelLoader<GlideUrl, Data> glideUrlLoader) {
        this.glideUrlLoader = glideUrlLoader;
    }

    @Override
    public boolean handles(@NonNull Uri uri){
        // The scheme match is exact and case-sensitive, so "HTTP", or a Uri with no scheme, is not
        // handled.
        return SCHEMES.contains(uri.getScheme());
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull app.load.DecodeOptions options) {
        // The whole Uri string is passed on, and width, height and options reach the delegate
        // unchanged.
        GlideUrl glideUrl = new GlideUrl(uri.toString());
        return glideUrlLoader.buildLoadData(glideUrl, width, height, options);
    }


    /**
     * Factory for loading {@link InputStream}s from Uri.
     */
    public static class HttpStreamFactory implements ModelLoaderFactory<Uri, InputStream> {
        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(@NonNull ModelLoaderRegistry registry) {
            return new HttpUriLoader<>(registry.build(GlideUrl.class, InputStream.class));
        }
    }
}
