/*
 * Holds three ad hooks: one returning NonLinearAdData or null, an optional shown hook, and an end
 * hook that is always required.
 */
package com.sky.core.player.sdk.sessionController

import ads.model.NonLinearAdData

class AdEventCallbacks(
    private val onAdConsumed: () -> NonLinearAdData?,
    private val onShownCallback: (() -> Unit)?,
    private val onEndedCallback: () -> Unit
)
