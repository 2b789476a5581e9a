package app.mapper

import android.content.ContentResolver
import android.net.Uri
import coil.map.Mapper
import coil.request.Options

class ResourceUriMapper : Mapper<Uri, Uri> {

    private fun isResourceUri(uri: Uri): Boolean {
        // Requires a non-blank package authority and exactly two path segments.
        return (ContentResolver.SCHEME_ANDROID_RESOURCE == uri.scheme
            && !uri.authority.isNullOrBlank() && uri.pathSegments.size == 2)
    }

    override fun map(uri: Uri, options: Options): Uri? {
        if (!isResourceUri(uri)) {
            return null
        }
        val uriAuthority = uri.authority ?: ""
        val res = options.context.packageManager
            .getResourcesForApplication(uriAuthority)
        val segments = uri.pathSegments

        val resId = res.getIdentifier(segments[1], segments[0], uriAuthority)
        // getIdentifier gives 0 for a missing resource, and check turns that into an
        // IllegalStateException instead of a null result.
        check(resId != 0) { "Invalid android.resource URI: $uri" }
        return Uri.parse("android.resource://$uriAuthority/$resId")

    }
}
