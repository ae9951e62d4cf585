/*
 * Serializable navigation route that also serves as ProfileFormArgs, so the route carries the
 * profile-form arguments.
 */
package app.navigation.profiles

import com.galratec.feature.profiles.ui.legacy.createedit.ProfileFormArgs
import com.dortano.core.deeplinks.DeeplinkNavigation
import kotlinx.serialization.Serializable

/**
 * When omitted, isFirstTimeSetup defaults to false and personaId to null.
 */
@Serializable
data class LegacyProfilesDataCaptureZipRoute(
    override val isKidsPlayableContent: Boolean,
    override val abortIfFailover: Boolean,
    override val deeplinkNavigation: DeeplinkNavigation,
    override val accountHolderPin: String?,
    override val isFirstTimeSetup: Boolean = false,
    override val personaId: String? = null
) : ProfileFormArgs
