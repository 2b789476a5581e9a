/*
 * Caches track lists for playlist containers in a map kept in memory and backed by a JSON string
 * in AppPreferences. The map is read from preferences once, when the object is first initialised.
 * Each putPlaylist rewrites the whole stored JSON. Entries are keyed by an MD5 hash of the
 * container's id, name, creation date and count, so a change to any of these produces a new key
 * and no earlier entry is found.
 */
package app.albumart

import app.ui.item.ContainerCell
import app.util.AppLog
import app.util.AppPreferences
import app.util.TextFormat
import com.velrelor.aios.aci.Media
import ui.browse.TrackState
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object PlaylistUseCase {
    private val playlistCache = mutableMapOf<String, List<TrackState>>()

    init {
        loadCache()
    }

    private fun appendMetadataId(
        media: Media,
        list: MutableList<String>,
        metadataKey: Media.MetadataKey,
    ): Boolean {
        val metadata = media.getMetadata(metadataKey)
        // Empty metadata is left out of the list, and the Boolean result is ignored by
        // buildCacheKey. For example, id "7", name "Mix" and no date or count join to "7_Mix"
        // before hashing.
        return if (!TextFormat.isEmpty(metadata)) {
            list += metadata!!
            true
        } else false
    }

    // Cache key from the container's id, name, creation date and count.
    private fun buildCacheKey(cell: ContainerCell): String? =
        cell.sourceMedia.run {
            val list = arrayListOf<String>()
            appendMetadataId(this, list, Media.MetadataKey.MD_ID)
            appendMetadataId(this, list, Media.MetadataKey.MD_NAME)
            appendMetadataId(this, list, Media.MetadataKey.MD_CREATED_DATE)
            appendMetadataId(this, list, Media.MetadataKey.MD_COUNT)
            TextFormat.md5(list.joinToString("_"))
        }

    private fun loadCache() {
        val homePlaylistCache = AppPreferences.getHomePlaylistCache()
        // Malformed JSON stops reading at the error and logs it. Keys already stored in the map
        // stay there, and the key being read when the error occurs is lost.
        try {
            // A blank stored string means there is no cache yet.
            if (homePlaylistCache.isNotBlank()) {
                val cacheJson = JSONObject(homePlaylistCache)
                for (key in cacheJson.keys()) {
                    val playlistArray = cacheJson.getJSONArray(key)
                    val playlist = mutableListOf<TrackState>()
                    for (i in 0 until playlistArray.length()) {
                        val trackJson = playlistArray.getJSONObject(i)
                        playlist += TrackState.fromJson(trackJson)
                    }
                    playlistCache[key] = playlist
                }
            }
        } catch (e: JSONException) {
            AppLog.logMessage("PlaylistUseCase", "Cache Read Error: ", e)
        }
    }

    private fun saveCache() {
        val cacheJson = JSONObject()
        for ((key, value) in playlistCache) {
            // Each entry is written as an array of TrackState.toJson objects, the form that
            // loadCache reads back with fromJson.
            val playlist = JSONArray(value.map(TrackState::toJson))
            cacheJson.put(key, playlist)
        }
        val cacheString = cacheJson.toString()
        AppPreferences.setHomePlaylistCache(cacheString)
    }

    fun getPlaylist(container: ContainerCell): List<TrackState>? {
        val key = buildCacheKey(container)
        // A null key finds nothing, so the method returns null.
        return playlistCache[key]
    }

    fun putPlaylist(container: ContainerCell, list: List<TrackState>) {
        // When no key can be built, the list is neither cached nor saved.
        val key = buildCacheKey(container) ?: return
        playlistCache[key] = list
        saveCache()
    }
}
