/*
 * Decodes the verify-PIN route from saved state and maps its fields onto the content the PIN
 * screen reads.
 */
package app.navigation.profiles

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.galratec.feature.profiles.ui.legacy.whoswatching.VerifyProfilePinAction
import com.galratec.feature.profiles.ui.pin.verify.VerifyProfilePinContent

/**
 * Exposes the [VerifyProfilePinRoute] stored in the [SavedStateHandle] as [VerifyProfilePinContent].
 */
class VerifyProfilePinArgsAdapter(
    savedStateHandle: SavedStateHandle
) : VerifyProfilePinContent {

    /**
     * Decoded once at construction, and every getter below reads this same instance.
     */
    private val delegate = savedStateHandle.toRoute<VerifyProfilePinRoute>()

    override val action: VerifyProfilePinAction
        get() = delegate.action

    /**
     * The title comes from personaId, not from a title field.
     */
    override val title: String
        get() = delegate.personaId

    /**
     * A null customSubtitleKey yields an empty subtitle.
     */
    override val subtitle: String
        get() = delegate.customSubtitleKey.orEmpty()

    /**
     * The message reads customTitleKey and falls back to an empty string when it is null.
     */
    override val message: String
        get() = delegate.customTitleKey.orEmpty()
}
