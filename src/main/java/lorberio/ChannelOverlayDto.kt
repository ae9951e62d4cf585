/*
 * Groups two optional string-keyed maps, of CtaGroup and of CtaSource values, with an optional
 * notification string.
 */
package lorberio

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names are used unchanged as serialized keys, since no per-field serial names are given.
 */
@Serializable
@SerialName("com.dortano.backend.lorberio.dto.ChannelOverlayDto")
@Instrumented
data class ChannelOverlayDto(
    val ctaSets: Map<String, CtaGroup>?,
    val ctasBucket: Map<String, CtaSource>?,
    val notification: String?
)
