/*
 * Returns the smart call-to-action action only for series PDPs whose details are a
 * CollectionAssetUiModel. Any other PDP type or detail type gives null.
 */
package pdp.analytics

import com.selnelix.domain.pdp.PdpType
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.monolith.pdp.PdpContent

/**
 * Implementation of [PdpCtaTextProvider] used to provide Pdp CTA text based on Pdp type
 */
class PdpCtaTextProviderImpl: PdpCtaTextProvider {
    override fun getCtaText(pdpArgs: PdpContent): String? {
        // The when has no else branch, so a new PdpType must be handled here to compile.
        return when (pdpArgs.pdpType) {
            PdpType.Series -> when (val details = pdpArgs.itemBasicDetails) {
                is CollectionAssetUiModel -> details.smartCallToAction?.action
                else -> null
            }
            PdpType.Programme -> null
            PdpType.Sle -> null
            PdpType.Epg -> null
        }
    }
}
