/*
 * Builds a coarse endpoint label from the host plus leading path segments, stopping at the first
 * segment that IdValidator accepts or that parses as a Long.
 */
package com.dortano.backend.telemetry

import okhttp3.Request
import validation.IdValidator

fun Request.endpointOf(): String {
    var host = url.host

    // For host h with path /users/42/posts the label is "h/users", and blank segments are skipped.
    for (segment in url.pathSegments) {
        if (segment.isBlank()) continue
        try {
            IdValidator.validate(segment)
            break
        } catch (invalidId: IllegalArgumentException) {
            try {
                segment.toLong()
                break
            } catch (notNumber: NumberFormatException) {
                // not a number
            }

            host += "/$segment"
        }
    }

    return host
}
