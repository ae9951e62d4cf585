package com.dortano.core.lifecycle.app

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.bootstrap.usecase.ObserveFailoverCacheOnlyUseCase
import kotlinx.coroutines.CoroutineScope

/**
 * Generic dependencies for AppLifecycleObserver components.
 *
 * Obtained through [AppLifecycleDependenciesFactory.createDependencies].
 */
interface AppLifecycleDependencies {
    /**
     * Core dispatcher provider for coroutine execution.
     */
    fun getDispatchers(): DispatcherProvider

    /**
     * Core coroutine scope for launching coroutines.
     */
    fun scope(): CoroutineScope

    /**
     * Use case whose state is true once bootstrap has completed successfully,
     * used for bootstrap-dependent work in SafeAppLifecycleObserver.
     */
    fun getBootstrapState(): ObserveFailoverCacheOnlyUseCase
}
