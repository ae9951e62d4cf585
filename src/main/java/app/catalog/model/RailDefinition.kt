package app.catalog.model

import annotations.Marker
import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Instant

@Instrumented
sealed interface RailDefinition {
    val linkId: LinkType?
    val id: ContentId
    val metadata: Metadata

    val sectionNavigation: String?

    @Instrumented
    data class Metadata(
        val refreshPolicy: RefreshPolicy?,
        val renderHint: RenderHint?,
        val actions: Actions?,
        val updatedAt: Instant?
    ) {
        // True when no update time is known (missing or at the epoch).
        val updatedAtUnset = updatedAt == null || updatedAt.epochSecond == 0L
    }

    @Instrumented
    interface ContentId {
        val value: String

        @Instrumented
        companion object ContentIdFactory {
            /**
             * Every ContentId built here is a StringContentId wrapping the raw string unchanged,
             * including an empty one.
             */
            fun create(value: String): ContentId = IdImpl(value)

            fun of(value: String): ContentId = create(value)
        }
    }

    /**
     * AtomId is itself a ContentId, so an atom identifier can stand wherever a content id is
     * expected.
     */
    @Marker
    @Instrumented
    @JvmInline
    value class AtomId(override val value: String) : ContentId, ValueProvider {
        companion object {
            /** The raw atom id as the inline class holds it. */
            fun normalize(id: String): String = id
        }
    }
}
