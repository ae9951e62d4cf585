/*
 * Hosts the profile-edit Compose screen inside a fragment: Render gets the view model, subscribes
 * it to the injected navigator to obtain screen state, and passes that state and the view model's
 * event handler to EditProfileScreen. While the composition holds this view model, a fragment
 * result listener turns a returned section id into an unlock request.
 */
package com.galratec.feature.profiles.ui.edit

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.getValue
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.viewmodel.compose.viewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.offlinenotification.OfflineNotification
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

@Instrumented
class EditProfileFragment : ProfileEditFragmentBase() {

    @Inject
    lateinit var navigator: Navigator<ProfileEditViewModel>

    @Composable
    override fun Render() {
        val viewModel = viewModel<EditProfileViewModel>()
        val state by subscribeNavigation(viewModel, navigator)

        // Keyed on viewModel, so if a different instance arrives the old listener is disposed
        // before a new one is registered.
        DisposableEffect(viewModel) {
            registerAccountPasswordResult(viewModel)
        }

        OfflineNotification(
            showTryAgain = true,
            navigateToDownloads = {
                viewModel.navigateToProfilesList(true)
            },
        )

        EditProfileScreen(
            state = state,
            onEvent = viewModel::emitEvent,
        )
    }

    // Listens for the account password result while the composition is active.
    private fun DisposableEffectScope.registerAccountPasswordResult(viewModel: EditProfileViewModel): DisposableEffectResult {
        setFragmentResultListener("accountPasswordResultKey") { _, result ->
            onAccountPasswordResult(viewModel, result)
        }
        return object : DisposableEffectResult {
            override fun dispose() {
                // Clearing on dispose keeps results delivered after the screen leaves composition
                // from reaching a stale view model.
                clearFragmentResultListener("accountPasswordResultKey")
            }
        }
    }

    private fun onAccountPasswordResult(viewModel: EditProfileViewModel, result: Bundle) {
        val sectionIdString = result.getString("profileSettingsSectionToUnlockIdKey")
        // A missing key changes nothing, while a non-numeric string still calls unlockSection,
        // passing null.
        if (sectionIdString != null) {
            viewModel.unlockSection(sectionIdString.toIntOrNull())
        }
    }
}
