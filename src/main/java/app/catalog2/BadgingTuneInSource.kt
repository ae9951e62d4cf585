/*
 * Carries a tune-in badge's message, value and render hint as a serializable value.
 */
package app.catalog2

import dto.RenderHint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.core.unique.BadgingTuneInBadging")
data class BadgingTuneInSource(
    val message: String?,
    val value: String?,
    val renderHint: RenderHint?,
) {
    /**
     * Prints the label BadgingTuneInBadging, matching the last part of the serial name.
     */
    override fun toString(): String =
        "BadgingTuneInBadging(message=$message, value=$value, renderHint=$renderHint)"
}
