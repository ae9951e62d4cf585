// Stands in for androidx.mediarouter's MediaRouter (the AndroidX media router library is not served
// to this build). Only what the player SDK calls: a router that knows no routes until one is added,
// and keeps the callbacks registered with it.
package androidx.mediarouter.media

import android.content.Context
import android.view.Display

class MediaRouter private constructor(val context: Context) {

    /** A media route: where media can be played (this device, a speaker, a cast target). */
    open class RouteInfo(
        val name: String,
        val description: String? = null,
        val isEnabled: Boolean = true,
        val isSelected: Boolean = false,
        val isBluetooth: Boolean = false,
        val deviceType: Int = DEVICE_TYPE_UNKNOWN,
        val playbackType: Int = PLAYBACK_TYPE_LOCAL,
        val presentationDisplay: Display? = null,
    ) {
        /** Whether the route can be used now: enabled and (here) always connected. */
        val isActive: Boolean get() = isEnabled

        companion object {
            const val DEVICE_TYPE_UNKNOWN = 0
            const val PLAYBACK_TYPE_LOCAL = 0
            const val PLAYBACK_TYPE_REMOTE = 1
        }
    }

    /** Told of route changes; every event does nothing unless overridden. */
    abstract class Callback {
        open fun onRouteAdded(router: MediaRouter, route: RouteInfo) {}
        open fun onRouteRemoved(router: MediaRouter, route: RouteInfo) {}
        open fun onRouteChanged(router: MediaRouter, route: RouteInfo) {}
        open fun onRouteVolumeChanged(router: MediaRouter, route: RouteInfo) {}
        open fun onRoutePresentationDisplayChanged(router: MediaRouter, route: RouteInfo) {}
        open fun onRouteSelected(router: MediaRouter, route: RouteInfo, reason: Int, requestedRoute: RouteInfo) {}
        open fun onRouteSelected(router: MediaRouter, route: RouteInfo, reason: Int) {}
        open fun onRouteUnselected(router: MediaRouter, route: RouteInfo, reason: Int) {}
        open fun onRouteUnselected(router: MediaRouter, route: RouteInfo) {}
    }

    private val callbacks = LinkedHashMap<Callback, MediaRouteSelector>()
    private val knownRoutes = mutableListOf<RouteInfo>()

    /** The routes known now (none are discovered by this stand-in). */
    val routes: List<RouteInfo> get() = synchronized(knownRoutes) { knownRoutes.toList() }

    fun addCallback(selector: MediaRouteSelector, callback: Callback) = addCallback(selector, callback, 0)

    fun addCallback(selector: MediaRouteSelector, callback: Callback, flags: Int) {
        synchronized(callbacks) { callbacks[callback] = selector }
    }

    fun removeCallback(callback: Callback) {
        synchronized(callbacks) { callbacks.remove(callback) }
    }

    companion object {
        private var instance: MediaRouter? = null

        /** The process's router, made on first use over the application context. */
        @JvmStatic
        fun getInstance(context: Context): MediaRouter = synchronized(this) {
            instance ?: MediaRouter(context.applicationContext ?: context).also { instance = it }
        }
    }
}
