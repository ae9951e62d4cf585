/*
 * Starts a bootstrap fetch whenever onStart fires and runIfAllowed lets the block run. A coroutine
 * on the IO dispatcher checks the BootstrapService flag and, if it is on, invokes the fetch use
 * case without using its result.
 */
package com.dortano.feature.bootstrap.lifecycle

import androidx.lifecycle.LifecycleOwner
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.core.lifecycle.app.AppLifecycleDependencies
import com.dortano.core.lifecycle.app.SafeAppLifecycleObserver
import com.dortano.feature.bootstrap.usecase.FetchBootstrapResourcesUseCase
import kotlinx.coroutines.launch

class BootstrapResourcesAppLifecycleObserver(
    private val fetchBootstrapResourcesUseCase: FetchBootstrapResourcesUseCase,
    dependencies: AppLifecycleDependencies,
    private val featureFlags: FeatureFlags
) : SafeAppLifecycleObserver(dependencies) {

    override fun onStart(owner: LifecycleOwner) {
        runIfAllowed {
            launchBootstrapFetch()
        }
    }

    private fun launchBootstrapFetch() {
        scope.launch(dispatchers.io()) {
            // The flag is read on each start, so turning it on or off takes effect at the next
            // start.
            if (!featureFlags.isEnabled(FeatureFlag.BootstrapService)) return@launch

            fetchBootstrapResourcesUseCase(FetchBootstrapResourcesUseCase.Params(false))
        }
    }
}
