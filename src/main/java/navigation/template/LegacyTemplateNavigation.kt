/*
 * Registers LegacyTemplateFragment under two route types, so navigating with
 * PaywallFixBillingRoute or PaywallRoute opens the same fragment.
 */
package navigation.template

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.feature.template.ui.legacy.LegacyTemplateFragment
import paywall.PaywallRoute

fun NavGraphBuilder.registerLegacyTemplateDestination() {
    fragment<LegacyTemplateFragment, PaywallFixBillingRoute>()
    fragment<LegacyTemplateFragment, PaywallRoute>()
}
