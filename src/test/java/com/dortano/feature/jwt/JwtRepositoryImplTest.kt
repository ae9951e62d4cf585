package com.dortano.feature.jwt

import java.util.Base64
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.StoreBuilder
import org.robolectric.RobolectricTestRunner
import token.JwtClaims
import token.JwtToken

/** The stored JWT read back as its claims: user from the subject, platform and device from the '|'-separated ppt. */
@RunWith(RobolectricTestRunner::class)
class JwtRepositoryImplTest {

    private fun segment(text: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(text.toByteArray())

    private fun jwt(payload: String) = "${segment("""{"alg":"HS256"}""")}.${segment(payload)}.c2ln-_"

    private fun claimsOf(token: String): JwtClaims? = runBlocking {
        // With nothing cached, reading the token fetches it.
        val repository = JwtRepositoryImpl(StoreBuilder.from(Fetcher.of { _: Unit -> JwtToken(token) }).build(), Json)
        withTimeout(10_000) { repository.observeToken().first() }
    }

    @Test
    fun storedTokenDecodesToItsClaims() {
        val token = jwt("""{"extra":{"ppt":"PLATFORM-1|ignored|ANDROIDTV"},"exp":1900000000,"sub":"user-7","iat":1800000000}""")
        assertEquals(JwtClaims(deviceType = "ANDROIDTV", platformId = "PLATFORM-1", userId = "user-7"), claimsOf(token))
    }

    @Test
    fun invalidTokenGivesNoClaims() {
        // Not three segments.
        assertNull(claimsOf("header.payload"))
        // A payload that is not the expected JSON.
        assertNull(claimsOf(jwt("""{"sub":"user-7"}""")))
    }
}
