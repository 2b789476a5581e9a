package homedata

/**
 * What Home shows of the highlighted music service: its icon and colours, name, sections of
 * content, and what "see all" opens. An empty source is shown as a plain card.
 */
data class HomeSource(
    val isEmpty: Boolean = true,
    val itemCount: Int? = null,
    val streamCount: Int? = null,
    val playCount: Int? = null,
    val primaryColor: Int? = null,
    val secondaryColor: Int? = null,
    val tertiaryColor: Int? = null,
    val accentColor: Int? = null,
    val title: String = "",
    val sections: List<SectionGroup> = emptyList(),
    val service: () -> Unit = {},
    val showMoreListener: () -> Unit = {},
)
