/*
 * Model loader for local Uris with the file, android.resource or content scheme: it keys each load
 * by an ObjectKey of the Uri and gets the fetcher from a UriFetcherFactory. Each of the three
 * nested factories builds the loader with itself as the fetcher factory, and it creates the
 * matching local-Uri fetcher (stream, parcel file descriptor or asset file descriptor) over its
 * ContentResolver. Width, height and options are not used.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import app.cache.key.ObjectKey;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriLoader<Data> implements ModelLoader<Uri, Data> {

    private final UriFetcherFactory<Data> uriFetcherFactory;

    /**
     * Built from ContentResolver's scheme constants, so only "file", "android.resource" and
     * "content" match; http and https Uris are not handled here.
     */
    private static final Set<String> SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<String>(
                            Arrays.asList(
                                    ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_ANDROID_RESOURCE, ContentResolver.SCHEME_CONTENT)));

    public UriLoader(UriFetcherFactory<Data> uriFetcherFactory) {
        this.uriFetcherFactory = uriFetcherFactory;
    }

    @Override
    public boolean handles(@NonNull Uri uri){
        // A Uri with no scheme gives null, which the set does not contain, so it is not handled.
        return SCHEMES.contains(uri.getScheme());
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull app.load.DecodeOptions options) {
        // A new fetcher is created per request, and the Uri itself serves as the cache key.
        return new LoadData<>(new ObjectKey(uri), uriFetcherFactory.buildFetcher(uri));
    }

    /**
     * Lets one loader class serve several data types: each factory decides which fetcher reads the
     * Uri.
     */
    public interface UriFetcherFactory<Data> {
        app.load.data.DataFetcher<Data> buildFetcher(Uri uri);
    }

    /**
     * Factory for loading {@link InputStream}s from Uris.
     */
    public static class ContentStreamFactory implements ModelLoaderFactory<Uri, InputStream>, UriFetcherFactory<InputStream> {
        private final ContentResolver contentResolver;

        public ContentStreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public app.load.data.DataFetcher<InputStream> buildFetcher(Uri uri) {
            return new app.load.data.StreamLocalUriFetcher(contentResolver, uri);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(@NonNull ModelLoaderRegistry registry) {
            // Passing this makes the factory the fetcher source too, so the built loader reads
            // through this factory's ContentResolver.
            return new UriLoader<>(this);
        }

    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from Uris.
     */
    public static class ContentParcelFileDescriptorFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, UriFetcherFactory<ParcelFileDescriptor> {
        /**
         * Held for the fetchers this factory creates for each Uri.
         */
        private final ContentResolver contentResolver;

        public ContentParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(@NonNull ModelLoaderRegistry registry) {
            return new UriLoader<>(this);
        }

        @Override
        public app.load.data.DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            return new app.load.data.ParcelFileDescriptorLocalUriFetcher(contentResolver, uri);
        }

    }

    /**
     * Factory for loading {@link AssetFileDescriptor}s from Uris.
     */
    public static final class ContentAssetFileDescriptorFactory implements ModelLoaderFactory<Uri, AssetFileDescriptor>, UriFetcherFactory<AssetFileDescriptor> {
        /**
         * Same pattern as the other two factories, producing asset file descriptor fetchers.
         */
        private final ContentResolver contentResolver;

        public ContentAssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(@NonNull ModelLoaderRegistry registry) {
            return new UriLoader<>(this);
        }

        @Override
        public app.load.data.DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
            return new app.load.data.AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
        }

    }
}
