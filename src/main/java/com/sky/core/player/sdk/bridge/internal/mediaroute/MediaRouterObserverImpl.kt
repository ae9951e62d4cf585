/*
 * Turns MediaRouter callbacks into MediaRouteInfo events for registered listeners. startDiscovery
 * registers one callback for live audio and live video routes, and stopDiscovery removes it.
 * Between those calls, each added, changed, volume-changed, removed, selected or unselected route
 * is converted and sent to every listener in the order they were added. routes reads a snapshot of
 * the current routes tagged LIST.
 */
package com.sky.core.player.sdk.bridge.internal.mediaroute

import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.sky.core.player.addon.common.playout.MediaRouteInfo
import com.sky.core.player.sdk.util.MediaRouterObserver
import com.sky.core.player.sdk.util.OnMediaRouteInfoChangedListener

/**
 * [MediaRouterObserver] implementation wraps a [MediaRouter] object for monitoring media route
 * changes.
 */
internal class MediaRouterObserverImpl(private val router: MediaRouter) : MediaRouterObserver {
    /**
     * Rebuilt from router.routes on each read, so it reflects the router at call time.
     */
    override val routes: List<MediaRouteInfo>
        get() = router.routes.map { it.toMediaRouteInfo(MediaRouteInfo.Action.LIST) }

    /**
     * A listener added twice is notified twice, and removeListener takes out only one occurrence.
     */
    private val listeners = mutableListOf<OnMediaRouteInfoChangedListener>()

    private val mediaRouterCallback = object : MediaRouter.Callback() {
        override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) =
            listeners.forEach { it.onMediaRouteInfoChanged(route.toMediaRouteInfo(MediaRouteInfo.Action.ADDED)) }

        override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) =
            listeners.forEach { it.onMediaRouteInfoChanged(route.toMediaRouteInfo(MediaRouteInfo.Action.UPDATED)) }

        // Volume changes share the UPDATED action with other route changes, so listeners cannot
        // tell them apart by action.
        override fun onRouteVolumeChanged(router: MediaRouter, route: MediaRouter.RouteInfo) =
            listeners.forEach { it.onMediaRouteInfoChanged(route.toMediaRouteInfo(MediaRouteInfo.Action.UPDATED)) }

        override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) =
            listeners.forEach { it.onMediaRouteInfoChanged(route.toMediaRouteInfo(MediaRouteInfo.Action.REMOVED)) }

        // Only the selected route is reported. reason and requestedRoute are dropped.
        override fun onRouteSelected(
            router: MediaRouter,
            route: MediaRouter.RouteInfo,
            reason: Int,
            requestedRoute: MediaRouter.RouteInfo,
        ) = listeners.forEach { it.onMediaRouteInfoChanged(route.toMediaRouteInfo(MediaRouteInfo.Action.SELECTED)) }

        override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo) =
            listeners.forEach { it.onMediaRouteInfoChanged(route.toMediaRouteInfo(MediaRouteInfo.Action.UNSELECTED)) }
    }


    override fun startDiscovery() =
        MediaRouteSelector.Builder()
            .addControlCategories(
                listOf(
                    MediaControlIntent.CATEGORY_LIVE_AUDIO,
                    MediaControlIntent.CATEGORY_LIVE_VIDEO,
                ),
            )
            .build()
            .let {
                // Flags 0 requests no extra discovery behaviour. Adding the same callback object
                // again does not give it a second registration.
                router.addCallback(
                    it,
                    mediaRouterCallback,
                    0,
                )
            }


    override fun stopDiscovery() = router.removeCallback(mediaRouterCallback)

    override fun addListener(listener: OnMediaRouteInfoChangedListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: OnMediaRouteInfoChangedListener) {
        listeners.remove(listener)
    }

    /**
     * Copies the route's fields when it is converted. presentationDisplayName is null when the
     * route has no presentation display.
     */
    private fun MediaRouter.RouteInfo.toMediaRouteInfo(action: MediaRouteInfo.Action) =
        MediaRouteInfo(
            action = action,
            id = id,
            name = name,
            isEnabled = isEnabled,
            isConnecting = isConnecting,
            isSelected = isSelected,
            isDefaultOrBluetoothRoute = isDefaultOrBluetooth,
            playbackType = playbackType,
            playbackStream = playbackStream,
            presentationDisplayName = presentationDisplay?.name,
        )
}
