/*
 * Holds the frame height 720 under the HD name.
 */
package com.sky.core.player.sdk.util

internal object CommonResolutions {
    const val HD_HEIGHT = 720
}
