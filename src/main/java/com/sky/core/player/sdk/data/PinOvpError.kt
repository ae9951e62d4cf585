/*
 * Maps service status codes to PIN failure reasons.
 */
package com.sky.core.player.sdk.data

enum class PinOvpError(val reason: PinReason) {
    OVP_00019(
        PinReason.PIN_REQUIRED
    ),
    OVP_00020(
        PinReason.PIN_INVALID
    ),
    OVP_00101(
        PinReason.PIN_SERVICE_DOWN
    );

    companion object {
        /**
         * Compares exactly with the constant names, e.g. "OVP_00020" gives PIN_INVALID; null or an
         * unmatched code gives null.
         */
        fun fromStatusCode(statusCode: String?): PinOvpError? {
            return entries.firstOrNull { it.name == statusCode }
        }
    }

}
