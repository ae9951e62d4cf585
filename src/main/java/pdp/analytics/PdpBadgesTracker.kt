/*
 * Contract for reporting which UHD badges are showing on a PDP.
 */
package pdp.analytics

import com.dortano.legacy.monolith.pdp.PdpContent

interface PdpBadgesTracker {
    fun trackUhdBadges(
        pdpArgs: PdpContent,
        uhdBadgesShowingKeys: List<String>
    )
}
