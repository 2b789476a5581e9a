/*
 * Hands any string to Uri.parse, with no validation here.
 */
package app.mapper

import android.net.Uri
import coil.map.Mapper
import coil.request.Options

class StringUriMapper : Mapper<String, Uri> {

    override fun map(uriString: String, options: Options): Uri {
        return Uri.parse(uriString)
    }
}
