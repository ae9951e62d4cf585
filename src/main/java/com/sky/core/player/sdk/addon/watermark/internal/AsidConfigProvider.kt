/*
 * Turns a playout response into an ASiD config, or null.
 */
package com.sky.core.player.sdk.addon.watermark.internal

import com.tordezo.asidott.AsidConfig
import app.playout.PlayoutResponse

fun interface AsidConfigProvider {
    fun createConfig(playoutResponse: PlayoutResponse): AsidConfig?
}
