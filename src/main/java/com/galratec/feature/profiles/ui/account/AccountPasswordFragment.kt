/*
 * Hosts the account password screen in Compose and wires the view model's state and navigation
 * into it. Screen events go straight to the view model's emitEvent. On non-mobile form factors,
 * the fragment's enter transition and shared-element transitions wait until the screen reports
 * that the avatar has loaded.
 */
package com.galratec.feature.profiles.ui.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import device.currentFormFactor
import formfactor.FormFactor

class AccountPasswordFragment : AccountBaseFragment() {

    internal lateinit var navigator: NavigationHandler<AccountPasswordNavigationEvent>

    @Composable
    override fun Render() {
        val viewModel: AccountPasswordViewModel = viewModel()
        val state = subscribeNavigation(viewModel, navigator)
        // Becomes true once the screen reports the avatar loaded. It is remembered so that
        // recompositions keep the flag.
        val avatarLoaded = remember { mutableStateOf(false) }

        AccountPasswordScreen(
            state = state.value,
            onEvent = viewModel::emitEvent,
            onAvatarLoad = { avatarLoaded.value = true },
        )

        if (currentFormFactor() != FormFactor.Mobile) {
            // Keyed on the flag, so the effect reruns when it flips and releases the postponed
            // transition only after the avatar is loaded.
            LaunchedEffect(avatarLoaded.value) {
                if (avatarLoaded.value) {
                    startPostponedEnterTransition()
                }
            }

            // Released by the effect above once avatarLoaded turns true.
            postponeEnterTransition()
            FragmentTransitionHelper.applySharedElementTransitions(this)
        }
    }
}
