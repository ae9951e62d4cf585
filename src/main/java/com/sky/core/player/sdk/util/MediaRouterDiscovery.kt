/*
 * Bridges an AndroidX MediaRouter to RouteListener observers by turning router callbacks into
 * MediaRoute snapshots tagged with a RouteAction. attach registers one callback for routes in the
 * live audio or live video control categories, and detach removes it. Listeners present in between
 * receive ADDED, UPDATED, REMOVED, SELECTED and UNSELECTED events. get reads the router's routes
 * directly as LIST snapshots, whether or not attach was called.
 */
package com.sky.core.player.sdk.util

import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import app.ads.playout.MediaRoute
import app.ads.playout.MediaRoute.RouteAction

class MediaRouterDiscovery(private val mediaRouter: MediaRouter) : RouteDiscovery {

    /**
     * Has no duplicate check, so a listener added twice gets each event twice, and removeListener
     * drops one occurrence.
     */
    private val listeners = mutableListOf<RouteListener>()

    private val callback =
        object : MediaRouter.Callback() {
            override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) {
                listeners.forEach { it.onRouteEvent(route.toRouteInfo(RouteAction.ADDED)) }
            }

            override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
                listeners.forEach { it.onRouteEvent(route.toRouteInfo(RouteAction.UPDATED)) }
            }

            // Presentation display changes are reported as UPDATED, the same action as
            // onRouteChanged.
            override fun onRoutePresentationDisplayChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
                listeners.forEach { it.onRouteEvent(route.toRouteInfo(RouteAction.UPDATED)) }
            }

            override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) {
                listeners.forEach { it.onRouteEvent(route.toRouteInfo(RouteAction.REMOVED)) }
            }

            override fun onRouteSelected(
                router: MediaRouter,
                route: MediaRouter.RouteInfo,
                reason: Int,
                requestedRoute: MediaRouter.RouteInfo,
            ) {
                // Only the selected route is reported; reason and requestedRoute are dropped.
                listeners.forEach { it.onRouteEvent(route.toRouteInfo(RouteAction.SELECTED)) }
            }

            override fun onRouteUnselected(
                router: MediaRouter,
                route: MediaRouter.RouteInfo,
                reason: Int,
            ) {
                listeners.forEach { it.onRouteEvent(route.toRouteInfo(RouteAction.UNSELECTED)) }
            }
        }

    /**
     * active is true only for CONNECTION_STATE_CONNECTED, so connecting or disconnected routes map
     * to false. displayName is null when the route has no presentation display.
     */
    private fun MediaRouter.RouteInfo.toRouteInfo(action: RouteAction): MediaRoute =
        MediaRoute(
            action = action,
            name = name,
            description = description,
            enabled = isEnabled,
            active = connectionState == MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTED,
            selected = isSelected,
            bluetooth = isBluetooth,
            deviceType = deviceType,
            playbackType = playbackType,
            displayName = presentationDisplay?.name,
        )

    override fun detach() {
        mediaRouter.removeCallback(callback)
    }

    override fun attach() {
        mediaRouter.addCallback(
            MediaRouteSelector.Builder()
                .addControlCategories(
                    listOf(MediaControlIntent.CATEGORY_LIVE_AUDIO, MediaControlIntent.CATEGORY_LIVE_VIDEO),
                )
                .build(),
            callback,
        )
    }

    override fun addListener(listener: RouteListener) {
        listeners += listener
    }

    override fun removeListener(listener: RouteListener?) {
        listener?.let { listeners -= it }
    }

    override fun get(): List<MediaRoute> = mediaRouter.routes.map { it.toRouteInfo(RouteAction.LIST) }
}
