/*
 * Sealed serializable base for channel results; kotlinx.serialization picks the concrete subclass
 * from the type discriminator value.
 */
package app.shortform

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.ChannelResultDto")
@Instrumented
sealed interface ChannelResultDto : SearchAssetDto {
    val serviceKey: String
    val meta: Meta?
}

/**
 * Both names refer to the same type.
 */
typealias SearchResultDto = ChannelResultDto
