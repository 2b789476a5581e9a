package ui.v3.common

import app.albumart2.AlbumArtTask
import com.velrelor.aios.aci.Media

/** An album-art task used only as the key of a cache lookup; it never loads an image itself. */
class MediaListItem(media: Media?, screen: ArtScreen) : AlbumArtTask(media, screen) {
    override fun isValidFor(m: Media?) = m == media

    override fun onImageReady(loc: String?) {}

    override fun onNoImage() {}
}
