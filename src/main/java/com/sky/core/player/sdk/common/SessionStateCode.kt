/*
 * Gives each of three internal session state kinds a fixed integer code.
 */
package com.sky.core.player.sdk.common

internal enum class SessionStateCode(val code: Int) {
    OVP(0),
    PlayerEngineItem(4),
    RalneTix(5)
}
