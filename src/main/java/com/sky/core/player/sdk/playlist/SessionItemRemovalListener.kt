/*
 * Single-method fun interface, so item-removal handling can be passed as a lambda.
 */
package com.sky.core.player.sdk.playlist

import app.player3.SessionItemBase

internal fun interface SessionItemRemovalListener {
    fun onItemRemoved(sessionItem: SessionItemBase)
}
