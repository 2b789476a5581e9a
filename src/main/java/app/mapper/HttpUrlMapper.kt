/*
 * Gives Coil the string form of an OkHttp HttpUrl.
 */
package app.mapper

import coil.map.Mapper
import coil.request.Options
import okhttp3.HttpUrl

class HttpUrlMapper : Mapper<HttpUrl, String> {

    override fun map(url: HttpUrl, options: Options): String {
        return url.toString()
    }
}
