/*
 * Downloads a set of registered images in parallel, resizes each for the screen, and reports to an
 * Observer when the whole set has arrived. Each addBitmap call puts a key with its resize settings
 * into downloadQueue and sets the state to PENDING. startDownload then sets IN_PROGRESS and gives
 * that queue to BatchDownloader. BatchDownloader turns each key into a URL through the owning
 * QuararaPanel and runs one AsyncTask per entry. It collects the results in onPostExecute. Once
 * every key has reported, it hands the map back, and that map becomes bitmapCache with state DONE.
 * getBitmap can only succeed after that point.
 */
package com.oracle.cobrowse.android.sdk.ui.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Pair;

import com.oracle.cobrowse.android.sdk.logic.helpers.ErrorMessages;
import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.ui.view.util.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * This utility class is used for the native drawing modes, to ease all registering of the images that
 * must be downloaded from the server in the prepare phase of the class.
 */
public class BitmapCache {

    /**
     * Cache use state
     */
    public enum State {
        /**
         * Lifecycle: NONE comes from the constructor, PENDING from any accepted addBitmap,
         * IN_PROGRESS from startDownload, and DONE or FAILED from the BatchDownloader callbacks.
         */
        NONE,
        PENDING,
        IN_PROGRESS,
        DONE,
        FAILED
    }

    /**
     * State to report to
     */
    public interface Observer {
        /**
         * cacheReady fires only after bitmapCache is filled and state is DONE. cacheFailed is
         * reached from each failing task, so it can arrive more than once for one batch.
         */
        void cacheReady();
        void cacheFailed();
    }

    /**
     * Map for the keys to the bitmap
     */
    private Map<String,Bitmap> bitmapCache = null;
    /**
     * Map for the keys to the links
     */
    private Map<String, Pair<ServerType, BitmapTransform>> downloadQueue;

    /**
     * Panel-owner of the cache
     */
    private final QuararaPanel quararaPanel;

    /**
     * Callback interface
     */

    private final Observer listener;
    /**
     * Cache current state
     */
    private volatile State state;



    /**
     * Constructor for the cache
     */
    public BitmapCache(QuararaPanel panel, Observer listener) throws IllegalArgumentException {
        this.quararaPanel = panel;
        // The listener may be null; every call site checks it before reporting.
        this.listener = listener;
        state = State.NONE;
    }

    /**
     * Marks bitmap to be cached
     * @param url URL of the bitmap to be cached
     */
    public void addBitmap(String url){
        // -1 means no limit on that side. With filtered true and fixedSize false, the image is
        // only shrunk to fit before density scaling.
        addBitmap(url,-1,-1,true,false);
    }

    /**
     * Returns cached bitmap if it has been marked before and was downloaded successfully
     * @param url Url of the bitmap to be returned
     * @return Cached bitmap object
     */
    public Bitmap getBitmap(String url) throws IllegalArgumentException {
        String path = url;
        // bitmapCache stays null until a whole batch completes, so any lookup before DONE throws
        // the not-ready message.
        if(bitmapCache == null){
            throw new IllegalArgumentException(ErrorMessages.getMessage(ErrorMessages.Keys.BITMAP_CACHE_NOT_READY));
        } else if(bitmapCache.containsKey(path)){
            Bitmap bitmap = bitmapCache.get(path);
            // A key whose download or scaling produced no image is still in the map with a null
            // value. Such a key throws the same not-registered error as a key that was never
            // queued.
            if(bitmap != null) {
                return bitmap;
            }
        }
        throw new IllegalArgumentException(path + " - " + ErrorMessages.getMessage(ErrorMessages.Keys.BITMAP_CACHE_NOT_REGISTERED));
    }

    public BitmapDrawable getDrawableBitmap(Resources resources, String url) throws IllegalArgumentException {
        if(getBitmap(url) == null){
            throw new IllegalArgumentException(ErrorMessages.getMessage(ErrorMessages.Keys.DRAWABLE_BITMAP_NULL_POINTER));
        }
        // The drawable wraps the cached Bitmap object itself rather than a new one.
        return new BitmapDrawable(resources,getBitmap(url));
    }

    /**
     * Returns current state
     * @return State of the cache
     */
    public State getState() {
        return state;
    }

    /**
     * Starts actual downloads of bitmaps, that were registered before
     * @throws RuntimeException - if there is no observers/callbacks
     */
    public void startDownload() throws RuntimeException {
        // Only PENDING starts work; in NONE, IN_PROGRESS, DONE or FAILED the call does nothing.
        // downloadQueue is never cleared, so a later addBitmap after DONE makes the next start
        // download every earlier key again.
        if (state == State.PENDING) {
            state = State.IN_PROGRESS;
            BatchDownloader.start(downloadQueue, quararaPanel, new BatchDownloader.Callbacks() {
                @Override
                public void onDownloadComplete(Map<String, Bitmap> bitmaps) {
                    // The completed map replaces bitmapCache wholesale; it is not merged with an
                    // earlier batch.
                    bitmapCache = bitmaps;
                    state = State.DONE;
                    if (listener != null) {
                        listener.cacheReady();
                    }
                }

                @Override
                public void onDownloadFailed() {
                    state = State.FAILED;
                    if (listener != null) {
                        listener.cacheFailed();
                    }
                }
            });
        }
    }

    /**
     * addBitmap only ever assigns MAIN_SERVER. Entries with it get the panel's main server path
     * put in front of their resolved value.
     */
    private enum ServerType {
        MAIN_SERVER,
        GRID_SERVER
    }

    public void addBitmap(String url, int maxWidth){
        addBitmap(url,maxWidth,-1,true,false);
    }

    public void addBitmap(String url, int maxWidth, int maxHeight){
        addBitmap(url,maxWidth,maxHeight,true,false);
    }

    public void addBitmap(String url, int maxWidth, int maxHeight, boolean filtered, boolean fixedSize){
        try {
            // Errors raised while queuing are logged and swallowed. A call made during a running
            // batch therefore drops the image without telling the caller.
            addBitmap(url,new BitmapTransform(maxWidth,maxHeight,filtered,fixedSize));
        } catch (IllegalStateException | IllegalArgumentException | UnsupportedOperationException e){
            Logger.printStackTrace(e);
        }
    }

    public void addBitmap(String url, BitmapTransform params){
        try {
            // Queuing is refused mid-batch because BatchDownloader detects completion by comparing
            // its results against this same map's size and keys. Adding an entry now would change
            // that target.
            if(state == State.IN_PROGRESS){
                throw new IllegalStateException(ErrorMessages.getMessage(ErrorMessages.Keys.DOWNLOAD_IN_PROGESS));
            } else {
                // DONE and FAILED also return to PENDING here, which lets startDownload run
                // another batch.
                state = State.PENDING;
            }

            String uri = url;

            if(downloadQueue == null){
                downloadQueue = new HashMap<>();
            }

            // The first registration of a key wins: a later call with the same key keeps the
            // original transform and ignores the new params.
            if(downloadQueue.containsKey(uri))
                return;
            downloadQueue.put(uri,new Pair<>(ServerType.MAIN_SERVER,params));
        } catch (IllegalStateException | IllegalArgumentException | UnsupportedOperationException e){
            Logger.printStackTrace(e);
        }
    }

    /**
     * A width or height of zero or less means no limit on that side. useFixedDimensions chooses
     * exact target sizes over shrink-to-fit, and filtered is passed to Bitmap.createScaledBitmap.
     */
    public static class BitmapTransform{
        public int width;
        public int height;
        public boolean filtered;
        public boolean useFixedDimensions;
        public BitmapTransform(int width, int height, boolean filtered, boolean useFixedDimensions){
            this.width = width;
            this.height = height;
            this.filtered = filtered;
            this.useFixedDimensions = useFixedDimensions;
        }

        public static BitmapTransformBuilder builder(){
            return new BitmapTransformBuilder();
        }
    }

    public static class BitmapTransformBuilder{
        /**
         * Builder defaults are no limits, unfiltered and fixed dimensions, unlike the addBitmap
         * overloads. build returns this same instance each time, so later setter calls change
         * transforms already built.
         */
        BitmapTransform transform = new BitmapTransform(-1,-1,false,true);

        BitmapTransformBuilder(){}

        public BitmapTransform build(){
            return transform;
        }

        public BitmapTransformBuilder filtered(boolean filtered){
            transform.filtered = filtered;
            return this;
        }

        public BitmapTransformBuilder fixedDimensions(boolean fixed){
            transform.useFixedDimensions = fixed;
            return this;
        }


        public BitmapTransformBuilder maxHeight(int height){
            transform.height = height;
            return this;
        }

        public BitmapTransformBuilder maxWidth(int width){
            transform.width = width;
            return this;
        }
    }

    /**
     * Bitmaps partly downloader
     */
    private static class BatchDownloader {

        /**
         * Map for the keys associated with the loaded bitmaps
         */
        Map<String,Pair<ServerType, BitmapTransform>> queue = null;
        /**
         * Map with loaded bitmaps itself
         */
        private volatile Map<String,Bitmap> bitmaps = null;
        /**
         * Callbacks interface
         */
        private Callbacks callbacks = null;
        /**
         * Panel with cache host
         */
        private QuararaPanel panel = null;

        /**
         * Interface definition
         */
        public interface Callbacks{
            void onDownloadComplete(Map<String,Bitmap> images);
            void onDownloadFailed();
        }

        /**
         * Creates new bitmap loader and starts downloading
         * @param queue Queue or the bitmaps
         * @param panel Panel-owner
         * @param callbacks Interface to pass callback to
         * @return Instance of the downloader
         * @throws RuntimeException - if there is no callbacks
         */
        public static BatchDownloader start(Map<String,Pair<ServerType,BitmapTransform>> queue, QuararaPanel panel, Callbacks callbacks) throws RuntimeException {
            BatchDownloader instance = new BatchDownloader();
            instance.queue = queue;
            instance.callbacks = callbacks;
            instance.panel = panel;
            // Tasks are launched here, so the returned instance already has downloads in flight.
            instance.execute();
            return instance;
        }

        /**
         * Downloads the images
         * @throws RuntimeException - if there is no callbacks or the queue is empty
         */
        private void execute() throws RuntimeException {
            if(callbacks == null){
                throw new RuntimeException(ErrorMessages.getMessage(ErrorMessages.Keys.NO_CALLBACKS));
            }
            // An empty or null queue throws before any task starts, and no callback is made.
            if(queue == null || queue.size() == 0){
                throw new RuntimeException(ErrorMessages.getMessage(ErrorMessages.Keys.DOWNLOAD_TASK_EMPTY));
            }

            // A fresh result map per batch; completion is judged by comparing its keys with the
            // queue's keys.
            bitmaps = new HashMap<>();

            for(Map.Entry<String,Pair<ServerType,BitmapTransform>> item : queue.entrySet() ) {
                String url;
                Pair<ServerType,BitmapTransform> pair = item.getValue();
                String key = item.getKey();
                StringBuilder buffer = new StringBuilder();
                // The key itself is not fetched: it is resolved through panel.getStringValue. For
                // MAIN_SERVER entries the panel's main server path is prepended to that value.
                if(item.getValue().first == ServerType.MAIN_SERVER) {
                    buffer.append(panel.getMainServerPath());
                }
                buffer.append(panel.getStringValue(key));
                url = buffer.toString();
                BitmapTransform settings = pair.second;
                // One task per entry on the shared thread pool, so downloads run in parallel and
                // finish in any order. Key, URL and settings are passed in that position order and
                // read back by index.
                new AsyncTask<Object,Void, Pair<String,Bitmap>>() {

                    @Override
                    protected Pair<String, Bitmap> doInBackground(Object... objects) {
                        if(objects.length != 3){
                            cancel(true);
                        }

                        String key = (String)objects[0];
                        String url = (String)objects[1];
                        BitmapTransform settings = (BitmapTransform)objects[2];

                        Bitmap img = Utility.getBitmapFromUrl(url);
                        if(img != null) {
                            int width, height;
                            boolean filtered = true;
                            width = img.getWidth();
                            height = img.getHeight();

                            Bitmap result = null;

                            if(settings != null) {
                                // Example with a 200x100 source and settings width 150, height -1.
                                // Fixed mode gives 150x100. Shrink-to-fit gives min(200,150)=150
                                // by 100. Either way each side is handled on its own, so the
                                // aspect ratio is not preserved.
                                if(settings.useFixedDimensions) {
                                    if(settings.width > 0){
                                        width = settings.width;
                                    }
                                    if(settings.height > 0){
                                        height = settings.height;
                                    }
                                } else {
                                    if (settings.width > 0) {
                                        width = Math.min(width, settings.width);
                                    }
                                    if (settings.height > 0) {
                                        height = Math.min(height, settings.height);
                                    }
                                }
                                filtered = settings.filtered;
                            }
                            // Sizes are then multiplied by scaledDensity; at 2.0, 150x100 becomes
                            // 300x200. Math.max keeps each side at least 1 pixel when the product
                            // truncates to 0.
                            width = Math.max(1,(int)(width * panel.getDisplayMetrics().scaledDensity));
                            height = Math.max(1,(int)(height * panel.getDisplayMetrics().scaledDensity));

                            // Scaling happens only if the size changed; otherwise a mutable copy
                            // is made. If createScaledBitmap throws, result stays null and the key
                            // ends up mapped to null.
                            if(width != img.getWidth() || height != img.getHeight()){
                                try {
                                    result = Bitmap.createScaledBitmap(img, width, height, filtered);
                                } catch(IllegalArgumentException e){
                                    Logger.printStackTrace(e);
                                }
                            } else {
                                result = img.copy(img.getConfig(),true);
                            }

                            // The source is recycled in both branches because the scaled bitmap or
                            // copy replaces it.
                            img.recycle();
                            img = result;
                        }
                        // A null image is still returned with its key, so a failed download counts
                        // toward completion instead of stalling the batch.
                        return new Pair<>(key,img);
                    }

                    @Override
                    protected void onCancelled(Pair<String, Bitmap> result) {
                        if(callbacks != null) {
                            callbacks.onDownloadFailed();
                        }
                    }

                    @Override
                    protected void onPostExecute(Pair<String, Bitmap> result) {
                        // onPostExecute runs on the main thread. The class-wide lock also
                        // serializes result handling across concurrent BatchDownloader instances.
                        synchronized(BatchDownloader.class) {
                            if (!bitmaps.containsKey(result.first)) {
                                bitmaps.put(result.first, result.second);
                                // Completion is checked on each arrival. With 3 queued keys, the
                                // third distinct result makes the sizes equal, and matching key
                                // sets then trigger onDownloadComplete.
                                if (bitmaps.size() == queue.size()) {
                                    if (bitmaps.keySet().equals(queue.keySet())) {
                                        if (callbacks != null) {
                                            callbacks.onDownloadComplete(bitmaps);
                                        }
                                    } else {
                                        if (callbacks != null) {
                                            callbacks.onDownloadFailed();
                                        }
                                    }
                                }
                            } else {
                                // A second result for a key already collected is treated as a
                                // batch failure.
                                if (callbacks != null) {
                                    callbacks.onDownloadFailed();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onCancelled() {
                        if(callbacks != null) {
                            callbacks.onDownloadFailed();
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, key, url, settings);
            }
        }
    }
}
