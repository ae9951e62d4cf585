/*
 * Declares a route-watching contract: listeners get route events while discovery runs, and get()
 * returns a snapshot of current routes.
 */
package com.sky.core.player.sdk.util

import com.sky.core.player.addon.common.playout.MediaRouteInfo

interface MediaRouterObserver {
    fun removeListener(listener: OnMediaRouteInfoChangedListener)
    fun startDiscovery()
    fun addListener(listener: OnMediaRouteInfoChangedListener)
    fun stopDiscovery()
    fun get(): ArrayList<MediaRouteInfo>
}
