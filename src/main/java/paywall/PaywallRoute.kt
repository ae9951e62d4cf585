package paywall

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.template.ui.models.Template
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The paywall template screen's route, as OpenPaywallScreen builds it: the template, the content
 * segments of the asset that led here and the user's region. Its destination is the legacy template
 * screen, whose route delegate reads the content segments under the name PaywallFixBillingRoute gives
 * them (requiredContentSegments).
 */
@Serializable
data class PaywallRoute(
    val deeplinkNavigation: DeeplinkNavigation = DeeplinkNavigation.None,
    val template: Template = Template.None,
    @SerialName("requiredContentSegments")
    val assetContentSegments: List<String>? = null,
    val region: String? = null,
)
