/*
 * Contract for finding media routes, with attach and detach, listener registration and a snapshot
 * of the current routes; being sealed, its implementations must sit in this module and package.
 */
package com.sky.core.player.sdk.util

import app.ads.playout.MediaRoute

public sealed interface RouteDiscovery {

    public fun attach()

    public fun detach()

    public fun addListener(listener: RouteListener)

    /**
     * Accepts null, unlike addListener.
     */
    public fun removeListener(listener: RouteListener?)

    public fun get(): List<MediaRoute>
}
