package com.dortano.ui.core.util.extensions

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * The result another screen writes under [key] into this saved state, as a flow held in [scope]
 * (so it outlives the view that collects it); [initialValue] until a result is written.
 */
fun <T> SavedStateHandle.resultFlow(scope: CoroutineScope, key: String, initialValue: T?): StateFlow<T?> =
    getStateFlow(key, initialValue).stateIn(scope, SharingStarted.Eagerly, initialValue)
