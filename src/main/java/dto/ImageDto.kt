/*
 * Models an image reference whose type and url may each be null; unlike the internal DTOs here, it
 * is public.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.ImageDto")
@Instrumented
data class ImageDto(
    val type: String?,
    val url: String?,
)
