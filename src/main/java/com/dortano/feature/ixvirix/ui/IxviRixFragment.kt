/*
 * Hosts the plan picker: Render collects the view model's display state and its navigation actions
 * through the injected navigator, and hands view model events to the compose view. The answer to
 * the "purchaseConfirmation" fragment result reaches the view model as PurchaseConfirmed. From the
 * first pause on, each resume re-checks the no-access segment.
 */
package com.dortano.feature.ixvirix.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ixvirix.compose.IxviRixComposeView
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A page for showing plans.
 */
class IxviRixFragment : IxviRixDetailHiltFragment() {

    /**
     * ViewModel class.
     */
    private val viewModel: IxviRixViewModel by viewModels()

    /**
     * View model navigator.
     */
    @Inject
    lateinit var navigator: NavigationHandler<IxviRixAction>

    /**
     * Kept so that each pause cancels the earlier loop before starting a new one; otherwise every
     * pause would add another check on each resume.
     */
    private var noAccessJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentResultListener("purchaseConfirmation") { requestKey, bundle ->
            onPurchaseConfirmation(requestKey, bundle)
        }
    }

    private fun onPurchaseConfirmation(
        @Suppress("UNUSED_PARAMETER") requestKey: String,
        bundle: Bundle
    ) {
        // A missing "confirmed" key reads as false, so only an explicit true emits the event, and
        // a decline emits nothing.
        val confirmed = bundle.getBoolean("confirmed")
        if (confirmed) {
            viewModel.emitEvent(AddOnPanelEvent.PurchaseConfirmed)
        }
    }

    override fun onPause() {
        super.onPause()

        // Checks the no-access segment whenever the view is resumed again.
        noAccessJob?.cancel()
        noAccessJob = lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.checkNoAccessSegment()
            }
        }
    }

    @Composable
    override fun Render() {
        val displayState by subscribeNavigation(viewModel, navigator)
        IxviRixComposeView(displayState, viewModel::emitEvent)
    }
}
