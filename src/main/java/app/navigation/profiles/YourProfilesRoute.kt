/*
 * Serializable route for SetupProfilesFragment that also implements YourProfilesNavArgs,
 * overriding two of the interface's properties directly in its constructor.
 */
package app.navigation.profiles

import com.galratec.feature.profiles.ui.legacy.setupyourprofiles.YourProfilesNavArgs
import com.dortano.core.deeplinks.DeeplinkNavigation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.YourProfilesRoute")
data class YourProfilesRoute(
    override val isKidsPlayableContent: Boolean,
    val abortIfFailover: Boolean,
    override val deeplinkNavigation: DeeplinkNavigation,
) : YourProfilesNavArgs {
    /**
     * Forwards to abortIfFailover, so the serialized field keeps that name while the interface
     * reads it as isAbortIfFailover.
     */
    override val isAbortIfFailover: Boolean
        get() = abortIfFailover
}
