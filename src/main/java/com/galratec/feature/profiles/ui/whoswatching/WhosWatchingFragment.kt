/*
 * Hosts the profile picker in a fragment that draws state from the view model and routes its
 * navigation through the injected handler. After the view is created, it watches the current back
 * stack entry's saved state for a result flag left by the PIN verification screen. Each non-null
 * flag becomes a PinResult event for the view model. readVerificationResult turns the flag, the
 * stored action and the stored id or pin into SetPersona, CreateProfile or Cancel, clearing each
 * key once it has been read.
 */
package com.galratec.feature.profiles.ui.whoswatching

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.fragment.findNavController
import com.galratec.feature.profiles.ui.legacy.whoswatching.VerifyProfilePinAction
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingAction
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingEvent
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import com.dortano.ui.core.extensions.collectWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filterNotNull
import javax.inject.Inject

@AndroidEntryPoint
class WhosWatchingFragment : WhosWatchingBaseFragment() {

    @Inject
    lateinit var navigator: NavigationHandler<WhosWatchingAction>

    private val viewModel: WhosWatchingViewModel by viewModels()

    @Composable
    override fun Render() {
        val state by viewModel.subscribeNavigation(navigator)
        WhosWatchingScreen(state = state, onEvent = viewModel::emitEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If there is no current back stack entry, no result is watched.
        findNavController()
            .currentBackStackEntry?.savedStateHandle
            ?.let { savedStateHandle ->
                savedStateHandle
                    .getStateFlow<Boolean?>(
                        "verifiedPersonaSuccess",
                        null
                    )
                    ?.filterNotNull()
                    ?.collectWithLifecycle(viewLifecycleOwner) { isSuccess ->
                        savedStateHandle.remove<Boolean>("verifiedPersonaSuccess")
                        // The flag is removed before the event is sent, so a stored value is not
                        // taken later as a new result.
                        viewModel.emitEvent(
                            WhosWatchingEvent.PinResult(
                                action = readVerificationResult(isSuccess, savedStateHandle)
                            )
                        )
                    }
            }
    }

    // Reads and clears the values left in the saved state by the PIN verification screen.
    private fun readVerificationResult(isSuccess: Boolean, savedStateHandle: SavedStateHandle) = when (isSuccess) {
        true -> {
            // A missing or unknown action gives null, which the trailing elvis turns into Cancel.
            when (val action = savedStateHandle.get<VerifyProfilePinAction>("action")) {
                // A SetPersona result with no stored id also gives null, and so Cancel.
                VerifyProfilePinAction.SetPersona -> savedStateHandle.get<String>("verifiedPersonaIdKey")?.let {
                    savedStateHandle.remove<String>("verifiedPersonaIdKey")
                    WhosWatchingEvent.PinResult.PinResultAction.SetPersona(it)
                }

                // This branch uses let rather than ?.let, so CreateProfile is built even when no
                // pin is stored.
                VerifyProfilePinAction.CreateProfile -> savedStateHandle.get<String>("verifiedPersonaPinKey")
                    .let {
                        val result = WhosWatchingEvent.PinResult.PinResultAction.CreateProfile(it)
                        savedStateHandle.remove<String>("verifiedPersonaPinKey")
                        result
                    }

                else -> null
            }.also {
                // The action key is cleared after every successful result, whichever branch ran.
                savedStateHandle.remove<VerifyProfilePinAction>("action")
            }
        }

        else -> WhosWatchingEvent.PinResult.PinResultAction.Cancel
    } ?: WhosWatchingEvent.PinResult.PinResultAction.Cancel
}
