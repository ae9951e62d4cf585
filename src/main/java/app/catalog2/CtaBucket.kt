/*
 * Serializable call-to-action data: a label key, optional season and episode label parameters, a
 * render hint and a required behaviour.
 */
package app.catalog2

import dto.RenderHint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.core.unique.CtaBucket")
data class CtaBucket(
    val labelKey: String?,
    val labelParameters: LabelParameters? = null,
    val renderHint: RenderHint?,
    val behaviour: CallToActionBehaviour,
) {
    /**
     * Either number may be null on its own, so only one of them can be set.
     */
    @Serializable
    @SerialName("com.galratec.core.unique.CtaBucket.LabelParameters")
    data class LabelParameters(val seasonNumber: Int?, val episodeNumber: Int?)
}
