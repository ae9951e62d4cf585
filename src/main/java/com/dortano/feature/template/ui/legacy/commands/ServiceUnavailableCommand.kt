/*
 * Registers a back-press callback on the hosting activity from a coroutine in the fragment's
 * lifecycle scope.
 */
package com.dortano.feature.template.ui.legacy.commands

import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.template.ui.legacy.LegacyTemplateFragment
import kotlinx.coroutines.launch

@Instrumented
internal class ServiceUnavailableCommand : TemplateCommand {

    override fun execute(fragment: LegacyTemplateFragment) {
        fragment.lifecycleScope.launch {
            // The callback starts disabled and has an empty body, so back presses pass through. It
            // is removed when the fragment's view is destroyed.
            fragment.requireActivity().onBackPressedDispatcher.addCallback(fragment.viewLifecycleOwner, false) {
            }
        }
    }
}
