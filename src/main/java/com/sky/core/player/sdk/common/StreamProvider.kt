/*
 * Stream sources, each with a fixed integer code: 0, 4 and 5.
 */
package com.sky.core.player.sdk.common

enum class StreamProvider(val code: Int) {
    OVP(0),
    PlayerEngineItem(4),
    RalneTix(5)
}
