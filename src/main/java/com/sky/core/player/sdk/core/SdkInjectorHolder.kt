/*
 * Singleton holder for the SDK's injector, kept in a StateFlow so callers can read the current
 * value or collect changes. It starts as null, and setInjector replaces it. Setting an equal value
 * emits nothing new. directDI throws IllegalArgumentException while the injector is null.
 */
package com.sky.core.player.sdk.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.kodein.di.DIAware
import org.kodein.di.DirectDI
import org.kodein.di.direct

internal object SdkInjectorHolder {
    private val injectorState = MutableStateFlow<DIAware?>(
        value = null,
    )

    val injectorFlow: StateFlow<DIAware?> = injectorState.asStateFlow()

    val injector: DIAware?
        get() = injectorState.value

    val directDI: DirectDI
        get() {
            return requireNotNull(
                value = injector,
            ) {
                "SDK has not been initialized yet"
            }.direct
        }

    fun setInjector(value: DIAware?) {
        injectorState.value = value
    }
}
