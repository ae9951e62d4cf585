package com.sky.core.player.sdk.sessionController

import ads.model.f_2

/**
 * onShownCallback is nullable and onAdConsumed may return null; onEndedCallback is always
 * required.
 */
class AdEventCallbacks(
    private val onAdConsumed: () -> f_2?,
    private val onShownCallback: (() -> Unit)?,
    private val onEndedCallback: () -> Unit
)
