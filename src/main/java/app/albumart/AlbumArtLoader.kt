/*
 * Resolves an album-art file path for a browse entry and reports it through a callback.
 * loadAlbumArt checks an in-memory map keyed by the art hash, then the shared art cache, and only
 * if both give a blank path reports LOADING and suspends on fetchImageLocation until the provider
 * answers. The path it ends with, possibly empty, is stored in the map and reported as LOADED.
 * Each callback runs on the IO dispatcher while holding one shared mutex.
 */
package app.albumart

import app.albumart2.AlbumArtCache
import app.albumart2.AlbumArtProvider
import app.albumart2.AlbumArtTask
import ui.browse.ArtworkState
import app.ui.item.EntryItem
import ui.v3.common.MediaListItem
import com.velrelor.aios.aci.Media
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

object AlbumArtLoader {
    private val mutex = Mutex()
    /**
     * Art hash to resolved path. An empty value can be stored, and loadAlbumArt treats it as a
     * miss, so that entry is fetched again on the next load.
     */
    private val artCache = ConcurrentHashMap<String, String>()

    /**
     * Returns an empty string when the entry has no source media or neither cache has a path.
     */
    fun getAlbumArtPath(entry: EntryItem, artHash: String): String {
        val sourceMedia = entry.sourceMedia ?: return ""
        return artCache[artHash] ?: AlbumArtCache.getCachedLocation(
            MediaListItem(sourceMedia, AlbumArtTask.ArtScreen.BROWSE)
        ) ?: ""
    }


    private suspend fun fetchImageLocation(cacheKey: String, media: Media): String? {
        return withContext(Dispatchers.IO) {
            // Turns the callback-style task into a suspension that resumes with the cached path,
            // the provider's image location, or an empty string from onNoImage.
            suspendCancellableCoroutine<String?> { cont ->
                val task = object : AlbumArtTask(media, AlbumArtTask.ArtScreen.BROWSE) {
                    override fun onImageReady(imageLocation: String) {
                        cont.resume(imageLocation)
                    }

                    override fun onNoImage() {
                        cont.resume("")
                    }

                    override fun isValidFor(media: Media?): Boolean = true
                }.also {
                    // Uses the same art hash that loadAlbumArt uses as its map key.
                    it.cacheKey = cacheKey
                }

                // Use an already cached location, otherwise request the art and wait for the callback
                val cachedPath = AlbumArtCache.getCachedLocation(task)
                if (!cachedPath.isBlank()) {
                    cont.resume(cachedPath)
                } else {
                    AlbumArtProvider.requestAlbumArt(task)
                }
            }
        }
    }

    suspend fun loadAlbumArt(
        item: EntryItem,
        targetId: String,
        position: Int = -1,
        callback: (targetId: String, path: String, state: ArtworkState, position: Int) -> Unit
    ) {
        return withContext(Dispatchers.IO) {
            val entry = item.sourceMedia
            val artHash = AlbumArtTask.keyFor(entry)
            var artLocation = getAlbumArtPath(item, artHash)
            if (artLocation.isBlank()) {
                // Callbacks from concurrent loads run one at a time under this mutex.
                mutex.lock()
                try {
                    callback(targetId, "", ArtworkState.LOADING, position)
                }
                finally {
                    mutex.unlock()
                }
                // The mutex is released before this suspension, so other loads can report while
                // this one waits.
                artLocation = fetchImageLocation(artHash, entry) ?: ""

            }
            mutex.lock()
            try {
                artCache[artHash] = artLocation
                callback(targetId, artLocation, ArtworkState.LOADED, position)
            }
            finally {
                mutex.unlock()
            }
        }
    }

}
