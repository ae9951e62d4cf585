/*
 * Hosts the concurrency template screen. Compose renders it from the view model's navigation state
 * and loading flag, and the classic view callbacks handle panel results and errors. In
 * onViewCreated it reads a Boolean result from the current back-stack entry and uses it to toggle
 * loading. It also shows an alert for each non-null error the view model emits. Dismissing that
 * alert sends BackPressed to the view model, just as the back button does.
 */
package com.galratec.feature.concurrencytemplate.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigationState
import com.dortano.ui.core.compose.lockScreenOrientation
import com.dortano.ui.core.extensions.collectWithLifecycle
import com.dortano.ui.core.util.extensions.resultFlow
import com.dortano.ui.labels.Labels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.playererror.PlayerError
import playererror.toPlaybackError
import bravilor.TemplateEvent

@AndroidEntryPoint
class ConcurrencyFragment : ConcurrencyTemplateHiltFragment() {

    @Inject
    lateinit var navigator: NavigationHandler<ConcurrencyNavigation>

    @Inject
    lateinit var labels: Labels

    private val viewModel: ConcurrencyViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findNavController().currentBackStackEntry?.savedStateHandle?.let {
            // The result flow is scoped to the view model rather than the view. If the saved state
            // handle or the flow is null, nothing is collected.
            it.resultFlow<Boolean>(viewModel.viewModelScope, ADD_ON_PANEL_RESULT_KEY, null)?.let { isShowingPanel ->
                isShowingPanel.collectWithLifecycle(viewLifecycleOwner) { isShowing ->
                    if (isShowing == true) {
                        viewModel.showLoading()
                    } else {
                        viewModel.hideLoading()
                    }
                }
            }
        }

        viewModel.emitError().collectWithLifecycle(viewLifecycleOwner) { error ->
            showErrorDialog(error ?: return@collectWithLifecycle)
        }
    }

    @Composable
    override fun Render() {
        val braviLorState by viewModel.subscribeNavigationState(navigator)
        val loading by viewModel.loadingFlow.collectAsState()
        lockScreenOrientation()
        ConcurrencyView(
            braviLorState = braviLorState,
            loading = loading,
            onEvent = viewModel::emitEvent,
        )
    }

    /**
     * Labels turn the error into a title and subtitle. Because the dialog cannot be cancelled, its
     * single button, which sends BackPressed, is the only way to close it.
     */
    private fun showErrorDialog(error: PlayerError) {
        val playbackError = error.toPlaybackError(labels)
        AlertDialog.Builder(context)
            .setTitle(playbackError.title)
            .setMessage(playbackError.subtitle)
            .setNegativeButton(android.R.string.ok) { _: DialogInterface, _: Int ->
                viewModel.emitEvent(TemplateEvent.BackPressed)
            }
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setCancelable(false)
            .show()
    }

    companion object {
        /**
         * This key is read from the current back-stack entry's saved state, and true under it
         * means the panel is showing.
         */
        private const val ADD_ON_PANEL_RESULT_KEY = "addOnPanelResultKey"
    }
}
