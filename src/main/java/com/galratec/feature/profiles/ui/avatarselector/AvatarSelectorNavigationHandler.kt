/*
 * Carries out avatar selector navigation intents on the hosting fragment's navigation controller,
 * where closing pops the back stack.
 */
package com.galratec.feature.profiles.ui.avatarselector

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dortano.ui.arch.NavigationHandler

public class AvatarSelectorNavigationHandler(
    private val fragment: Fragment,
) : NavigationHandler<AvatarSelectorIntent> {

    /**
     * The when covers every subtype of the sealed intent, so any new intent needs a branch here.
     */
    override suspend fun handleNavigation(navigationIntent: AvatarSelectorIntent) {
        when (navigationIntent) {
            is AvatarSelectorIntent.Close -> navigateBack()
        }
    }

    private fun navigateBack() {
        fragment.findNavController().popBackStack()
    }
}
