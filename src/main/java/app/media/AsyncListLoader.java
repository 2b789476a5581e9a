package app.media;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Background loader for the phone's own media lists: subclasses load in loadInBackground, and the
 * last result is kept and handed back when the loader starts again.
 */
public abstract class AsyncListLoader<D> extends AsyncTaskLoader<D> {
    private D data;

    public AsyncListLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D result) {
        if (isReset()) {
            return;
        }
        data = result;
        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        data = null;
    }
}
