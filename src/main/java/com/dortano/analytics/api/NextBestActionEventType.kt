package com.dortano.analytics.api

/**
 * Next Best Action event types: including select & content click
 */
public enum class NextBestActionEventType(val value: String) {
    /**
     * The value is the event name sent; the constant name is not reported.
     */
    SELECT("nextBestActionSelectEvent"),
    CONTENT_CLICK("nextBestActionContentClickEvent")
}
