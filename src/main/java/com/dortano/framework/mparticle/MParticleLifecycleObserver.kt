/*
 * Forwards app lifecycle callbacks to the mParticle tracker: onStart, gated by runIfAllowed,
 * launches startSession in the inherited scope, while onStop calls the tracker's initialize
 * through executeWhenBootstrapped.
 */
package com.dortano.framework.mparticle

import androidx.lifecycle.LifecycleOwner
import com.dortano.core.lifecycle.app.AppLifecycleDependencies
import com.dortano.core.lifecycle.app.SafeAppLifecycleObserver
import com.dortano.framework.mparticle.provider.MParticleTracker
import kotlinx.coroutines.launch

/**
 * App Lifecycle observer forwarding app start and stop to the mParticle provider.
 */
class MParticleLifecycleObserver(
    private val mParticleProvider: MParticleTracker,
    dependencies: AppLifecycleDependencies
) : SafeAppLifecycleObserver(dependencies, false) {

    override fun onStart(owner: LifecycleOwner) {
        runIfAllowed { launchOnStart() }
    }

    override fun onStop(owner: LifecycleOwner) {
        executeWhenBootstrapped { endSession() }
    }

    private fun launchOnStart() {
        // startSession runs in a coroutine on the main dispatcher, so onStart returns before the
        // session start completes.
        scope.launch(dispatchers.main()) {
            mParticleProvider.startSession()
        }
    }

    private fun endSession() {
        mParticleProvider.initialize()
    }
}
