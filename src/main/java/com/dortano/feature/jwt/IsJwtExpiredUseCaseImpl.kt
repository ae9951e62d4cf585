/*
 * Decides whether a JWT expiration time, given in epoch seconds, has passed. A token counts as
 * expired one minute early. The result is logged alongside the expiry rendered in the device's
 * default time zone.
 */
package com.dortano.feature.jwt

import logging.Log2
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import kotlin.time.Duration.Companion.minutes

internal class IsJwtExpiredUseCaseImpl : IsJwtExpiredUseCase {

    override fun invoke(params: IsJwtExpiredUseCase.Params): Boolean {
        // A missing expiration time is reported as not expired, and nothing is logged.
        val epoch = params.expirationEpoch ?: return false
        val isExpired = epoch.isExpired()
        Log2.debug(tag = "JWT") { "JWT isExpired=$isExpired, expiresAt=${epoch.formatEpoch()}" }
        return isExpired
    }

    private fun Long.isExpired(): Boolean {
        // Example: with the 60-second leeway, epoch 1000 counts as expired once the current second
        // reaches 940.
        return Instant.now().epochSecond >= this - expiryLeeway
    }

    private fun Long.formatEpoch(): String {
        val zoneId = ZoneId.of(TimeZone.getDefault().id)
        val parsed = ZonedDateTime.ofInstant(Instant.ofEpochSecond(this), zoneId)
        return parsed.format(DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss z yyyy"))
    }

    companion object {
        // The token counts as expired this many seconds before its expiration time.
        private val expiryLeeway: Long = 1.minutes.inWholeSeconds
    }
}
