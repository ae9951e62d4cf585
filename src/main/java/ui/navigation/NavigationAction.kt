/*
 * Lists, as a closed sealed hierarchy, the destinations and back moves a screen can request, so a
 * when over it can be exhaustive. Data objects carry no payload. Data classes carry what their
 * destination needs: a profile, persona id, slug or URL.
 */
package ui.navigation

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.legacy.whoswatching.VerifyProfilePinAction

sealed class NavigationAction {
    data class Back(val shouldFinishActivity: Boolean) : NavigationAction()

    data object CreateProfile : NavigationAction()

    data object DataSettings : NavigationAction()

    data object BackToDeeplinkWithSuccess : NavigationAction()

    data object BackToDeeplinkWithFailure : NavigationAction()

    data class Home(val profile: PersonaModel) : NavigationAction()

    /**
     * Only personaId and action are required; customTitle and customSubtitle default to null.
     */
    data class VerifyProfilePin(
        val personaId: String,
        val customTitle: String? = null,
        val customSubtitle: String? = null,
        val action: VerifyProfilePinAction
    ) : NavigationAction()

    data class KidsGarden(val profile: PersonaModel) : NavigationAction()

    data class EditProfile(val profile: PersonaModel) : NavigationAction()

    data class SubscriptionPlans(val deeplinkUrl: String) : NavigationAction()

    data class FixBillingPageTemplate(val slug: String) : NavigationAction()

    data object BraviLorRoadblock : NavigationAction()

    data object MyAccount : NavigationAction()

    data object NoAccessRoadblockTemplate : NavigationAction()
}
