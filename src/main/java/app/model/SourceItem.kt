package app.model

import app.source.ServiceWrapper.ServiceType

/** A Home source (input, server, USB, TV, ...): its icon and name, tile, stored order, whether it shows, and what a tap opens. */
data class SourceItem(
    val iconRes: Int,
    val name: String,
    val tile: ServiceType?,
    val order: Int,
    val enabled: Boolean,
    val action: () -> Unit,
)
