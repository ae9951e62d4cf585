/*
 * Serializable navigation route that carries a profile form's arguments. Because it implements
 * ProfileFormArgs, the route value itself serves as those arguments.
 */
package app.navigation.profiles

import com.galratec.feature.profiles.ui.legacy.createedit.ProfileFormArgs
import com.dortano.core.deeplinks.DeeplinkNavigation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Pinned serial names keep the encoded route name apart from this package. Callers may omit the
 * last two arguments, which default to false and null.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.LegacyProfilesDataCaptureGenderRoute")
data class LegacyProfilesDataCaptureGenderRoute(
    @SerialName("isKidsPlayableContent") override val isKidsPlayableContent: Boolean,
    override val abortIfFailover: Boolean,
    override val deeplinkNavigation: DeeplinkNavigation,
    override val accountHolderPin: String?,
    override val isFirstTimeSetup: Boolean = false,
    override val personaId: String? = null
) : ProfileFormArgs
