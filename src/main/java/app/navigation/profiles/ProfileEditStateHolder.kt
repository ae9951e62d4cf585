/*
 * Decodes the navigation route saved in a SavedStateHandle and serves its fields through the
 * ProfileEditArgs getters.
 */
package app.navigation.profiles

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.galratec.feature.profiles.ui.edit.ProfileEditArgs

class ProfileEditStateHolder(savedStateHandle: SavedStateHandle) : ProfileEditArgs {

    /**
     * Decoded once, at construction.
     */
    private val args: IsDeeplinkInternal = savedStateHandle.toRoute()

    override fun getPersonaId(): String? = args.personaId

    override fun isKidsPlayableContent(): String = args.isKidsPlayableContent
}
