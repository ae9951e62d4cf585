/*
 * Runs a caller's block on the IO dispatcher inside the given view-model scope, but only when the
 * play-services condition holds.
 */
package com.dortano.legacy.monolith.pdp.delegation.system

import com.dortano.core.coroutines.DispatcherProvider
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.activity.BooleanCondition

/**
 * [SystemDelegator] implementation
 */
class SystemDelegatorImpl @AssistedInject constructor(
    private val isPlayServicesAvailable: BooleanCondition,
    private val dispatcherProvider: DispatcherProvider,
    @Assisted private val viewModelScope: CoroutineScope
) : SystemDelegator {

    /**
     * The condition is checked once, on the caller's thread, before launching; when it is false
     * the block is dropped without notice.
     */
    override fun runIfPlayServicesAvailable(block: () -> Unit) {
        if (isPlayServicesAvailable()) {
            viewModelScope.launch(dispatcherProvider.io()) {
                block()
            }
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(viewModelScope: CoroutineScope): SystemDelegatorImpl
    }
}
