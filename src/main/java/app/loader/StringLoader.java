/*
 * Model loader that turns a string into a Uri and delegates to a Uri loader of the same data type.
 * The nested factories build one loader per data type (stream, parcel file descriptor, asset file
 * descriptor) by asking the registry for the matching Uri loader. Strings that start with '/' or
 * carry no scheme are treated as file paths.
 */
package app.loader;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.InputStream;

public class StringLoader<Data> implements ModelLoader<String, Data> {

    private final ModelLoader<Uri, Data> uriLoader;

    public StringLoader(ModelLoader<Uri, Data> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public boolean handles(@NonNull String stringModel){
        // Accepts every string; whether a load is possible is decided in buildLoadData, which
        // returns null when it is not.
        return true;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull String stringModel, int width, int height, @NonNull app.load.DecodeOptions options) {
        Uri uri = parseUri(stringModel);
        // Null is returned for an empty string, or for a Uri the delegate does not handle, e.g.
        // one with an unsupported scheme.
        if (uri == null || !uriLoader.handles(uri)) {
            return null;
        }
        return uriLoader.buildLoadData(uri, width, height, options);
    }

    private static Uri parseUri(String model) {
        Uri uri;
        // Null or empty strings give null, which buildLoadData turns into a null LoadData.
        if (TextUtils.isEmpty(model)) {
            return null;
        } else if (model.charAt(0) == '/') {// 文件路径,如： /storage/emulated/0/Pictures/test.jpg
            uri = fileUri(model);
        } else {
            uri = Uri.parse(model);
            String scheme = uri.getScheme();
            // model没有以 "/xx/" 开头, 也没携带 "xx://"(uri的scheme头), 则默认它是文件路径;
            // 如： storage/emulated/0/Pictures/test.jpg
            if (scheme == null) {
                uri = fileUri(model);
            }
        }
        return uri;
    }

    private static Uri fileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Factory for loading {@link InputStream}s from Strings.
     */
    public static class StreamFactory implements ModelLoaderFactory<String, InputStream> {
        @NonNull
        @Override
        public ModelLoader<String, InputStream> build(@NonNull ModelLoaderRegistry registry) {
            // The Uri loader comes from the registry, so the Uri-to-stream loaders registered
            // there decide which schemes can load.
            return new StringLoader<>(registry.build(Uri.class, InputStream.class));
        }

    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from Strings.
     */
    public static class ParcelFileDescriptorFactory implements ModelLoaderFactory<String, ParcelFileDescriptor> {

        @NonNull
        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(@NonNull ModelLoaderRegistry registry) {
            return new StringLoader<>(registry.build(Uri.class, ParcelFileDescriptor.class));
        }

    }

    /**
     * Factory for loading {@link AssetFileDescriptor}s from Strings.
     */
    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<String, AssetFileDescriptor> {
        @NonNull
        @Override
        public ModelLoader<String, AssetFileDescriptor> build(@NonNull ModelLoaderRegistry registry) {
            return new StringLoader<>(registry.build(Uri.class, AssetFileDescriptor.class));
        }
    }

}
