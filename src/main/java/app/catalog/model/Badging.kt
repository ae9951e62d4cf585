/*
 * Models a catalog item's badging as nested immutable values: audio and video lists, an optional
 * tagline, and optional tune-in and live badges.
 */
package app.catalog.model

data class Badging(
    val audioTracks: List<String>,
    val videoFormats: List<String>,
    val availabilityTagline: String?,
    val tuneInBadging: TuneInBadging?,
    val liveBadging: LiveBadging?
) {

    data class TuneInBadging(
        val message: String,
        val value: String?,
        val renderHint: RenderHint?,
        val label: Label,
    ) {

        data class Label(
            val labelKey: String,
            val replacements: Map<String, Replacement>,
        ) {
            companion object {
                /**
                 * Builds a label with an empty replacements map, for keys that need no
                 * substitution.
                 */
                fun ofLabelKey(labelKey: String): Label = Label(labelKey, mapOf())
            }

            /**
             * Each replacement is either another label key or a literal value.
             */
            sealed interface Replacement {
                data class Label(val labelKey: String) : Replacement
                data class Value(val value: String) : Replacement
            }
        }
    }

    data class LiveBadging(
        val message: String?,
        val value: Int?,
    )
}
