/*
 * Registers an enabled back-press callback with an empty body, tied to the fragment's view
 * lifecycle, so back presses do nothing while that view is active.
 */
package com.dortano.feature.template.ui.legacy.commands

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import com.dortano.feature.template.ui.legacy.LegacyTemplateFragment
import kotlinx.coroutines.launch

internal class FixBillingCommand : TemplateCommand {

    override fun execute(fragment: LegacyTemplateFragment) {
        fragment.lifecycleScope.launch {
            fragment.requireActivity()
                .onBackPressedDispatcher
                .addCallback(
                    fragment.viewLifecycleOwner,
                    onBackPressed = ::ignoreBackPress
                )
        }
    }

    /**
     * Being enabled, the callback consumes each press, so no earlier callback or the default back
     * handling runs.
     */
    private fun ignoreBackPress(callback: OnBackPressedCallback) {
        // do nothing
    }
}
