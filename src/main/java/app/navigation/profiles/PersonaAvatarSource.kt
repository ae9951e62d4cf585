/*
 * Supplies avatar selector input from the LegacyAvatarSelectorRoute arguments on the fragment's
 * navigation back stack, decoded once at construction; each persona type read converts the route
 * value to the model type.
 */
package app.navigation.profiles

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.toRoute
import com.galratec.feature.profiles.ui.legacy.createedit.avatarselector.AvatarSelectorInput
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

class PersonaAvatarSource(fragment: Fragment) : AvatarSelectorInput {
    /**
     * The fragment must be attached to a NavController whose back stack holds a
     * LegacyAvatarSelectorRoute entry, or construction throws.
     */
    private val viewModel: LegacyAvatarSelectorRoute = fragment
        .findNavController()
        .getBackStackEntry<LegacyAvatarSelectorRoute>()
        .toRoute<LegacyAvatarSelectorRoute>()

    override val personaType: PersonaModel.PersonaType
        get() = viewModel.personaType.toPersonaModelType()

    override val personaId: String?
        get() = viewModel.personaId
}
