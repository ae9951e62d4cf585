/*
 * Serializable record with one required action; the four other fields default to null, so
 * serialized input may omit them.
 */
package playback.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized forms identify this type by the explicit serial name, not the Kotlin class name.
 */
@Serializable
@SerialName("com.galratec.backend.playback.dto.experience.BehaviourOnSuccessDto")
@Instrumented
data class BehaviourOnSuccessDto(
    val action: ActionType,
    val providerSeriesId: String? = null,
    val pvid: String? = null,
    val slug: String? = null,
    val type: ContentType2? = null,
)
