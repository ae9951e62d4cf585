/*
 * Three exclusive skip states: recap and intro each hold a non-null target Duration; None holds
 * none.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod

import kotlin.time.Duration

internal sealed class SkipState(private val skipTo: Duration?) {
    data class SkipRecap(val skipTo: Duration) : SkipState(skipTo)

    data class SkipIntro(val skipTo: Duration) : SkipState(skipTo)

    /**
     * Passes null to the base because this state has no target position.
     */
    data object None : SkipState(null)
}
