/*
 * Hosts the settings list widget in a Hilt fragment. It renders the screen from the view model's
 * state, sends navigation intents to the injected handler, and tells the view model once, after
 * the first layout pass, that the page has loaded.
 */
package com.dortano.feature.settings.ui.listwidget

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import com.dortano.ui.core.compose.ComposeFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SettingsListWidgetFragment : HiltListWidgetFragment() {
    /**
     * Injected by Hilt and used only when passed to subscribeNavigation inside Render.
     */
    @Inject
    lateinit var navigator: NavigationHandler<ListWidgetEvent>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reports the page load once, after the first layout pass.
        view.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val viewModel: SettingsListWidgetViewModel by viewModels()
                // Removing the listener before emitting stops later layout passes from sending
                // PageLoaded again.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                viewModel.emitEvent(ListWidgetAction.PageLoaded)
            }
        })
    }

    @Composable
    override fun Render() {
        // Fails with the message below when composition provides no owner.
        val viewModeOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val viewModel: SettingsListWidgetViewModel = viewModel(viewModelStoreOwner = viewModeOwner)
        val state by viewModel.subscribeNavigation(navigator = navigator)

        SettingsListWidgetScreen(
            state = state,
            onEvent = viewModel::emitEvent,
            pageTypeFrom = PageType.Immersive,
        )
    }
}
