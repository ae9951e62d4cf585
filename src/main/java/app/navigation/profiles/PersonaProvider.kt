package app.navigation.profiles

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.toRoute
import app.profiles.PersonaSummary

// Reads the avatar selector route arguments from the current back stack.
internal class PersonaProvider(fragment: Fragment) : PersonaSummary {
    /**
     * Resolved once, when this provider is constructed. getBackStackEntry throws if no
     * LegacyAvatarSelectorRoute entry is currently on the back stack.
     */
    private val args = fragment.findNavController()
        .getBackStackEntry<LegacyAvatarSelectorRoute>()
        .toRoute<LegacyAvatarSelectorRoute>()
    override val persona get() = args.personaType.toPersonaModelType()
    override val displayName get() = args.personaId.orEmpty()
}
