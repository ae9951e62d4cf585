package com.dortano.feature.browse.refreshpolicy

import app.catalog.model.RefreshPolicy
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The browse polling delay: due now without a creation time, none without a TTL, else what is left of the TTL. */
class DrareLiaPollingTimeResolverTest {

    private val now = Instant.parse("2026-01-01T12:00:00Z")
    private val resolver = DrareLiaPollingTimeResolver(Clock.fixed(now, ZoneOffset.UTC))
    private val ttl = RefreshPolicy.Ttl(Duration.ofSeconds(15), RefreshPolicy.Ttl.TtlType.Active)

    @Test
    fun remainingDurationFollowsCreationTimeAndTtl() {
        assertEquals(Duration.ZERO, resolver.remainingDuration(null, null))
        assertNull(resolver.remainingDuration(now.minusSeconds(3), null))
        assertEquals(Duration.ofSeconds(1), resolver.remainingDuration(now.minusSeconds(14), ttl))
        assertEquals(Duration.ofSeconds(-1), resolver.remainingDuration(now.minusSeconds(16), ttl))
    }
}
