/*
 * Navigates from the hosting fragment to the live image detail screen for one tile, switching to
 * the main dispatcher first.
 */
package com.galratec.navigation.ui.navigator.common

import androidx.fragment.app.Fragment
import com.galratec.navigation.ui.navigator.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import app.browse.routes.LiveImageDetailRoute
import kotlinx.coroutines.withContext

@Instrumented
internal class LiveImageScreenOpener(
    private val dispatcherProvider: DispatcherProvider,
    private val fragment: Fragment,
) {
    suspend fun openLiveImageScreen(tileId: String) {
        // Navigation runs on the main dispatcher, so callers may invoke this from any coroutine
        // context; the call suspends until navigate returns.
        withContext(dispatcherProvider.main()) {
            fragment.findNavController()
                .navigate(LiveImageDetailRoute(tileId = tileId))
        }
    }
}
