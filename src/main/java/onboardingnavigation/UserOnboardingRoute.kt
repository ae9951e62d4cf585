package onboardingnavigation

import com.dortano.core.deeplinks.DeeplinkNavigation
import kotlinx.serialization.Serializable

/**
 * The user onboarding that a newly created profile eligible for it opens, with the new profile's
 * ambient colour and the context the creation was opened in. Its screen is in no file, so no graph
 * registers it.
 */
@Serializable
data class UserOnboardingRoute(
    val ambientColor: String,
    val isKidsPlayableContent: Boolean,
    val abortIfFailover: Boolean,
    val deeplinkNavigation: DeeplinkNavigation,
)
