/*
 * Model loader that hands the model itself back as the loaded data: it handles every model, keys
 * each load by an ObjectKey of the model, and its fetcher reports the model to the callback at
 * once. One shared instance of the loader and one of its factory are reached through the
 * getInstance methods, whose unchecked casts let one object serve every model type.
 */
package app.loader;

import androidx.annotation.NonNull;

import app.cache.key.ObjectKey;

import com.bumptech.glide.Priority;

public class IdentityLoader<Model> implements ModelLoader<Model, Model> {

    @SuppressWarnings("WeakerAccess")
    @Deprecated
    public IdentityLoader() {
    }

    @SuppressWarnings("unchecked")
    public static <T> IdentityLoader<T> getInstance() {
        // The cast is unchecked; one instance can serve all types because the loader keeps no
        // type-specific state.
        return (IdentityLoader<T>) instance;
    }

    private static final IdentityLoader<?> instance = new IdentityLoader<>();

    @Override
    public boolean handles(@NonNull Model model){
        return true;
    }

    @Override
    public LoadData<Model> buildLoadData(@NonNull Model model, int width, int height, @NonNull app.load.DecodeOptions options) {
        return new LoadData<>(new ObjectKey(model), new ModelFetcher<>(model));
    }

    private static class ModelFetcher<Model> implements app.load.data.DataFetcher<Model> {
        private final Model model;

        ModelFetcher(Model model) {
            this.model = model;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super Model> callback) {
            // Delivers the model directly on the calling thread; there is nothing to release or
            // stop, so cleanup and cancel are empty.
            callback.onDataReady(model);
        }

        @Override
        public void cleanup() { /* do nothing */ }

        @Override
        public void cancel() {
            // do nothing
        }

        @Override
        public Class<Model> getDataClass() {
            return (Class<Model>) model.getClass();
        }

        @Override
        public app.load.DataSource getDataSource() {
            // Reported as LOCAL because the data is the in-memory model itself.
            return app.load.DataSource.LOCAL;
        }
    }

    public static class IdentityLoaderFactory<Model> implements ModelLoaderFactory<Model, Model> {
        @SuppressWarnings("WeakerAccess")
        @Deprecated
        public IdentityLoaderFactory() {
        }

        @NonNull
        @Override
        public ModelLoader<Model, Model> build(@NonNull ModelLoaderRegistry registry) {
            return IdentityLoader.getInstance();
        }

        @SuppressWarnings("unchecked")
        public static <T> IdentityLoaderFactory<T> getInstance() {
            return (IdentityLoaderFactory<T>) instance;
        }

        private static final IdentityLoaderFactory<?> instance = new IdentityLoaderFactory<>();
    }
}
