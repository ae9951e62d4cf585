/*
 * Models a tune-in badge: a label key whose keyed replacements are each a literal value or another
 * label key.
 */
package app.tiles3

data class TuneInBadgeUiModel(
    val labelKey: String,
    val replacement: Map<String, BadgeContent>
) {
    sealed interface BadgeContent {
        data class Value(
            val value: String
        ) : BadgeContent

        data class Label(
            val labelKey: String
        ) : BadgeContent
    }
}
