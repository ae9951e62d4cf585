/*
 * Reinitialises the mParticle, Branch and Kochava integrations whenever the consent manager
 * reports a consent change. On app start it launches, on the inherited scope and IO dispatcher, a
 * collector of consent changes that runs the three initialisers in a fixed order for each
 * emission.
 */
package com.dortano.feature.cookiesconsents.lifecycle

import androidx.lifecycle.LifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lifecycle.app.AppLifecycleDependencies
import com.dortano.core.lifecycle.app.SafeAppLifecycleObserver
import com.dortano.framework.branch.BranchAppInitializer
import com.dortano.framework.kochava.KochavaAppInitializer
import com.dortano.framework.mparticle.initializer.MParticleStartupInitializer
import com.dortano.lib.onetrust.OneTrustManager
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Observes user consent changes and applies them immediately when they occur.
 */

@Instrumented
internal class SyncConsentsAppLifecycleObserver @Inject constructor(
    private val oneTrustManager: OneTrustManager,
    private val mparticleStartupInitializer: MParticleStartupInitializer,
    private val branchInitializer: BranchAppInitializer,
    private val kochavaInitializer: KochavaAppInitializer,
    dependencies: AppLifecycleDependencies,
) : SafeAppLifecycleObserver(dependencies) {

    /**
     * Each onStart call launches its own collector, which keeps running while consentChanges keeps
     * emitting and the inherited scope stays active.
     */
    override fun onStart(owner: LifecycleOwner) {
        // The launch happens only inside runIfAllowed, so when that base-class check declines,
        // consent changes go unobserved for this start.
        runIfAllowed {
            scope.launch(dispatchers.io()) {
                // The emitted consent value is ignored; every emission triggers all three
                // initialisers again, one after another on the same coroutine.
                oneTrustManager.consentChanges().collect {
                    mparticleStartupInitializer.initialize()
                    branchInitializer.initialize(true)
                    kochavaInitializer.initialize()
                }
            }
        }
    }
}
