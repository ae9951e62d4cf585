/*
 * Describes one audio track by its language and the list of formats offered, both nullable.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name stays fixed even if the package changes.
 */
@Serializable
@SerialName("com.dortano.feature.browse.db.entity.AudioTrackJsonEntity")
@Instrumented
data class AudioTrackJsonEntity(
    val language: String?,
    val formats: List<String>?,
)
