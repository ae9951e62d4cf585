/*
 * Serializable link record holding an href and type, a PIN flag defaulting to false, and optional
 * content and accept type overrides defaulting to null.
 */
package legacy.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
@SerialName("com.dortano.feature.profiles.legacy.entity.LegacyLinkEntity")
data class LegacyLinkEntity(
    val href: String,
    val type: String,
    val pinProtected: Boolean = false,
    val overrideContentType: String? = null,
    val overrideAcceptType: String? = null
)
