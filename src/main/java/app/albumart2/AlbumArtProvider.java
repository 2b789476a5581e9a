package app.albumart2;

import com.velrelor.aios.aci.Image;
import com.velrelor.aios.aci.ImageFetchObserver;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.source.BaseContentObserver;
import app.status.ErrorController;
import app.util.AppLog;
import app.util.DeviceController;
import app.util.TextFormat;
import app.util.UiThread;

/**
 * Album art fetching service. Queues tasks and retrieves art from the cache or from the media source.
 */
public class AlbumArtProvider {
    /**
     * Insertion-ordered map keyed by cache key; the newest request sits at the end, and the worker
     * drains from the end, so the most recent request is served first.
     */
    private static LinkedHashMap<String, AlbumArtTask> pendingTasks = new LinkedHashMap<String, AlbumArtTask>(250, 0.90f, false);
    private static final Object pendingLock = new Object();
    private static final Object threadLock = new Object();
    private static Thread workerThread;

    /**
     * Worker loop: runs at most one fetch at a time, sleeps 500 ms between passes, and exits once
     * the queue is empty or the controller is gone.
     */
    private static Runnable providerLoop = new Runnable() {
        @Override
        public void run() {
            Thread.currentThread().setName("DenonController:AlbumArtProvider");
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

            /**
             * Loop runs whilst some other location has an instance of the controller
             */
            while (DeviceController.isControllerCreated()) {
                // A fetch whose task has expired is dropped so the loop is not blocked forever by
                // a callback that never arrives.
                if (ActiveTaskRunner.isTimedOut()) {
                    AppLog.logInfo("AlbumArt", "AlbumArtProvider: loopTimeOut");
                    ActiveTaskRunner.clear();
                }

                if (!ActiveTaskRunner.isActive()) {
                    AlbumArtTask current = null;
                    synchronized (pendingLock) {
                        // Walks a snapshot from the newest entry back, removing each entry it
                        // visits; already loaded tasks are discarded until one not yet loaded is
                        // found.
                        List<Map.Entry<String, AlbumArtTask>> list = new ArrayList<Map.Entry<String, AlbumArtTask>>(pendingTasks.entrySet());
                        for (int index = list.size() - 1; index >= 0; --index) {
                            current = pendingTasks.remove(list.get(index).getKey());
                            AppLog.logInfo("AlbumArt", String.format(Locale.US, "AlbumArtProvider.loop current=%s", current.toString()));
                            if (!current.isLoaded()) {
                                break;
                            }
                        }
                    }

                    // After the walk, current may be the last loaded task removed, so the loaded
                    // state is checked again.
                    if (current != null && !current.isLoaded()) {
                        String location = AlbumArtCache.getCachedLocation(current);
                        if (TextFormat.isEmpty(location)) {
                            // The runner is marked active here on the worker thread, before it
                            // runs on the main thread, so the next pass does not start a second
                            // fetch.
                            final Runnable next = ActiveTaskRunner.start(current);
                            UiThread.postOnMain(next);
                        } else {
                            AppLog.logInfo("AlbumArt", String.format(Locale.US, "AlbumArtProvider: loaded from cache: %s", current.toString()));
                            current.deliverImage(location);
                        }
                    }
                }

                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    // continue
                }

                // The worker clears its own reference only when no work is left, which lets
                // requestAlbumArt start a new thread on the next request.
                boolean hasMore;
                synchronized (threadLock) {
                    synchronized (pendingLock) {
                        hasMore = !pendingTasks.isEmpty();
                    }

                    if (!hasMore) {
                        workerThread = null;
                    }
                }

                if (!hasMore) {
                    break;
                }
            }
        }
    };

    private static void enqueue(AlbumArtTask task) {
        AppLog.logInfo("AlbumArt", String.format("AlbumArtProvider: add task %s", task.toString()));
        String key = task.getCacheKey();
        synchronized (pendingLock) {
            // Removing first moves a repeated key to the end, so a re-request counts as the newest
            // and replaces the older task for that key.
            pendingTasks.remove(key);
            pendingTasks.put(key, task);
        }
    }

    /**
     * Method call to request art for a given song or album
     *
     * @param apiTask - app object to capture context
     * @return true when the art was delivered from the cache, false when the task was queued
     */
    public static boolean requestAlbumArt(AlbumArtTask apiTask) {
        // A cache hit is delivered on the caller's thread and the task is never queued.
        String location = AlbumArtCache.getCachedLocation(apiTask);
        if (!TextFormat.isEmpty(location)) {
            apiTask.deliverImage(location);
            return true;
        }

        enqueue(apiTask);

        // Checked under threadLock so only one worker thread exists at a time.
        synchronized (threadLock) {
            if (workerThread == null) {
                AppLog.logInfo("AlbumArt", String.format("AlbumArtProvider: restart loop"));
                workerThread = new Thread(providerLoop);
                workerThread.start();
            }
        }

        return false;
    }

    /**
     * Class to sort the album art images by closeness to the wanted size
     */
    private static class ImageSizeComparator implements Comparator<Image> {
        private int targetSize;
        private int workRange;

        public ImageSizeComparator(int targetSize) {
            this.targetSize = targetSize;
            // Tolerance is 20% of the target, capped at 50; for example a target of 200 gives 40
            // and a target of 600 gives 50.
            this.workRange = Math.min(targetSize * 20 / 100, 50);
        }

        @Override
        public int compare(Image left, Image right) {
            // Size is the longer side; a 300x200 image counts as 300.
            int leftDim = (int) Math.max(left.getWidth(), left.getHeight());
            int rightDim = (int) Math.max(right.getWidth(), right.getHeight());

            int gapL = (targetSize - leftDim);
            int gapR = (targetSize - rightDim);

            int absL = Math.abs(gapL);
            int absR = Math.abs(gapR);

            // The one closer to the target size sorts first, unless it is smaller than
            // the target by more than the work range and the other one is larger

            if (absL < absR) {
                // With a target of 200 and a work range of 40, a 150 image (gap 50) sorts after a
                // 260 image (gap -60) even though it is closer, so too small images lose to larger
                // ones.
                if (gapL <= 0 || absL <= workRange || gapR >= 0) {
                    return -1;
                }
                return 1;
            }

            if (absL > absR) {
                if (gapR <= 0 || absR <= workRange || gapL >= 0) {
                    return 1;
                }
                return -1;
            }

            // same distance: the larger one sorts first
            if (gapL > 0) {
                return 1;
            }

            if (gapR > 0) {
                return -1;
            }

            return 0;
        }
    }

    /**
     * Image fetch runnable abstraction
     */
    private static abstract class ImageFetchRunnable implements Runnable {
        private Image image;
        private AlbumArtTask albumTask;

        /**
         * Constructs new wrapper, place for common fetch code for an Image
         *
         * @param childImage - image to fetch
         * @param current   - our albumTask
         */
        public ImageFetchRunnable(Image childImage, AlbumArtTask current) {
            AppLog.logInfo("AlbumArt", String.format(Locale.US, "new FetchRun for %s", current.toString()));
            image = childImage;
            albumTask = current;
        }

        @Override
        public void run() {
            if (image != null) {
                AppLog.logInfo("AlbumArt", "FetchRun.fetch()");
                // A fetch call that fails at once ends the active task; asynchronous failures go
                // through the observer.
                if (!ErrorController.isSuccess(image.fetch(new ImageFetchObserver() {
                    @Override
                    public void onImageFetchError(Image image, int result) {
                        AppLog.logInfo("AlbumArt", String.format("FetchRun: task %s error %d", albumTask.toString(), result));

                        // retry, if we should
                        if (!shouldRetry(result)) {
                            // we're done, enough bad download already
                            albumTask.deliverImage(null);
                            ActiveTaskRunner.clear(albumTask);
                        }
                    }

                    @Override
                    public void onImageFetched(Image img) {
                        AppLog.logInfo("AlbumArt", String.format("FetchRun.success() task %s", albumTask.toString()));

                        // cache the location
                        String location = img.getImageLocation().replace("//", "/");
                        AlbumArtCache.addEntry(location, albumTask);

                        // loaded successfully
                        albumTask.deliverImage(location);
                        ActiveTaskRunner.clear(albumTask);
                    }
                }))) {
                    ActiveTaskRunner.clear(albumTask);
                }
            }
        }

        /**
         * Indicates whether failure to fetch an image should result in another fetch attempt or not
         *
         * @param result - fetch error result
         * @return #YES for retry, #NO otherwise
         */
        public abstract boolean shouldRetry(int result);
    }

    private static class ImageCollector extends BaseContentObserver {
        private List<Image> images = new ArrayList<Image>();
        private AlbumArtTask task;
        /**
         * One bit per image index, so at most the first 10 images can be tried.
         */
        private int usedMask = 0;

        private static final int[] bitMasks =
                {
                        1, 2, 4, 8, 16, 32, 64, 128, 256, 512
                };

        public ImageCollector(AlbumArtTask task) {
            this.task = task;
        }

        /**
         * wantedWidth is not used; order comes from the earlier sort, so the first unused image is
         * the best remaining one.
         */
        private Image takeUnusedImage(int wantedWidth) {
            for (int index = 0; index < images.size(); ++index) {
                if (index >= bitMasks.length) {
                    break;
                }

                if ((usedMask & bitMasks[index]) != 0) {
                    continue;
                }

                Image image = images.get(index);
                usedMask |= bitMasks[index];
                return image;
            }

            return null;
        }

        @Override
        public void complete() {
            // No images reported ends the task with a null delivery so the queue can move on.
            if (images.isEmpty()) {
                // image retrieval possibly failed
                task.deliverImage(null);
                ActiveTaskRunner.clear(task);
                return;
            }

            Collections.sort(images, new ImageSizeComparator(task.getArtSize()));
            {
                String imageOrder = "";
                for (Image image : images) {
                    imageOrder = String.format(Locale.US, "%s%s%dx%d", imageOrder, TextFormat.isEmpty(imageOrder) ? "" : ", ", image.getWidth(), image.getHeight());
                }

                AppLog.logInfo("AlbumArt", String.format("%s.Images for %d px, final order: %s", task.toString(), task.getArtSize(), imageOrder));
            }

            // Each call to complete re-sorts and takes the next unused image, which is how a retry
            // moves on to the next best size.
            Image img = takeUnusedImage(task.getArtSize());
            if (img != null) {
                UiThread.postOnMain(new ImageFetchRunnable(img, task) {
                    @Override
                    public boolean shouldRetry(int result) {
                        // Only a download failure triggers a retry, and only while an unused image
                        // remains.
                        if (result == Status.Result.DOWNLOAD_FAILED.getValue()) {
                            for (int index = 0; index < images.size() && index < bitMasks.length; ++index) {
                                if ((usedMask & bitMasks[index]) != 0) {
                                    continue;
                                }

                                complete();
                                return true;
                            }
                        }

                        return false;
                    }
                });
            }
        }

        @Override
        public void onImage(Image image) {
            images.add(image);
            AppLog.logInfo("AlbumArt", String.format("%s.Add image of: %dx%d", task.toString(), image.getWidth(), image.getHeight()));
        }

        @Override
        public void onMetadataReady(int status) {
            AppLog.logInfo("AlbumArt", String.format(Locale.US, "%s error: %d", task.toString(), status));
            task.deliverImage(null);

            ActiveTaskRunner.clear(task);
        }
    }

    /**
     * Handles a single asynchronous fetch
     */
    private static class ActiveTaskRunner implements Runnable {
        private AlbumArtTask task;
        private static ActiveTaskRunner current;

        /**
         * Constructs new runable wrapper for current task
         *
         * @param _task - recent AlbumArtTask
         */
        private ActiveTaskRunner(AlbumArtTask _task) {
            task = _task;
            // Marks the task started, which sets the point isExpired measures from.
            task.markStarted();
        }

        /**
         * Initializes and returns as future task a new ActiveTaskRunner (can be used to postOnMain to the UI thread).
         *
         * @param current - AlbumArtTask to wrap ActiveTaskRunner around
         * @return ActiveTaskRunner to post to the main thread
         */
        public static synchronized ActiveTaskRunner start(AlbumArtTask current) {
            AppLog.logInfo("AlbumArt", String.format("ActiveTaskRun: init task %s", current.toString()));
            ActiveTaskRunner.current = new ActiveTaskRunner(current);
            return ActiveTaskRunner.current;
        }

        /**
         * Is there active image fetch in progress
         *
         * @return #YES/#NO for active download/no active download
         */
        public static synchronized boolean isActive() {
            return current != null;
        }

        /**
         * Is the current fetch timed out
         *
         * @return #YES for timed out download
         */
        public static synchronized boolean isTimedOut() {
            // Synchronized together with clear so a timeout check never reads a runner cleared
            // halfway through.
            return isActive() && current.getTask().isExpired();
        }

        public static synchronized void clear() {
            current = null;
        }

        private static synchronized void clear(AlbumArtTask task) {
            if (current != null && current.task == task) {
                current = null;
            }
        }

        /**
         * Returns currently active AlbumArtTask
         *
         * @return task to fetch
         */
        public AlbumArtTask getTask() {
            return task;
        }

        @Override
        public void run() {
            AppLog.logInfo("AlbumArt", String.format("ActiveTaskRun: run task %s", task.toString()));

            int result;
            Media media = task.getMedia();
            // A task without media is treated as an invalid null argument and ends at once.
            if (media != null) {
                result = media.retrieveImage(new ImageCollector(task));
            } else {
                result = Status.Result.INVALID_NULL_ARG.getValue();
            }

            // Success means only that retrieval began; ImageCollector ends the task later.
            if (!ErrorController.isSuccess(result)) {
                AppLog.logInfo("AlbumArt", String.format(Locale.US, ".retrieveImage failed: %d", result));
                clear();
            }
        }
    }

}
