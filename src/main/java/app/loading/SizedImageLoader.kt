/*
 * Declares a suspending contract that loads a Coil ImageRequest at a given Size and returns the
 * resulting ImageResult.
 */
package app.loading

import coil.request.ImageRequest
import coil.request.ImageResult
import coil.size.Size

interface SizedImageLoader {
    interface LoadParams {
        val request: ImageRequest
        val size: Size
    }

    suspend fun load(params: LoadParams): ImageResult
}
