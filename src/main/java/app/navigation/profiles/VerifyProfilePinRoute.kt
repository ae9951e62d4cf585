/*
 * Serializable navigation route that also serves as the VerifyProfilePinArgs for the PIN check.
 */
package app.navigation.profiles

import com.galratec.feature.profiles.ui.legacy.whoswatching.VerifyProfilePinAction
import com.galratec.feature.profiles.ui.pin.verify.VerifyProfilePinArgs
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the encoded type name unchanged if this class moves.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.VerifyProfilePinRoute")
data class VerifyProfilePinRoute(
    override val personaId: String,
    override val customTitleKey: String?,
    override val customSubtitleKey: String?,
    override val action: VerifyProfilePinAction,
) : VerifyProfilePinArgs
