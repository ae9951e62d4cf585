/*
 * Wraps a single optional ctaSet string for serialized exchange.
 */
package lorberio

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name given here replaces the class name in this type's descriptor.
 */
@Serializable
@SerialName("com.dortano.backend.lorberio.dto.RenderHintCtaFilterDto")
@Instrumented
data class RenderHintCtaFilterDto(
    val ctaSet: String?
)
