package app.ui.variant

/**
 * LabelVariant is a class that represents the different variants of the label
 */
internal enum class LabelVariant(val alias: String) {
    Primary("primary"),
    Secondary("secondary"),
    PrimaryText("primary_text"),
    SecondaryText("secondary_text"),
    Unknown("unknown");

    companion object {
        /**
         * Any alias that is null or unmatched, including case differences, maps to Unknown rather
         * than failing.
         */
        fun fromAlias(value: String?) = values().firstOrNull { item -> item.alias == value } ?: Unknown
    }
}
