/*
 * Ad events carry no data; the only events are a break starting and a break ending.
 */
package com.sky.core.player.sdk.bridge.api.container.data

sealed class AdEvent {
    data object AdBreakStarted : AdEvent()
    data object AdBreakEnded : AdEvent()
}
