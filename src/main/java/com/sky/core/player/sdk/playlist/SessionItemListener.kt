/*
 * Callbacks that each receive a SessionItemBase, reporting readiness, pause or activation.
 * onItemError also carries the failing Exception.
 */
package com.sky.core.player.sdk.playlist

import app.player3.SessionItemBase

internal interface SessionItemListener {
    fun onItemReady(sessionItem: SessionItemBase)
    fun onItemError(sessionItem: SessionItemBase, error: Exception)
    fun onItemPaused(sessionItem: SessionItemBase)
    fun onItemActivated(sessionItem: SessionItemBase)
}
