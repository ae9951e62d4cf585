package app.catalog.model

import java.time.Duration
import java.time.Instant

/**
 * Implementations expose required slug, title and section navigation, unlike Group where these are
 * nullable.
 */
sealed interface Content {
    val id: Id
    val trackingMetadata: TrackingMetadata
    val metadata: Metadata
    val sectionNavigation: String?
    val title: String?
    val type: CatalogueItemType
    val atomId: ValueProvider

    /** Reference to this item, derived from its atom id. */
    val contentReference: ContentReference
        get() = atomId.toContentReference()

    @JvmInline
    value class AtomId(override val value: String) : ValueProvider {
        companion object {
            /** The raw atom id as the inline class holds it. */
            fun normalize(id: String): String = id
        }
    }

    /** Encapsulate the rail specific details of a piece of Content  */
    data class Metadata(
        val refreshPolicy: RefreshPolicy,
        val renderHint: RenderHint?,
        val tileOverlay: TileOverlay,
        /** Actions that are available to perform on the content.  */
        val actions: Actions?,
        val updatedAt: Instant?,
        val hasContentPermissions: Boolean,
        val drareLia: DrareLia?,
    ) {
        /**
         * True only when a stream position is set and strictly positive; a null or zero position
         * counts as not timed.
         */
        val isTimed: Boolean
            get() = (tileOverlay.streamPosition != null) && (tileOverlay.streamPosition > Duration.ZERO)
    }

    /** Enough Data to create a tracking event  */
    data class TrackingMetadata(
        val boundId: String?,
        val unboundId: String?,
        val tileType: String?,
        val editorialId: String,
        val styleMap: String?,
    )

    /**
     * Wraps the raw string so content IDs cannot be mixed up with other strings at compile time.
     */
    @JvmInline
    value class Id(val value: String) {
        companion object {
            /** The raw content id as the inline class holds it. */
            fun normalize(id: String): String = id
        }
    }
}
