/*
 * Holds a tune-in badge message, value and render hint, all nullable.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

/**
 * Serializing this class requires RenderHintEntity to be serializable as well.
 */
@Instrumented
@Serializable
data class TileTuneInBadgingEntity(
    val message: String?,
    val value: String?,
    val renderHint: RenderHintEntity?,
)
