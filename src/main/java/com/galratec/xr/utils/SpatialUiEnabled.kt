/*
 * Contract that exposes whether spatial UI is enabled as an observable StateFlow.
 */
package com.galratec.xr.utils

import kotlinx.coroutines.flow.StateFlow

interface SpatialUiEnabled {
    val isEnabled: StateFlow<Boolean>
}
