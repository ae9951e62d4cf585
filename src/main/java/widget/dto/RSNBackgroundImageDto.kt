/*
 * Holds one background image set, with separate optional strings for the phone, tablet portrait
 * and tablet landscape layouts.
 */
package widget.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so a missing key still decodes.
 */
@Instrumented
@Serializable
@SerialName("com.dortano.backend.widget.dto.RSNBackgroundImageDto")
internal data class RSNBackgroundImageDto(
    val phone: String? = null,
    val tabletPortrait: String? = null,
    val tabletLandscape: String? = null,
)
