package app.model

import app.source.MediaSource
import app.source.ServiceWrapper.ServiceType

/** A music service on Home: its icon, tint and colours, name, type and key, stored order, and what a tap opens. */
data class MspItem(
    val iconRes: Int = 0,
    val iconTint: Int = 0,
    val depth: Int = 0,
    val name: String = "",
    val textColor: Int = 0,
    val type: ServiceType? = null,
    val serviceKey: MediaSource? = null,
    val order: Int = 0,
    val target: () -> Unit = {},
)
