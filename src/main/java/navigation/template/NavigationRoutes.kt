package navigation.template

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.privacyagreement.ui.PrivacyAgreementNoticeFragment

/** Registers the privacy agreement notice, legacy template and roadblock offers screens in the navigation graph. */
fun NavGraphBuilder.addTemplateRoutes() {
    // The route is a data object, so navigating here carries no arguments.
    fragment<PrivacyAgreementNoticeFragment, PrivacyAgreementNoticeRoute>()
    registerLegacyTemplateDestination()
    registerRoadblockOffers()
}
