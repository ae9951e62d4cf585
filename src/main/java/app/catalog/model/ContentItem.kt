package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Instant

@Instrumented
/**
 * Represents a content item
 */
sealed interface ContentItem {
    val id: Id
    val atomId: AtomId
    /**
     * Its expired flag is true when updatedAt is null or exactly the epoch, e.g. an Instant of 0
     * seconds.
     */
    val metadata: Metadata

    @Instrumented
    /**
     * Atom identifier of a content item
     */
    @JvmInline
    value class AtomId(
        override val value: String,
    ) : ValueProvider

    @Instrumented
    /**
     * Unique identifier for a content item
     */
    @JvmInline
    value class Id(
        override val value: String,
    ) : ValueProvider {
        companion object {
            /** The raw item id as the inline class holds it. */
            fun validate(value: String): String = value
        }
    }

    /**
     * Computed once at construction from updatedAt; copies made with a new updatedAt recompute it.
     */
    @Instrumented
    /**
     * Miscellaneous metadata for a catalogue item
     */
    data class Metadata(
        val refreshPolicy: RefreshPolicy,
        val renderHint: RenderHint?,
        val actions: Actions?,
        val updatedAt: Instant?,
    ) {
        /**
         * True when [updatedAt] is missing or set to the epoch.
         */
        val expired: Boolean = updatedAt == null || updatedAt.epochSecond == 0L
    }
}
