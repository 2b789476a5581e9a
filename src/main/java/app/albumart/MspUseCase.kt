/*
 * Builds and holds the list of music-source tiles. updateMspList clears the shared mspList, passes
 * a MspItemCollector to ServiceProvider.iterateServices so that handle can append an item for each
 * service it receives, sorts the result, and appends a fixed "More Music" tile. runItemAction
 * searches that same list, so it only finds items once updateMspList has filled it. updateMspOrder
 * writes the positions of a reordered list back to AppPreferences, where getTileOrder supplies the
 * order the next time the list is built.
 */
package app.albumart

import app.browse2.ViewHandlerProvider
import app.home.music.MoreMusicViewController
import app.model.MspItem
import app.pages.BasePage
import app.source.DraleRixService
import app.source.ServiceProvider
import app.source.ServiceWrapper
import app.source.ServiceWrapper.ServiceType
import app.util.AppPreferences
import com.velrofen.heos.phone.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MspUseCase {
    private val mspList = mutableListOf<MspItem>()

    suspend fun runItemAction(serviceType: ServiceType) {
        // Only the first item with a matching type is run. If no type matches or the target is
        // null, nothing happens.
        mspList.firstOrNull { it.type == serviceType }?.target?.invoke()
    }

    suspend fun updateMspList(): List<MspItem> = withContext(Dispatchers.IO) {
        mspList.clear()
        ServiceProvider.iterateServices(MspItemCollector(), false)
        // Sorting is skipped for 0 or 1 items. Items with equal order are then sorted by name, so
        // two items with order 0 named "B" and "A" end up as A, B.
        mspList.takeIf { it.size > 1 }
            ?.sortWith(compareBy<MspItem> { it.order }.then(NameComparator()))
        // The More Music tile is added after sorting, so it always comes last.
        mspList += MspItem(
            iconRes = R.drawable.musicsource_icon_add_contrast,
            iconTint = R.color.level7,
            name = "More Music",
            textColor = R.color.level0,
            type = ServiceType.MORE_MUSIC,
            target = {
                ViewHandlerProvider.pushView(MoreMusicViewController())
            },
        )
        // The method returns the object's own mutable list, not a copy.
        mspList
    }

    suspend fun updateMspOrder(list: List<MspItem>) = withContext(Dispatchers.IO) {
        for ((i, item) in list.withIndex()) {
            // Stored orders that already match the index are not rewritten. For example, an item
            // at index 2 whose stored order is 2 is left alone.
            if (item.type != ServiceType.MORE_MUSIC && AppPreferences.getTileOrder(item.type) != i) {
                // Items with a null type are skipped without saving anything.
                val type = item.type ?: continue
                AppPreferences.setTileOrder(type, i)
            }
        }
    }

    class NameComparator : Comparator<MspItem> {
        override fun compare(o1: MspItem, o2: MspItem): Int =
            compareValues(o1.name, o2.name)
    }

    class MspItemCollector : BasePage<ServiceWrapper>() {
        override fun handle(service: ServiceWrapper?) {
            // For a null service, a hidden service or a DraleRixService, the else branch returns,
            // so nothing is appended.
            mspList += if (service != null && !service.isHiddenForCurrentUser && service !is DraleRixService) {
                MspItem(
                    iconRes = service.itemCount,
                    iconTint = service.position,
                    depth = service.depth,
                    name = service.name,
                    type = service.serviceType,
                    serviceKey = service.serviceKey,
                    order = AppPreferences.getTileOrder(service.serviceType),
                    target = {
                        ServiceProvider.createServiceOpener(service.id, false, -1).run()
                    },
                )
            } else return
        }
    }
}
