/*
 * Typed navigation route for the legacy birth-data capture step. Its properties implement
 * ProfileFormArgs, so the route object serves as the form's arguments. isFirstTimeSetup and
 * personaId may be omitted and then default to false and null.
 */
package app.navigation.profiles

import com.galratec.feature.profiles.ui.legacy.createedit.ProfileFormArgs
import com.dortano.core.deeplinks.DeeplinkNavigation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.LegacyProfilesDataCaptureBirthRoute")
data class LegacyProfilesDataCaptureBirthRoute(
    override val isKidsPlayableContent: Boolean,
    override val abortIfFailover: Boolean,
    override val deeplinkNavigation: DeeplinkNavigation,
    override val accountHolderPin: String?,
    override val isFirstTimeSetup: Boolean = false,
    override val personaId: String? = null,
) : ProfileFormArgs
