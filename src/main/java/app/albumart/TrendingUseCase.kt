package app.albumart

import app.model.MspItem
import app.source.MediaSource
import app.ui.item.EntryItem

/**
 * Home's radio row: the entries of the radio service's (TuneIn's) section whose title holds the
 * keyword, e.g. "trending". They do not depend on a signed-in user.
 */
object TrendingUseCase {
    suspend fun loadTrending(keyword: String): List<EntryItem> =
        HomeMspUseCase.getMspData(MspItem(serviceKey = MediaSource.TUNEIN)).sections
            .firstOrNull { it.title.contains(keyword, ignoreCase = true) }?.items.orEmpty()
}
