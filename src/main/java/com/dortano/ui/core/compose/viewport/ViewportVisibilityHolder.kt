package com.dortano.ui.core.compose.viewport

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Offers a contextualized flow with viewport visibility status.
 */
public object ViewportVisibilityHolder {

    /**
     * Starts false, and nothing in this object ever writes it, so observers see false until it is
     * updated elsewhere in this module.
     */
    private val visibilityFlow = MutableStateFlow(false)

    /**
     * The visibility flow to observe the detected state.
     */
    public val visibility: StateFlow<Boolean>
        get() = visibilityFlow
}
