package app.mapper

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import coil.map.Mapper
import coil.request.Options

class ResourceIdMapper : Mapper<Any, Uri> {

    /**
     * getResourceEntryName throws for an unknown id. The catch turns that into false, so map
     * returns null instead of failing.
     */
    private fun isValidResourceId(id: Int, context: Context): Boolean {
        try {
            return context.resources.getResourceEntryName(id) != null
        } catch (e: Resources.NotFoundException) {
            return false
        }
    }

    override fun map(input: Any, options: Options): Uri? {
        // A non-Number input throws ClassCastException. Other number types are narrowed by
        // toInt().
        return toResourceUri((input as Number).toInt(), options)
    }

    /**
     * Create a [Uri] for the given resource id
     *
     * @param resId The resource id
     * @param options The request options
     * @return A Uri, or null if the id is not a valid resource
     */
    fun toResourceUri(resId: Int, options: Options): Uri? {
        if (isValidResourceId(resId, options.context)) {
            // The authority is always this app's package, so only its own resource ids are
            // accepted.
            return Uri.parse("android.resource://" + options.context.packageName + "/" + resId)
        }
        return null
    }
}
