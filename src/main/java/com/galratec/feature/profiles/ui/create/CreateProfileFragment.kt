/*
 * A Hilt entry-point fragment that draws its UI through the Render override, passing the injected
 * navigator on to CreateProfileDirection.
 */
package com.galratec.feature.profiles.ui.create

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.core.view.WindowCompat
import com.dortano.ui.arch.NavigationHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Create Profile Fragment
 *
 * This fragment is where the user can create a new profile
 *
 */
@AndroidEntryPoint
class CreateProfileFragment : CreateProfileBaseFragment() {
    @Inject
    lateinit var navigator: NavigationHandler<CreateProfileNavigation>

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Turns off decor fitting so the content can draw behind the system bars, letting the
        // gradient background reach the screen edges.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
    }

    @Composable
    override fun Render() {
        CreateProfileDirection(navigator = navigator)
    }
}
