/*
 * Converts render-instructions post-purchase destinations into the plan-picker
 * PostPurchaseDestination, mapping Close to Close and Home to Home.
 */
package com.galratec.navigation.ui.navigator

import com.dortano.feature.ixvirix.ui.model.PostPurchaseDestination
import com.galratec.feature.renderinstructions.ui.PostPurchaseDestination as RenderInstructionsPostPurchaseDestination

fun toIxviRixPostPurchaseDestination(
    destination: RenderInstructionsPostPurchaseDestination
): PostPurchaseDestination {
    return destination.toPostPurchaseDestination()
}

private fun RenderInstructionsPostPurchaseDestination.toPostPurchaseDestination(): PostPurchaseDestination {
    // This when has no else branch and covers every value, so any new render-instructions value
    // must be given a mapping here.
    return when (this) {
        RenderInstructionsPostPurchaseDestination.Close -> PostPurchaseDestination.Close
        RenderInstructionsPostPurchaseDestination.Home -> PostPurchaseDestination.Home
    }
}
