/*
 * Turns fragment results posted to the parent fragment manager under the fixed key
 * "ActionsMenuNavigation" into navigation intents, and runs the given suspend callback for each
 * one in the fragment's lifecycle scope.
 */
package com.dortano.feature.actionsmenu

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.launch

@Instrumented
class ActionsMenuFragmentNavigationImpl(
    private val fragment: Fragment,
) : ActionsMenuNavigation {

    override fun observeFragmentResult(onNavigationRequest: suspend (ActionsMenuNavigationIntent) -> Unit) {
        // The fragment is the lifecycle owner, so the listener follows its lifecycle.
        fragment.parentFragmentManager.setFragmentResultListener(
            "ActionsMenuNavigation",
            fragment
        ) { key: String, bundle: Bundle ->
            onFragmentResult(onNavigationRequest, key, bundle)
        }
    }

    private fun onFragmentResult(
        onNavigationRequest: suspend (ActionsMenuNavigationIntent) -> Unit,
        key: String,
        bundle: Bundle,
    ) {
        // Bundles with no decodable intent are ignored and the key is not checked.
        val intent = ActionsMenuNavigationIntent.fromBundle(bundle) ?: return
        fragment.lifecycleScope.launch {
            onNavigationRequest(intent)
        }
    }

}
