package com.galratec.feature.profiles.ui.create

import androidx.compose.runtime.Composable
import com.dortano.ui.arch.NavigationHandler

/**
 * Renders the create profile screen
 *
 * @param navigator Navigator
 */
@Composable
fun CreateProfileDirection(navigator: NavigationHandler<CreateProfileNavigation>) {
    // Passes the navigation handler straight through, so every navigation intent from the screen
    // reaches the injected handler.
    CreateProfileScreen(navigator)
}
