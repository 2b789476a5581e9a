/*
 * Holds a track's id, thumbnail path and artwork state, and converts it to and from a JSONObject
 * with those three keys. fromJson uses the constructor defaults for any key that is missing.
 */
package ui.browse

import org.json.JSONObject

data class TrackState(val id: String = "", val thumbnailPath: String = "", val artworkState: ArtworkState = ArtworkState.LOADED) {

    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("id", id)
        jsonObject.put("thumbnailPath", thumbnailPath)
        jsonObject.put("artworkState", artworkState)
        return jsonObject
    }

    companion object {
        fun fromJson(json: JSONObject): TrackState {
            val id = if (json.has("id")) json.getString("id") else ""
            val thumbnailPath = if (json.has("thumbnailPath")) json.getString("thumbnailPath") else ""
            // valueOf throws IllegalArgumentException when the stored name matches no ArtworkState
            // constant.
            val artworkState = if (json.has("artworkState")) ArtworkState.valueOf(json.getString("artworkState")) else ArtworkState.LOADED
            return TrackState(id, thumbnailPath, artworkState)
        }
    }
}
