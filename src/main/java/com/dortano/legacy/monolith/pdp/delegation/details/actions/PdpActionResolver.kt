/*
 * Declares mapping of page arguments to an asset identifier, or null.
 */
package com.dortano.legacy.monolith.pdp.delegation.details.actions

import com.dortano.legacy.monolith.pdp.PdpContent
import app.channel.events.AssetId

interface PdpActionResolver {
    fun resolve(pdpArgs: PdpContent): AssetId?
}
