/*
 * Holds the details of what is playing now: artist, title and album text, artwork by resource id
 * or Uri, a badge, the media objects with their origin and service, and release and quality data.
 * Every field but showLikesLayout can be changed in place.
 */
package nowplaying

import android.net.Uri
import android.view.View
import app.source.MediaSource
import app.source.ServiceWrapper
import com.velrelor.aios.aci.Media
import com.velrelor.aios.aci.MediaEntry

data class InfoData(

    var currentArtist: String? = "",
    var currentTitle: String? = "",
    var currentAlbum: String? = "",
    var currentImageId: Int = 0,
    var currentImageUri: Uri? = null,
    var amazonBadgeVisibility: Int = View.GONE,
    var amazonBadgeImage: Int = 0,
    var currentMedia: Media? = null,
    var currentEntry: MediaEntry? = null,
    var currentStream: MediaEntry? = null,
    var currentOrigin: MediaSource? = null,
    var currentService: ServiceWrapper? = null,
    var currentReleaseYear: String? = null,
    var currentFormat: String? = null,
    var currentQualityString: String? = null,
    var currentMediaSource: String? = null,
    val showLikesLayout: Boolean = false
)
