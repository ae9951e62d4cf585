/*
 * Serializable navigation route for profile setup, whose value also serves as the
 * SetupProfilesNavigationState the destination reads.
 */
package app.navigation.profiles

import com.galratec.feature.profiles.ui.setup.SetupProfilesNavigationState
import com.dortano.core.deeplinks.DeeplinkNavigation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name gives the route an encoded identity that does not follow this package.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.SetupProfilesRoute")
data class SetupProfilesRoute(
    @SerialName("isKidsPlayableContent") override val isKidsPlayableContent: Boolean,
    override val shouldAbortIfFailover: Boolean,
    override val deeplinkNavigation: DeeplinkNavigation
) : SetupProfilesNavigationState
