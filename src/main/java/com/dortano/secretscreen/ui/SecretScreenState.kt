/*
 * Holds the screen's state: values keyed by string resource id, and whether the refresh button
 * appears.
 */
package com.dortano.secretscreen.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.UiState

@Instrumented
data class SecretScreenState(
    val secretScreenMap: Map<Int, String?> = emptyMap(),
    val allowedToRefresh: Boolean = false,
) : UiState
