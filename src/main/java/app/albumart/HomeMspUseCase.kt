/*
 * Builds the home-screen data for one music service picked by an MspItem, and opens a service
 * container as a browse page. getMspData runs on Dispatchers.Default. It looks up the service and
 * returns a header-only HomeSource when the service is not searchable. Otherwise it loads the
 * service's root cells, then for each header category follows its keywords from list to list by
 * title match, browsing each matched container. Callback-based page loads become suspensions
 * through suspendCancellableCoroutine and an ItemListBase whose count update resumes the
 * coroutine. Each category becomes a SectionGroup whose show-more action calls openContainer with
 * the last container matched.
 */
package app.albumart

import android.util.Log
import app.browse2.BaseRequestPage
import app.browse2.ViewHandlerProvider
import app.source.MediaSource
import app.source.ServiceProvider
import app.source.ServiceWrapper
import app.ui.item.AlbumArtItem
import app.ui.item.ContainerCell
import app.ui.item.ListItem
import app.ui.item.EntryItem
import com.velrelor.aios.aci.Media
import com.velrelor.aios.aci.MediaContainer
import com.velrofen.heos.control.ui.media.MediaBrowseContent
import com.velrofen.heos.phone.R
import homedata.HomeSource
import app.model.MspItem
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import ui.v3.common.ItemListBase
import homedata.SectionGroup
import java.util.Locale
import java.util.UUID

object HomeMspUseCase {

    /**
     * Debug log of a list: its size, then for each item every Media metadata key whose value is
     * not blank, with separator lines between items.
     */
    private fun logEntries(list: List<AlbumArtItem>, label: String) {
        Log.d("HomeVM", "Number of $label: ${list.size}")
        Log.d("HomeVM", "-------------------------------------------")
        list.forEach { item ->
            Media.MetadataKey.values().forEach { key ->
                val value = item.sourceMedia.getMetadata(key)
                if (!value.isBlank()) {
                    Log.d("HomeVM", "$key : ${item.sourceMedia.getMetadata(key)}")
                }
            }
            Log.d("HomeVM", "-------------------------------------------")
        }
    }


    fun openContainer(
        service: ServiceWrapper,
        container: MediaContainer
    ) {
        // When the service cannot create a view for the container nothing happens; otherwise the
        // page is pushed on the view stack wrapped in MspMediaItem, and only then is its browse
        // started.
        service.createContainerView(container)?.also { page ->
            ViewHandlerProvider.pushView(MspMediaItem(page, container))
            page.startBrowse()
        }
    }

    /**
     * Browse content that reports the given container as its media and turns on the arrow of every
     * item it binds before the base binding runs.
     */
    private class MspMediaItem(
        pageRequest: BaseRequestPage,
        private val container: MediaContainer
    ) : MediaBrowseContent(pageRequest) {
        override fun getMedia(): Media = container
        override fun onItemBound(item: ListItem) {
            item.setArrowVisible(true)
            super.onItemBound(item)
        }
    }

    suspend fun getMspData(
        selection: MspItem
    ): HomeSource = withContext(Dispatchers.Default) {
        // An unknown service key yields a default HomeSource without creating any page.
        val svc = MediaSource.getService(selection.serviceKey) ?:
        return@withContext HomeSource()
        val groups = mutableListOf<SectionGroup>()

        // A service that is not searchable gets a header only: no sections are built, zero counts
        // become null, and show more opens the service itself.
        if (!svc.isSearchable) {
            return@withContext HomeSource(
                isEmpty     = false,
                title       = svc.name,
                itemCount   = if (svc.itemCount == R.drawable.empty || svc.itemCount == 0)
                                null
                              else
                                svc.itemCount,
                streamCount = if (svc.position == 0)
                                null
                              else
                                svc.position,
                playCount   = if ( svc.depth== 0)
                                null
                else
                                svc.depth,
                showMoreListener = { ServiceProvider.createServiceOpener(svc.id, false, 0).run() }
            )
        }

        // Without a detail page there is nothing to browse, so the default HomeSource is returned.
        val itemPage = svc.createDetailView() ?: return@withContext HomeSource()
        val rootItems: List<ContainerCell> =
            withContext(Dispatchers.Default) {
                // Suspends until the detail page reports a count; the ItemListBase refreshes the
                // page and on the update resumes with only its ContainerCell items, dropping any
                // other item type.
                suspendCancellableCoroutine { cont ->
                    cont.invokeOnCancellation {
                        itemPage.cancelRequest()
                        itemPage.listener = null
                    }

                    object : ItemListBase(itemPage) {
                        override fun onCountUpdated(count: Int) {
                            val list = mutableListOf<ContainerCell>()
                            items.forEach {
                                if (it is ContainerCell) {
                                    list.add(it)
                                }
                            }
                            cont.resume(list as List<ContainerCell>)
                        }
                    }.apply { refresh() }
                }
            }

        logEntries(rootItems, "${svc.name} MSP Root")

        // Without header info the result has a title but no sections or colours.
        val serviceData = svc.headerInfo
            ?: return@withContext HomeSource(isEmpty = false, title = svc.name)

        // Example: keywords "new" then "albums" first pick the root cell whose title contains
        // "new", ignoring case, and browse it. They then pick the cell containing "albums" in that
        // result and browse it. The section shows the EntryItem entries of that last list.
        for (category in serviceData.categories) {

            var pickedContainer: MediaContainer? = null
            var list: List<AlbumArtItem> = rootItems  // start with root items
            for (keyword in category.keywords) {

                // Resolve a MediaContainer in the *current* list. if not found, leave pickedContainer null.
                val item = list.firstOrNull { item ->
                    item.title.lowercase(Locale.getDefault()).contains(keyword.lowercase(Locale.getDefault()))
                }
                // A miss empties the list, so every later keyword also misses; pickedContainer
                // still holds the last container matched, and show more opens it.
                if (item !is ContainerCell) {
                    // no matching container: the section gets no items
                    list = emptyList()
                    continue
                }
                val container = item.sourceMedia
                    ?: continue  // <-- no media; move to next keyword
                // Set before the view is built, so if no view comes back the container is still
                // used for show more while the list stays the one searched.
                pickedContainer = container

                // build a list view for container
                val view = svc.createContainerView(container)
                    ?: continue  // <-- no view; move to next keyword

                // start the browse and get the items
                list = withContext(Dispatchers.Default) {
                    // Same bridge as for the root page, but keeping AlbumArtItem entries.
                    suspendCancellableCoroutine { cont ->
                        cont.invokeOnCancellation {
                            view.cancelRequest()
                            view.listener = null
                        }

                        object : ItemListBase(view) {
                            override fun onCountUpdated(count: Int) {
                                val list = mutableListOf<AlbumArtItem>()
                                items.forEach {
                                    if (it is AlbumArtItem) {
                                        list.add(it)
                                    }
                                }
                                cont.resume(list as List<AlbumArtItem>)
                            }
                        }.apply { refresh() }
                    }
                }
            }

            // Only the entries that are EntryItem are shown; if the last keyword failed, the
            // section is still added, with no items.
            groups += SectionGroup(
                id = UUID.randomUUID().toString(),
                title = category.title,
                items = list.filterIsInstance<EntryItem>(),
                isExpanded = category.highlighted,
                showMore = { pickedContainer?.let { openContainer(svc, it) } },
                sourceMedia = pickedContainer
            )
        }

        // Searchable result: zero counts map to null, colours come from the header info, and both
        // service and showMoreListener open the service's own page.
        return@withContext HomeSource(
            isEmpty     = false,
            itemCount   = if (svc.itemCount == R.drawable.empty || svc.itemCount == 0)
                            null
                          else
                            svc.itemCount,
            streamCount = if (serviceData.playIcon == 0)
                            null
                          else
                            serviceData.playIcon,
            playCount   = if ( svc.depth== 0)
                            null
            else
                            svc.depth,
            primaryColor   = serviceData.backgroundColor,
            secondaryColor = serviceData.accentColor,
            tertiaryColor  = serviceData.textColor,
            accentColor    = serviceData.accentColor,
            title          = svc.name,
            sections       = groups,
            service        = { ServiceProvider.createServiceOpener(svc.id, false, 0).run() },
            showMoreListener = { ServiceProvider.createServiceOpener(svc.id, false, 0).run() }
        )
    }
}
