/*
 * Lists the navigation intents the screen can emit, as a sealed interface, so a when over
 * WhosWatchingAction can be exhaustive without an else branch. Objects carry no data, while data
 * classes carry the ids, slugs, URLs or flags a destination needs and compare by value.
 */
package com.galratec.feature.profiles.ui.whoswatching.components

import com.galratec.feature.profiles.ui.legacy.whoswatching.VerifyProfilePinAction
import com.dortano.ui.arch.NavigationIntent

public sealed interface WhosWatchingAction : NavigationIntent {

    public data object MyAccount : WhosWatchingAction

    public data class Home(
        val personaId: String,
        val isKids: Boolean,
        val isComingFromAuthJourney: Boolean,
    ) : WhosWatchingAction

    /**
     * ambientColor is nullable here, unlike Persona.ambientColor.
     */
    public data class DataSettings(val ambientColor: String?) : WhosWatchingAction

    /**
     * verifiedProfilePin defaults to null, so CreateProfile() can be built without a pin.
     */
    public data class CreateProfile(val verifiedProfilePin: String? = null) : WhosWatchingAction

    public data class SubscriptionPlans(val deeplinkUrl: String) : WhosWatchingAction

    public data class EditProfile(val personaId: String) : WhosWatchingAction

    public data class Back(val shouldFinish: Boolean) : WhosWatchingAction

    /**
     * Only personaId and action are required; both custom texts default to null.
     */
    public data class VerifyPin(
        val personaId: String,
        val action: VerifyProfilePinAction,
        val customTitle: String? = null,
        val customSubtitle: String? = null,
    ) : WhosWatchingAction

    public data object BraviLorRoadblock : WhosWatchingAction

    public data class NoAccessRoadblockTemplate(
        val roadblockSlug: String,
    ) : WhosWatchingAction

    public data object BackToDeeplinkWithSuccess : WhosWatchingAction

    public data object BackToDeeplinkWithFailure : WhosWatchingAction

    public data class FixBillingPageTemplate(val slug: String) : WhosWatchingAction
}
