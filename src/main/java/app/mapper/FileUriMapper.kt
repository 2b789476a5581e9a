/*
 * Converts a Uri holding an absolute local path into a File for Coil to read from disk. Any other
 * Uri maps to null.
 */
package app.mapper

import android.net.Uri
import coil.map.Mapper
import coil.request.Options
import java.io.File

class FileUriMapper : Mapper<Uri, File> {
    private fun isFileUri(uri: Uri): Boolean {
        return !(uri.scheme == "file" && uri.pathSegments.firstOrNull() == "android_asset") && (uri.scheme == null || uri.scheme == "file") // null is supposed to be a file
            && (uri.path ?: "").startsWith('/') && uri.pathSegments.firstOrNull() != null
    }

    override fun map(uri: Uri, options: Options): File? {
        if (!isFileUri(uri)) {
            return null
        }
        // Strip the scheme
        val newUri = if (uri.scheme != null) uri.buildUpon().scheme(null).build() else uri
        return File(newUri.toString())
    }
}
