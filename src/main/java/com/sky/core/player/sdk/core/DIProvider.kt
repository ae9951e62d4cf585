/*
 * Keeps the current DI container in a state flow: reading or writing kodein reads or writes the
 * flow's value, and collectors of diFlow see each change.
 */
package com.sky.core.player.sdk.core

import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.kodein.di.DIAware
import org.kodein.di.DirectDI
import org.kodein.di.direct

/**
 * Holds the current Kodein DI container and exposes it as a flow.
 */
object DIProvider {
    private val _diFlow = MutableStateFlow<DIAware?>(value = null)

    @VisibleForTesting
    internal val diFlow = _diFlow.asStateFlow()

    internal var kodein: DIAware?
        get() = _diFlow.value
        set(value) {
            _diFlow.value = value
        }

    /**
     * While kodein is still null, requireNotNull throws IllegalArgumentException.
     */
    internal fun requireDI(): DirectDI =
        requireNotNull(kodein) { "SDK has not been initialized yet" }.direct
}
