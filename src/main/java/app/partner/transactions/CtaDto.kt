/*
 * Serializable call-to-action record whose fields are all nullable, with an optional nested
 * behaviour holding an action, type and sku.
 */
package app.partner.transactions

import kotlinx.serialization.Serializable

@Serializable
data class CtaDto(
    val text: String?,
    val behaviour: BehaviourDto?,
    val order: Int?,
    val accessibilityLabelKey: String?,
    val labelKey: String?,
    val labelParameters: Map<String, String>?,
    val parentBehaviour: Boolean? = false,
    val renderHint: Map<String, String>?,
    val selected: Boolean? = false,
) {
    /**
     * When decoding, a missing action key yields PlanAction.None and a missing sku yields null,
     * while type has no default.
     */
    @Serializable
    data class BehaviourDto(
        val action: PlanAction? = PlanAction.None,
        val type: String?,
        val sku: String? = null,
    )
}
