/*
 * Wraps a list of RSNBackgroundImageDto entries for an images widget.
 */
package widget.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing images key decodes to an empty list rather than null.
 */
@Instrumented
@Serializable
@SerialName("com.dortano.backend.widget.dto.RSNImagesWidgetDto")
internal data class RSNImagesWidgetDto(
    val images: List<RSNBackgroundImageDto> = emptyList(),
)
