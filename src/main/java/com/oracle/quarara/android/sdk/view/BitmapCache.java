package com.oracle.quarara.android.sdk.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.oracle.quarara.android.sdk.helpers.ErrorMessages;
import com.oracle.quarara.android.sdk.modules.ModuleContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * {@link BitmapCache} is an utility class used for caching and making scaled Bitmap
 * resources reusable.
 * Unlike Java Swing, the Android platform keeps the entire architecture synchronized on main
 * UI thread.
 * To avoid the UI thread getting blocked and/or the OS terminating the process due to ANR (Application Not Responding) error, all
 * image-related resources needs to be downloaded asynchronously using
 * Android's AsyncTask utility.
 * 
 * {@link BitmapCache} simplifies some of this process of downloading bitmap
 * files in bundles and instead raising a single callback to make the already-downloaded resources usable.
 * It also scales the bitmaps by the device's scaled density.
 * 
 * Typical usage of this {@link BitmapCache} is as follows: <BR>
 * <pre>
 * <code> 
 * 
 * BitmapCache bitmapCache = new BitmapCache(moduleContext,
 *	new BitmapCache.Callbacks() {
 *		@Override
 *		public void onDownloadReady() {
 *			System.out.println("Downloaded all icons successfully");
 *		}
 *	
 *		@Override
 *		public void onDownloadFailed() {
 *		}
 *	});
 *	
 * 
 * // Bitmaps with default properties.
 * // i.e. with scaling width and height set to (original width_of_bitmap * scaledDensity of
 * // device) for both length and width.
 * bitmapCache.addBitmap("icon_key1", updated);
 * bitmapCache.addBitmap("icon_key2", skin);
 * 
 * // Notify what bitmaps to be downloaded.
 * bitmapCache.startDownload();
 * 
 * BitmapDrawable image = bitmapCache.getDrawableBitmap(resources, "img1");
 * image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
 * 
 * </code>
 * </pre>
 * 
 */
public class BitmapCache {
    /**
     * A map of key value pairs where the key is a unique name for the bitmap
     * and the value contains the actual URL where an image rendered bitmap can be retrieved.
     */
    private Map<String, Pair<String, BitmapScaleOptions>> downloadQueue;

    private ModuleContext moduleContext = null;

    /**
     * Callbacks are used by the bitmap downloader to announce events to the BitmapCache.
     * @see Callbacks
     */
    private Callbacks callbacks = null;

    /**
     * Volatile because the download callbacks and the calls that add bitmaps may run on different
     * threads.
     */
    private volatile boolean downloadInProgress = false;

    private Map<String, Bitmap> bitmapCache = null;

    public BitmapCache(final ModuleContext moduleContext, final Callbacks callbacks)
            throws NullPointerException {

        if (moduleContext == null) {

            throw new NullPointerException(ErrorMessages
                    .getMessage(ErrorMessages.Keys.NO_CONTEXT));
        }

        if (callbacks == null) {

            throw new NullPointerException(ErrorMessages
                    .getMessage(ErrorMessages.Keys.NO_CALLBACKS));
        }

        this.moduleContext = moduleContext;

        this.callbacks = callbacks;
    }

    /**
     * Adds bitmap with default properties.
     * (i.e. the downloaded width and height scaled by the device's scaled density)
     * Note that the actual value set from this method might vary when run on an
     * hdpi screen.
     * 
     * If the user intends to provide different dimensions of bitmap file into BitmapCache,
     * use an overloaded packaged {@link BitmapCache#addBitmap(String, int, int, boolean, boolean) addBitmap()}.
     * 
     * @param key - key string where original bitmap URL can be accessed
     * @see {@link BitmapCache#addBitmap(String, int, int)}
     * @see {@link BitmapCache#addBitmap(String, int, int, boolean, boolean)}
     */
    public void addBitmap(String key) {

        // -1 means no limit, so the downloaded size is only scaled by density.
        addBitmap(key, -1, -1, true, false);
    }

    /**
     * Adds bitmap with specific maximum width.
     * 
     * Note here that height is set to be -1, so the downloaded bitmap's height
     * is kept before density scaling.
     * 
     * @param key - key string where original bitmap URL can be accessed
     * @param width - the maximum width required
     * @see {@link BitmapCache#addBitmap(String, int, int, boolean, boolean)}
     */
    public void addBitmap(String key, int width) {

        addBitmap(key, width, -1, true, false);
    }

    /**
     * Adds bitmap with a specified maximum width and height.
     * 
     * Note however, as width and height are limited separately,
     * the image may get distorted and become squashed.
     * @param key - key string where original bitmap URL can be accessed
     * @param width - the maximum width required
     * @param height - the maximum height required
     * 
     * @see {@link BitmapCache#addBitmap(String, int, int, boolean, boolean)}
     */
    public void addBitmap(String key, int width, int height) {

        addBitmap(key, width, height, true, false);
    }

    /**
     * Adds bitmap to the download queue, to be downloaded with the other image resources
     * 
     * @param key - Unique name for the bitmap
     * @param width - The width of bitmap to be cached
     * @param height - The height of bitmap to be cached
     * @param filter - Whether the bitmap resizing should be done with filter enabled
     * @param preserveRatio - Whether width and height are used exactly instead of as upper limits
     */
    public void addBitmap(String key, int width, int height, boolean filter, boolean preserveRatio) {

        try {

            // Adding during a download is refused; the exception is caught below, so the call only
            // logs it.
            if (downloadInProgress) {

                // Downloading is in progress
                throw new RuntimeException(ErrorMessages
                        .getMessage(ErrorMessages.Keys.DOWNLOAD_IN_PROGESS));
            }

            // Creating a new download queue
            if (downloadQueue == null) {

                downloadQueue = new HashMap<String, Pair<String, BitmapScaleOptions>>();
            }

            // The key names a module parameter whose value is appended to the main server path to
            // form the URL.
            String filename = moduleContext.getMainServerPath() + moduleContext.getParamString(key);

            // If a same bitmap is called twice, ignore the second call silently.
            if (!downloadQueue.containsKey(key)) {

                BitmapScaleOptions bitmapScaleOption = new BitmapScaleOptions(width, height, filter,
                        preserveRatio);

                downloadQueue.put(key, new Pair<String, BitmapScaleOptions>(filename,
                        bitmapScaleOption));
            }
        }

        catch (RuntimeException ex) {

            ex.printStackTrace();
        }
    }

    /**
     * To be called when the bitmapCache is ready for download. As the bitmap
     * operations are done asynchronously, a bitmapCache container can possibly
     * hold more than one bitmaps to be processed.
     * 
     * After batch download is completed (successfully or not), on every BitmapCache
     * callbacks, set up the data field using getBitmap or getDrawableBitmap correspondingly.
     */
    public void startDownload() throws RuntimeException {

        // Set before starting; it is cleared by one of the callbacks, or below if starting throws.
        downloadInProgress = true;

        try {
        // Downloader pings callback once all listed images are downloaded.
        BatchDownloader.start(downloadQueue, moduleContext, new BatchDownloader.Callbacks() {

            @Override
            public void onDownloadFailed() {

                downloadInProgress = false;

                callbacks.onDownloadFailed();
            }

            @Override
            public void onDownloadComplete(Map<String, Bitmap> bitmaps) {

                // Allows more images to be added again
                bitmapCache = bitmaps;

                downloadInProgress = false;

                callbacks.onDownloadReady();
            }
        });
        }
        catch (RuntimeException ex) {

            downloadInProgress = false;

            throw ex;
        }
    }

    /**
     * Returns the data field of cached scaled images.
     * @param key - key string where original bitmap URL can be accessed
     * @throws NullPointerException
     */
    public Bitmap getBitmap(String key) throws NullPointerException {

        // The download has not completed yet.
        if (bitmapCache == null) {

            throw new NullPointerException(ErrorMessages
                    .getMessage(ErrorMessages.Keys.BITMAP_CACHE_NOT_READY));
        }

        if (bitmapCache.containsKey(key)) {

            Bitmap icon = bitmapCache.get(key);

            if (icon != null) {

                return icon;

            }

        }

        // A key missing from the batch and a failed download stored as null both end up here.
        throw new NullPointerException(key
                + " - "
                + ErrorMessages
                        .getMessage(ErrorMessages.Keys.BITMAP_CACHE_NOT_REGISTERED));

    }

    /**
     *  Returns the content in BitmapDrawable form so that bounds need not to be explicitly set by user.
     * @param res - from activity that calls this method
     * @param key - key string where original bitmap URL can be accessed
     * @throws NullPointerException
     */
    public BitmapDrawable getDrawableBitmap(Resources res, String key) throws NullPointerException {

        // getBitmap throws rather than returning null, so this check never passes.
        if (getBitmap(key) == null) {

            throw new NullPointerException(ErrorMessages
                    .getMessage(ErrorMessages.Keys.DRAWABLE_BITMAP_NULL_POINTER));
        }

        return new BitmapDrawable(res, getBitmap(key));
    }

    private static class BatchDownloader {
        /**
         * A map of key value pairs where the key is a unique name for the bitmap
         * and the value contains the actual URL where an image rendered bitmap can be retrieved.
         */
        Map<String, Pair<String, BitmapScaleOptions>> queue = null;

        private Map<String, Bitmap> bitmaps = null;

        private Callbacks callbacks = null;

        private ModuleContext moduleContext = null;

        /**
         * Callbacks {@link Callbacks} allows callbacks to announce bitmap download has
         * been finished or failed. In either case, using {@link BitmapCache#getBitmap getBitmap} method is allowed at BitmapCache component.  
         *
         */
        public interface Callbacks {

            void onDownloadComplete(Map<String, Bitmap> bitmaps);

            void onDownloadFailed();

        }

        /**
         * Use this method to start BatchDownloader
         * @param queue
         * @param moduleContext
         * @return An instance of {@link BatchDownloader}
         * @throws RuntimeException
         */
        public static BatchDownloader start(Map<String, Pair<String, BitmapScaleOptions>> queue,
                final ModuleContext moduleContext, Callbacks callbacks) throws RuntimeException {

            BatchDownloader batchDownloader = new BatchDownloader();

            batchDownloader.queue = queue;

            batchDownloader.moduleContext = moduleContext;

            batchDownloader.callbacks = callbacks;

            batchDownloader.runDownloads();

            return batchDownloader;
        }

        /**
         * Starts one AsyncTask per queued entry; results are collected in deliver(), which runs on
         * the UI thread.
         */
        private void runDownloads() throws RuntimeException {

            if (callbacks == null) {

                throw new RuntimeException(ErrorMessages
                        .getMessage(ErrorMessages.Keys.NO_CALLBACKS));
            }

            if (queue == null || queue.size() == 0) {

                throw new RuntimeException(ErrorMessages
                        .getMessage(ErrorMessages.Keys.DOWNLOAD_TASK_EMPTY));
            }

            bitmaps = new HashMap<String, Bitmap>();

            for (Map.Entry<String, Pair<String, BitmapScaleOptions>> entry : queue.entrySet()) {

                Pair<String, BitmapScaleOptions> pair = entry.getValue();

                String name = entry.getKey();

                String url = pair.first;

                BitmapScaleOptions scaleOptions = pair.second;

                // Without an activity the metrics stay zero, and every size is then clamped to 1.
                Activity activity = (Activity) moduleContext.getContext();

                DisplayMetrics metrics = new DisplayMetrics();

                if (activity != null) {

                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                }

                // An unique AsyncTask is allocated for each bitmap URL.
                new AsyncTask<Object, Void, Pair<String, Bitmap>>() {

                    @Override
                    protected Pair<String, Bitmap> doInBackground(Object... params) {

                        return download(params);
                    }

                    @Override
                    protected void onCancelled(Pair<String, Bitmap> pair) {

                        fail(pair);
                    }

                    @Override
                    protected void onPostExecute(Pair<String, Bitmap> pair) {

                        deliver(pair);
                    }

                    protected Pair<String, Bitmap> download(Object... params) {

                        // cancel() does not stop this method, so fewer than three parameters still
                        // fails on the array access below.
                        if (params.length != 3) {

                            cancel(true);
                        }

                        String name = (String) params[0];

                        String url = (String) params[1];

                        BitmapScaleOptions scaleOptions = (BitmapScaleOptions) params[2];

                        Bitmap bitmap = null;

                        try {

                            bitmap = Utility.getBitmapFromUrl(url, moduleContext);

                            if (bitmap != null) {

                                int scaledWidth = bitmap.getWidth(), scaledHeight = bitmap
                                        .getHeight();

                                boolean filter = true;

                                if (scaleOptions != null) {

                                    // Exact mode sets each positive limit directly; otherwise a
                                    // limit may only shrink the size.
                                    if (scaleOptions.exact) {

                                        if (scaleOptions.width > 0)
                                            scaledWidth = scaleOptions.width;

                                        if (scaleOptions.height > 0)
                                            scaledHeight = scaleOptions.height;

                                    }

                                    // scale down only
                                    else if (!scaleOptions.exact) {

                                        if (scaleOptions.width > 0)
                                            scaledWidth = Math.min(scaledWidth, scaleOptions.width);

                                        if (scaleOptions.height > 0)
                                            scaledHeight = Math
                                                    .min(scaledHeight, scaleOptions.height);

                                    }

                                    filter = scaleOptions.filter;
                                }

                                // Density is applied after the limits; for example width 100,
                                // limit 80 and density 2.0 give 160.
                                scaledWidth = Math.max(1, (int) (scaledWidth * metrics.scaledDensity));

                                scaledHeight = Math.max(1, (int) (scaledHeight * metrics.scaledDensity));

                                Bitmap downloaded = bitmap;

                                // The size is unchanged, so a mutable copy is kept because the
                                // original is recycled below.
                                if (scaledWidth == bitmap.getWidth()
                                        && scaledHeight == bitmap.getHeight()) {

                                    bitmap = bitmap.copy(bitmap.getConfig(), true);
                                }

                                else {

                                    try {

                                        bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth,
                                                scaledHeight, filter);
                                    }

                                    catch (IllegalArgumentException ex) {

                                        ex.printStackTrace();

                                        bitmap = null;
                                    }
                                }

                                // The original is freed in both branches, so only the copy or the
                                // scaled bitmap is returned.
                                downloaded.recycle();

                            }

                            return new Pair<String, Bitmap>(name, bitmap);
                        }

                        catch (IOException | NullPointerException e) {

                            e.printStackTrace();
                        }

                        // After a failure the name is still delivered with a null bitmap, so the
                        // batch count completes.
                        return new Pair<String, Bitmap>(name, bitmap);
                    }

                    protected void deliver(Pair<String, Bitmap> pair) {

                        // Hashmap uses the name of the bitmap as reference so cannot allow duplicate keys.
                        // Duplicate names are filtered in addBitmap.
                        if (!bitmaps.containsKey(pair.first)) {

                            bitmaps.put(pair.first, pair.second);

                            // The code has finished downloading all requested images at this point

                            if (bitmaps.size() == queue.size()) {

                                // Verify that the Keys in bitmaps are the same 
                                // as Keys in queue.

                                // That is, the download is successful.
                                if (bitmaps.keySet().equals(queue.keySet())
                                        && !bitmaps.containsValue(null)) {

                                    // Every bitmap in the map was downloaded.
                                    if (callbacks != null)
                                        callbacks.onDownloadComplete(bitmaps);

                                }

                                // Download failed
                                else {

                                    if (callbacks != null)
                                        callbacks.onDownloadFailed();
                                }

                            }

                        }

                        // Reached only if a bitmap name is delivered twice
                        else {

                            // Download failed
                            if (callbacks != null)
                                callbacks.onDownloadFailed();

                        }

                    }

                    protected void fail(Pair<String, Bitmap> pair) {

                        if (callbacks != null)
                            callbacks.onDownloadFailed();

                    }

                    @Override
                    protected void onCancelled() {

                        if (callbacks != null)
                            callbacks.onDownloadFailed();
                    }
                }.execute(name, url, scaleOptions);

            }
        }

    }

    private class BitmapScaleOptions {

        /**
         * -1 means no limit; only values above 0 are used.
         */
        public int width = -1;

        public int height = -1;

        public boolean filter = true;

        public boolean exact = false;

        public BitmapScaleOptions(int width, int height, boolean filter, boolean exact) {

            this.width = width;

            this.height = height;

            this.filter = filter;

            this.exact = exact;
        }
    }

    public interface Callbacks {

        void onDownloadReady();

        void onDownloadFailed();

    }
}
