/*
 * Serializable navigation route whose properties fill the ProfileFormArgs contract for the legacy
 * profile form.
 */
package app.navigation.profiles

import com.galratec.feature.profiles.ui.legacy.createedit.ProfileFormArgs
import com.dortano.core.deeplinks.DeeplinkNavigation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the encoded type name stable if this class moves to another package.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.LegacyProfilesNameRoute")
data class LegacyProfilesNameRoute(
    override val isKidsPlayableContent: Boolean,
    override val abortIfFailover: Boolean,
    override val deeplinkNavigation: DeeplinkNavigation,
    override val accountHolderPin: String?,
    override val isFirstTimeSetup: Boolean = false,
    override val personaId: String? = null,
) : ProfileFormArgs
