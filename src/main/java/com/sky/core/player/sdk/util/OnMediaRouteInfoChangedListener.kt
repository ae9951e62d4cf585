package com.sky.core.player.sdk.util

import com.sky.core.player.addon.common.playout.MediaRouteInfo

interface OnMediaRouteInfoChangedListener {
    /**
     * Called once for each route event, with the event's action in info.
     */
    fun onRouteInfoChanged(info: MediaRouteInfo)
}
