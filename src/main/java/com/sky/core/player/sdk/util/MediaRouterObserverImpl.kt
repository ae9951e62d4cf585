/*
 * Bridges an androidx MediaRouter to OnMediaRouteInfoChangedListener. startDiscovery registers one
 * callback for routes that support live audio or live video. Each router event is turned into a
 * MediaRouteInfo tagged with an action and passed to every registered listener in registration
 * order. stopDiscovery removes that callback but keeps the listeners, so events resume on the next
 * startDiscovery.
 */
package com.sky.core.player.sdk.util

import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.sky.core.player.addon.common.playout.MediaRouteInfo

class MediaRouterObserverImpl(private val router: MediaRouter) : MediaRouterObserver {

    /**
     * Listeners are kept in insertion order. Adding the same listener twice makes it receive each
     * event twice, and removeListener drops one occurrence.
     */
    private val listeners: ArrayList<OnMediaRouteInfoChangedListener> = ArrayList<OnMediaRouteInfoChangedListener>()

    private val mediaRouterCallback = object : MediaRouter.Callback() {
        override fun onRouteAdded(
            router: MediaRouter,
            info: MediaRouter.RouteInfo
        ) {
            listeners.forEach {
                it.onRouteInfoChanged(toMediaRouteInfo(info, MediaRouteInfo.Action.ADDED))
            }
        }

        override fun onRouteChanged(
            router: MediaRouter,
            info: MediaRouter.RouteInfo
        ) {
            listeners.forEach {
                it.onRouteInfoChanged(toMediaRouteInfo(info, MediaRouteInfo.Action.UPDATED))
            }
        }

        // Volume changes are reported as UPDATED, the same action onRouteChanged uses, so
        // listeners cannot tell the two apart.
        override fun onRouteVolumeChanged(router: MediaRouter, info: MediaRouter.RouteInfo) {
            listeners.forEach {
                it.onRouteInfoChanged(toMediaRouteInfo(info, MediaRouteInfo.Action.UPDATED))
            }
        }

        override fun onRouteRemoved(
            router: MediaRouter,
            info: MediaRouter.RouteInfo
        ) {
            listeners.forEach {
                it.onRouteInfoChanged(toMediaRouteInfo(info, MediaRouteInfo.Action.REMOVED))
            }
        }

        // Only the selected route is forwarded; the reason and requestedRoute arguments are
        // ignored.
        override fun onRouteSelected(
            router: MediaRouter,
            info: MediaRouter.RouteInfo,
            reason: Int,
            requestedRoute: MediaRouter.RouteInfo
        ) {
            listeners.forEach {
                it.onRouteInfoChanged(toMediaRouteInfo(info, MediaRouteInfo.Action.SELECTED))
            }
        }

        override fun onRouteUnselected(
            router: MediaRouter,
            info: MediaRouter.RouteInfo,
        ) {
            listeners.forEach {
                it.onRouteInfoChanged(toMediaRouteInfo(info, MediaRouteInfo.Action.UNSELECTED))
            }
        }


    }

    override fun removeListener(listener: OnMediaRouteInfoChangedListener) {
        listeners.remove(listener)
    }

    override fun startDiscovery() {
        // Passing 0 registers the callback with no extra flags, and the selector limits events to
        // routes that match either control category.
        router.addCallback(
            MediaRouteSelector.Builder()
                .addControlCategories(
                    listOf(
                        MediaControlIntent.CATEGORY_LIVE_AUDIO,
                        MediaControlIntent.CATEGORY_LIVE_VIDEO,
                    )
                )
                .build(),
            mediaRouterCallback,
            0
        )
    }

    override fun addListener(listener: OnMediaRouteInfoChangedListener) {
        listeners.add(listener)
    }

    override fun stopDiscovery() {
        router.removeCallback(mediaRouterCallback)
    }

    override fun get(): ArrayList<MediaRouteInfo> {
        // Copies the collection returned by MediaRouter.f() and converts each entry with the LIST
        // action, so the result is a snapshot that later route changes do not alter.
        return ArrayList<MediaRouter.RouteInfo>(MediaRouter.f()).map {
            toMediaRouteInfo(
                it,
                MediaRouteInfo.Action.LIST
            )
        } as ArrayList<MediaRouteInfo>
    }

    companion object {
        /**
         * Builds the payload every event shares: the action first, then fields read from the
         * route, and last the presentation display's name, or null when the route has none.
         */
        private fun toMediaRouteInfo(info: MediaRouter.RouteInfo, action: MediaRouteInfo.Action): MediaRouteInfo = MediaRouteInfo(
            action,
            info.d,
            info.e,
            info.g,
            info.f(),
            info.j(),
            info.e(),
            info.n,
            info.l,
            info.presentationDisplay?.name
        )

    }
}
