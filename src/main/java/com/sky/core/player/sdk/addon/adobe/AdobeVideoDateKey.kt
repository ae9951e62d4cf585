package com.sky.core.player.sdk.addon.adobe

@Suppress("EnumEntryName")
enum class AdobeVideoDateKey(val key: String) {

    /**
     * The date keys are lowercase except videoTimeZone; each string must match exactly what gets
     * reported.
     */
    Date("videodate"),

    Day("videoday"),

    /** The current hour in 24 hour format. */
    Hour("videohour"),

    /** The current minute. */
    Minute("videominute"),

    /** The value is the difference in hours of the stream time from the UTC (GMT) location. */
    TimeZone("videoTimeZone")
}
