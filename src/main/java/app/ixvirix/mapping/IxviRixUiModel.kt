/*
 * Holds the display data for one plan or product card: billing headline texts, primary and
 * supporting Cta, focus, selection and offer flags, SKU and icons. Every property has a default,
 * so a mapper sets only what a card uses. Plain text fields default to empty strings and the rest
 * to null or false.
 */
package app.ixvirix.mapping

import app.billing4.Cta
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class IxviRixUiModel(
    val eyebrow: String? = null,
    val title: String = "",
    val highlighted: Boolean = false,
    val staticId: String? = null,
    val headliner: String? = null,
    val description: String = "",
    val descriptionEntries: List<DescriptionEntry>? = null,
    val billingAlternateHeadlineInfo: String? = null,
    val billingHeadlineInfo: String? = null,
    val billingHeadlineDescription: String? = null,
    val additionalHeadlineInfo: String? = null,
    val billingHeadlineDisclaimer: String? = null,
    val cta: Cta? = null,
    val supportingCta: Cta? = null,
    val disclaimer: String = "",
    val hasFocus: Boolean = false,
    val sku: String? = null,
    val productNameIcon: String? = null,
    val productIcon: String? = null,
    val selectable: Boolean = false,
    val hasOffer: Boolean = false,
    val rsnProductImage: String? = null,
) {
    /**
     * Both icon and text may be null.
     */
    @Instrumented
    data class DescriptionEntry(
        val icon: String? = null,
        val text: String? = null
    )
}
