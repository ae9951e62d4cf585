package com.dortano.analytics.usertracking

/**
 * Mobile tracking interface.
 */
public interface MobileTracker {
    /**
     * Starts tracking.
     */
    public fun start()

    /**
     * Adds an attribute to tracking.
     */
    public fun addAttributes(vararg attributes: Pair<String, String>)

    /**
     * Leaves a breadcrumb for tracking.
     */
    public fun leaveBreadcrumb(breadcrumb: String)

    /**
     * Records an event for tracking.
     */
    public fun recordEvent(
        eventType: String,
        eventName: String,
        attributes: Map<String, Any>,
    )

    /**
     * Run a [requirement] when tracker is ready to do tracking.
     */
    public fun whenReady(requirement: suspend () -> Unit)
}
