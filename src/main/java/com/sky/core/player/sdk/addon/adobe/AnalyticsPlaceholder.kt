package com.sky.core.player.sdk.addon.adobe

/**
 * Represents reusable placeholder strings used for analytics fallback data.
 *
 * These values are used when specific analytics information is unavailable
 * or not applicable.
 *
 * @property value The string representation of the placeholder.
 */
enum class AnalyticsPlaceholder(val value: String) {

    /** Unknown value (e.g., ad title). */
    Unknown("unknown"),

    /** Value is not available or not applicable. */
    NotAvailable("N/A"),

    /** No value or empty field. */
    NoValue(""),

    /** Normal value. */
    Normal("Normal"),

    /** Indicates a pre-roll ad. */
    PreRoll("pre-roll"),

    /** Indicates a mid-roll ad. */
    MidRoll("mid-roll"),

    /** Indicates a post-roll ad. */
    PostRoll("post-roll"),
}
