package paywall

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.template.ui.models.Template
import kotlinx.serialization.Serializable

/**
 * The paywall template screen's route, as OpenPaywallScreen builds it: the template, the content
 * segments of the asset that led here and the user's region.
 */
@Serializable
data class PaywallRoute(
    val deeplinkNavigation: DeeplinkNavigation = DeeplinkNavigation.None,
    val template: Template = Template.None,
    val assetContentSegments: List<String>? = null,
    val region: String? = null,
)
