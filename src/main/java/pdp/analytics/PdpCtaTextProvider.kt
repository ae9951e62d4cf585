/*
 * Contract for deriving the PDP call-to-action text from PDP content.
 */
package pdp.analytics

import com.dortano.legacy.monolith.pdp.PdpContent

interface PdpCtaTextProvider {
    fun getCtaText(pdpArgs: PdpContent): String?
}
