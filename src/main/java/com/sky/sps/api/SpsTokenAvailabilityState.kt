/*
 * Lists the token availability states: no tokens, no OTT token, an OTT request pending, or OK.
 */
package com.sky.sps.api

internal enum class SpsTokenAvailabilityState {
    NO_OTT_TOKEN,
    OTT_TOKEN_REQUEST_PENDING,
    OK,
    NO_TOKENS
}
