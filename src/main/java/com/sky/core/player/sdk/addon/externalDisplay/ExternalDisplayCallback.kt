/*
 * Receives display connection changes; connect carries the found display's properties or null.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import app.ads.playout.DisplayProperties

internal interface ExternalDisplayCallback {
    fun onExternalDisplayConnected(displayProperties: DisplayProperties?)
    fun onExternalDisplayDisconnected()
}
