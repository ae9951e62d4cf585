package navigation.template

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.template.ui.models.Template
import kotlinx.serialization.Serializable

/**
 * Route of the paywall / fix-billing template screens (paywall, fix billing, no-access and
 * free-tier roadblocks, learn more, service unavailable): which template to show, the deeplink to
 * continue with, the content segments the paywall must offer and the page slug to load.
 */
@Serializable
data class PaywallFixBillingRoute(
    val deeplinkNavigation: DeeplinkNavigation = DeeplinkNavigation.None,
    val template: Template = Template.None,
    val requiredContentSegments: List<String>? = null,
    val slug: String? = null,
)
