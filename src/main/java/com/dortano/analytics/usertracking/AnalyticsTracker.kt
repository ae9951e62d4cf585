package com.dortano.analytics.usertracking

/**
 * Interface to provide analytics tracking capabilities for the application.
 */
public interface AnalyticsTracker {
    /**
     * Adds the specified attributes to the analytics tracking.
     *
     * @param attributes the key-value pairs representing the attributes to be added to the analytics tracking.
     */
    public fun addAttributes(vararg attributes: Pair<String, String>)

    /**
     * Reports an event with the specified parameters in the analytics tracking.
     *
     * @param eventType the type of the event to be reported.
     * @param eventName the name of the event to be reported.
     * @param attributes the map of attributes representing the event data.
     */
    public fun recordEvent(
        eventType: String,
        eventName: String,
        attributes: Map<String, Any> = emptyMap(),
    )

    /**
     * Leaves a breadcrumb for the analytics tracking.
     *
     * @param breadcrumb the breadcrumb to be left for the analytics tracking.
     */
    public fun leaveBreadcrumb(breadcrumb: AnalyticsEvent)
}
