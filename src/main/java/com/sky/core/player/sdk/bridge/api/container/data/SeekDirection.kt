/*
 * The two seek directions that the bridge's progress-based lookup returns.
 */
package com.sky.core.player.sdk.bridge.api.container.data

enum class SeekDirection {
    Forward,
    Backward
}
