package sections

/**
 * The top-level sections of the app reachable from the bottom navigation tabs.
 */
enum class ContentSection {
    Home,
    Channels,
    Search,
    Downloads,
    Profile,
    ZentaBex;

    /** The id the menu items and the tab analytics name the section by; [fromId] reads it back. */
    val id: String
        get() = name

    companion object {
        /**
         * The section whose name matches [id], ignoring case; an unknown or empty id falls back to
         * [Home], the first tab.
         */
        fun fromId(id: String): ContentSection =
            entries.firstOrNull { it.name.equals(id.trim(), ignoreCase = true) } ?: Home
    }
}
