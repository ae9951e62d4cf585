/*
 * Receives each MediaRoute event produced by a route discovery source.
 */
package com.sky.core.player.sdk.util

import app.ads.playout.MediaRoute

interface RouteListener {
    fun onRouteEvent(mediaRouteInfo: MediaRoute)
}
