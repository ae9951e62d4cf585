/*
 * Hosts a Compose screen that shows either a loading indicator or the template content, depending
 * on view-model state. When the view is created, the fragment registers a back-press handler and
 * locks the screen orientation. It also listens for an add-on panel result on the current
 * navigation back stack entry and shows an alert for each non-null error the view model emits. The
 * back press and the dialog's OK button both end in dismissError on the shared view model.
 */
package com.galratec.feature.template.concurrrency

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.dortano.player.ui.main.ScreenOrientationManager
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import com.dortano.ui.core.compose.loading.LoadingIndicator
import com.dortano.ui.core.extensions.collectIn
import com.dortano.ui.core.util.extensions.getPanelResultFlow
import com.dortano.ui.labels.Labels
import errors.AppError
import errors.toDialogMessage
import javax.inject.Inject

class ConcurrencyFragment : TemplateFragment() {
    companion object

    private val viewModel: ConcurrencyViewModel by viewModels()

    @Inject
    lateinit var screenOrientationManager: ScreenOrientationManager

    @Inject
    lateinit var navigator: Navigator<ConcurrencyDestination>

    @Inject
    lateinit var labels: Labels

    private fun registerBackPressCallback() {
        // The callback is enabled from the start and tied to viewLifecycleOwner, so while the view
        // exists every back press calls dismissError instead of the default back handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.dismissError()
            }
        })
    }

    private fun showErrorDialog(error: AppError?) {
        // A null emission shows nothing; only a non-null error opens a dialog.
        if (error != null) {
            val message = error.toDialogMessage(labels)
            // The dialog cannot be cancelled, so it closes only through the OK button, which calls
            // dismissError.
            AlertDialog.Builder(context)
                .setTitle(message.title)
                .setMessage(message.message)
                .setNegativeButton(android.R.string.ok) { _, _ -> viewModel.dismissError() }
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackPressCallback()
        screenOrientationManager.lockOrientation()

        // Result delivered by the add-on panel through the current back stack entry
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getPanelResultFlow(viewModel.viewModelScope, "addOnPanelResultKey", null)
            ?.collectIn(viewLifecycleOwner) { result ->
                if (result == true) {
                    viewModel.onPanelOpened()
                } else {
                    viewModel.onPanelClosed()
                }
            }

        viewModel.errors.collectIn(viewLifecycleOwner) { error ->
            showErrorDialog(error)
        }
    }

    @Composable
    override fun Render() {
        val templateUiState by collectState(viewModel, navigator)
        val isLoading: Boolean by viewModel.isLoading.collectAsState()

        // While isLoading is true, the template content is not composed at all.
        if (isLoading) {
            LoadingIndicator()
        } else {
            // UI events from the content go straight to the view model's emitEvent.
            TemplateContent(
                uiState = templateUiState,
                onEvent = viewModel::emitEvent,
            )
        }
    }
}
