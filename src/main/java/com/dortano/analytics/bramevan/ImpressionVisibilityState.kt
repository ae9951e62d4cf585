/*
 * Holds one process-wide visibility flag that starts as false and is exposed only as a read-only
 * StateFlow, so collectors can observe it but cannot set it.
 */
package com.dortano.analytics.bramevan

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal object ImpressionVisibilityState {

    private val mutableVisibleFlow = MutableStateFlow(false)

    val visibleFlow: StateFlow<Boolean>
        get() = mutableVisibleFlow
}
