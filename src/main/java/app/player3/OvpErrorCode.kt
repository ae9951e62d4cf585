package app.player3

/**
 * OVP error codes are for OVP specific error occurence
 * A value can be mapped to [OvpErrorReason]
 */
enum class OvpErrorCode(val reason: OvpErrorReason?) {
    OVP_00019(OvpErrorReason.PIN_REQUIRED),
    OVP_00020(OvpErrorReason.PIN_INVALID),
    OVP_00101(OvpErrorReason.PIN_SERVICE_DOWN);

    companion object {
        /**
         * Matches the enum constant name exactly and is case-sensitive. Returns null for any
         * unknown code, including an empty string.
         */
        fun findByStatusCode(statusCode: String) = entries.find { it.name == statusCode }
    }
}
