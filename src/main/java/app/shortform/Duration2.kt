package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A running time given in three units; each may be absent, and nothing checks that they agree.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.DurationDto")
data class Duration2(
    val durationMilliseconds: Long?,
    val durationMinutes: Long?,
    val durationSeconds: Long?,
)
