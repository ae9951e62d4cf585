/*
 * Describes one CTA entry: selected and parent flags, optional label and accessibility keys, an
 * optional ItemType style and a required Action behaviour.
 */
package app.cta

data class Ctas(
    val selected: Boolean,
    val parentBehaviour: Boolean,
    val labelKey: String?,
    val labelParameters: EpisodeSeasonInfo?,
    val accessibilityLabelKey: String?,
    val style: ItemType?,
    val behaviour: Action,
) {

    enum class ItemType(val value: String) {
        // click for playback
        Play("play"),

        Info("info"),

        InclusionToggle("inclusionToggle"),

        Upsell("upsell"),

        Parent("parent"),

        // plays a trailer
        Trailer("trailer"),

        Remove("remove"),

        Open("open"),

        // open channel guide
        LorbeRio("lorbeRio");

        companion object {
            /**
             * Returns the first constant whose value matches exactly, so unknown or differently
             * cased strings give null.
             */
            fun fromValue(value: String): ItemType? {
                return entries.firstOrNull { it.value == value }
            }
        }
    }
}
