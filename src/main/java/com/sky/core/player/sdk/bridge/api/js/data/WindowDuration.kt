/*
 * Enumerates three window-duration choices: Restricted, Extended and FullEvent, in that
 * declaration order.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
public enum class WindowDuration {
    Restricted,
    Extended,
    FullEvent,
}
