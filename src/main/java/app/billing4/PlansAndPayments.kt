/*
 * Models a plans-and-payments page as immutable data: a list of sections, each holding cards and
 * an optional call to action, plus account flags in AdditionalInfo. Sections and cards carry a
 * nullable order and render style, but nothing here sorts or filters them, so readers of the data
 * must apply any ordering. Private fields still count in equals, hashCode, copy and toString, but
 * cannot be read from outside.
 */
package app.billing4

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class PlansAndPayments(
    private val additionalInfo: AdditionalInfo,
    val sections: List<Section>
) {

    @Instrumented
    data class Section(
        private val id: String?,
        val title: String,
        val order: Int?,
        val renderHint: RenderHint?,
        val cards: List<Card>,
        val cta: Cta?,
        val subtitle: String,
    ) {
        @Instrumented
        data class Card(
            val title: String,
            val description: String?,
            val icon: String?,
            val billingHeadlineInfo: String?,
            val billingSubtitleInfo: String?,
            val cta: Cta?,
            private val markerType: String?,
            val renderHint: RenderHint?,
            private val staticId: String?,
            val order: Int?
        )

        @Instrumented
        data class RenderHint(
            val style: RenderStyle?
        ) {
            /**
             * These three are the only styles, and both the hint and its style may be null.
             */
            @Instrumented
            enum class RenderStyle {
                Border,
                BorderAddOn,
                Borderless
            }
        }
    }

    @Instrumented
    data class AdditionalInfo(
        private val hasOffer: Boolean,
        private val subscribed: Boolean,
        private val hasUpgradablePlans: Boolean,
        private val hasLapsingPlans: Boolean
    )

    /**
     * Only text and behaviour are public. The behaviour ties a button to a PlanAction, type and
     * sku, and any of them may be null.
     */
    @Instrumented
    data class Cta(
        val text: String?,
        val behaviour: Behaviour?,
        private val order: Int?,
        private val accessibilityLabelKey: String?,
        private val labelKey: String?,
        private val labelParameters: Map<String, String>?,
        private val parentBehaviour: Boolean?,
        private val renderHint: Map<String, String>?,
        private val selected: Boolean?
    ) {
        @Instrumented
        data class Behaviour(
            val action: PlanAction?,
            val type: String?,
            val sku: String?
        )
    }

}
