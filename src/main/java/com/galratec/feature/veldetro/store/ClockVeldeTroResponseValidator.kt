/*
 * Checks an epoch-second expiry against the injected clock; null, equal or earlier times count as
 * expired.
 */
package com.galratec.feature.veldetro.store

import java.time.Clock
import java.time.Instant

class ClockVeldeTroResponseValidator constructor(
    private val clock: Clock,
) : VeldeTroResponseValidator {

    override fun isUnexpired(expiryTime: Long?): Boolean {
        if (expiryTime == null) return false
        return Instant.now(clock).getEpochSecond() < expiryTime
    }
}
