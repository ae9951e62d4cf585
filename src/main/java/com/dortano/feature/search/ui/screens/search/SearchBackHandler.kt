/*
 * Fires onBack on system back only while the caller enables it and the lifecycle is at least
 * RESUMED.
 */
package com.dortano.feature.search.ui.screens.search

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun SearchBackHandler(
    enabled: Boolean,
    onBack: () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current

    // Collected as state so that a lifecycle change recomposes and re-evaluates the enabled flag
    // below.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()

    BackHandler(enabled = lifecycleState.isAtLeast(Lifecycle.State.RESUMED) && enabled, onBack = onBack)
}
