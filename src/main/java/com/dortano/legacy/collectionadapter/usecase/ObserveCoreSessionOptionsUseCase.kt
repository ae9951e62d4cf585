/*
 * Chooses the label key for a premium watch-now CTA from the missing content segments. The same
 * key is returned for both the label and its accessibility text.
 */
package com.dortano.legacy.collectionadapter.usecase

import com.dortano.ui.labels.Labels
import app.collection.model.SmartCtaLabels

class ObserveCoreSessionOptionsUseCase(
    private val labels: Labels
) : GetWatchNowPremiumLabelUseCase {
    companion object {
        private const val KEY_LABEL_BASE = "upsell.cta.label."
        /**
         * Resolves to upsell.cta.label.generic.
         */
        private const val KEY_LABEL_PROVIDERS = "${KEY_LABEL_BASE}generic"
    }

    override fun invoke(params: GetWatchNowPremiumLabelUseCase.Params): SmartCtaLabels {
        return with(params.missingContentSegments) {
            // Only exactly one missing segment gets a provider-specific key; an empty list or
            // several segments fall back to the generic key.
            val shouldRenderProviders = size == 1
            if (shouldRenderProviders) {
                val provider = this.first()
                val lowerCaseProvider = provider.lowercase()
                // For example, the single segment "Sports" gives upsell.cta.label.sports.
                val longProviderKey = "$KEY_LABEL_BASE$lowerCaseProvider"
                // A label lookup that echoes the key back means no provider-specific label exists
                val name =
                    if (labels.getLabelByKey(longProviderKey).contains(longProviderKey)) KEY_LABEL_PROVIDERS else longProviderKey
                SmartCtaLabels(
                    ctaLabel = name,
                    ctaAccessibility = name
                )
            } else {
                SmartCtaLabels(
                    ctaLabel = KEY_LABEL_PROVIDERS,
                    ctaAccessibility = KEY_LABEL_PROVIDERS
                )
            }
        }
    }
}
