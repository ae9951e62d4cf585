package vendor.message

/**
 * Message kinds keyed by their wire string; Unknown has no string.
 */
enum class VendorMessageType(val value: String?) {
    TokenRefresh("token-refresh"),
    ApplicationError("application-error"),
    ApplicationStatus("application-status"),
    AnalyticsTrackingEvent("analytics-tracking-event"),
    Unknown(null);

    companion object {
        // Falls back to Unknown when no entry carries the given value
        fun findByValue(value: String?) = VendorMessageType.entries.firstOrNull { it.value == value } ?: Unknown
    }
}
