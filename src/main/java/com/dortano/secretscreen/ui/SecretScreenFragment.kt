/*
 * Hosts the secret screen in a Compose fragment and takes its view model from whichever
 * ViewModelStoreOwner the composition currently provides.
 */
package com.dortano.secretscreen.ui

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.compose.ComposeFragment

@Instrumented
class SecretScreenFragment : ComposeFragment() {

    @Composable
    override fun Render() {
        // The code fails fast when no owner is provided, so the view model is never built without
        // an explicit owner.
        val parentScope = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val viewModel = viewModel<SecretScreenViewModel>(
            viewModelStoreOwner = parentScope,
        )

        SecretScreen(viewModel)
    }
}
