package app.billing4

/**
 * Cta stands for call to action
 * It's what will be rendered in the CTA button(s)
 * i.e. upgrade, downgrade, purchase a plan, etc...
 */
data class Cta(
    val text: String?,
    val behaviour: Behaviour?,
    val order: Int?,
    val accessibilityLabelKey: String?,
    val labelKey: String?,
    val labelParameters: Map<String, String>?,
    val parentBehaviour: Boolean? = false,
    val renderHint: Map<String, String>?,
    val selected: Boolean? = false,
) {

    /**
     * Execution behaviour of the CTA.
     * Upon tap the CTA will execute this behaviour.
     */
    data class Behaviour(
        val action: PlanChangeType?,
        val type: String?,
        val sku: String?,
    )
}
