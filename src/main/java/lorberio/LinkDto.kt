/*
 * Describes one link by its rel, its href and a refresh interval counted in seconds.
 */
package lorberio

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All three properties are non-null, unlike the other DTOs here.
 */
@Serializable
@SerialName("com.dortano.backend.lorberio.dto.LinkDto")
@Instrumented
data class LinkDto(
    val rel: String,
    val nextRefreshSeconds: Int,
    val href: String
)
