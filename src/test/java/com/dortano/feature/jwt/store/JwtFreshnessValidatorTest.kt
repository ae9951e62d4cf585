/*
 * Builds JWTs with a chosen exp claim and checks which of them JwtFreshnessValidator, backed by
 * IsJwtExpiredUseCaseImpl, accepts.
 */
package com.dortano.feature.jwt.store

import com.dortano.feature.jwt.IsJwtExpiredUseCaseImpl
import java.time.Instant
import java.util.Base64
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import token.JwtToken

/** The JWT store keeps a cached token while its `exp` claim (less the minute's leeway) lies ahead. */
@RunWith(RobolectricTestRunner::class)
class JwtFreshnessValidatorTest {

    private fun segment(text: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(text.toByteArray())

    /**
     * Header and payload are Base64url without padding, and the third segment is a fixed string.
     */
    private fun tokenExpiringAt(epochSecond: Long) = JwtToken(
        "${segment("""{"alg":"HS256"}""")}." +
            segment("""{"extra":{"ppt":"p|x|d"},"exp":$epochSecond,"sub":"u","iat":0}""") + ".c2ln",
    )

    @Test
    fun aCachedTokenIsValidUntilItsExpiryClaim() = runBlocking {
        val validator = JwtFreshnessValidator(IsJwtExpiredUseCaseImpl(), Json)
        val now = Instant.now().epochSecond

        assertTrue(validator.isValid(tokenExpiringAt(now + 3_600)))
        // An exp 30 s ahead lies inside the minute's leeway: now + 30 − 60 is already past. An
        // hour ahead still leaves 3,540 s.
        assertFalse(validator.isValid(tokenExpiringAt(now + 30)))
    }
}
