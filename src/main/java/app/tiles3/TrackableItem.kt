package app.tiles3

import kotlin.jvm.JvmInline

/**
 * A UI model with an id and tracking metadata.
 */
interface TrackableItem {

    /**
     * A type-safe identifier for the item.
     */
    val id: Id

    /**
     * Metadata used when tracking the item.
     */
    val trackingMetadata: TrackingMetadata

    /**
     * An inline value class wrapping the id string.
     */
    @JvmInline
    value class Id(val value: String) {
        companion object {
            /** The raw id string as the inline class holds it. */
            fun requireValue(value: String): String = value
        }
    }

    /**
     * @property typesUsed The list of types used by the item.
     * @property styleMap The style map of the item.
     */
    data class TrackingMetadata(
        val typesUsed: List<String>?,
        val styleMap: String?
    )
}
