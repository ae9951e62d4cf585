/*
 * Judges whether a cached JWT session is still fresh by reading the expiry carried inside the
 * token itself. The payload segment is base64url-decoded, parsed as JwtTokenRawPayload, and its
 * exp handed to IsJwtExpiredUseCase. The session counts as valid only when that use case reports
 * it has not expired.
 */
package com.dortano.feature.jwt.store

import android.util.Base64
import com.dortano.feature.jwt.IsJwtExpiredUseCase
import com.dortano.feature.jwt.JwtTokenRawPayload
import kotlinx.serialization.json.Json
import org.mobilenativefoundation.store.store5.Validator
import token.JwtToken as JwtSession

internal class JwtFreshnessValidator(
    private val isJwtExpiredUseCase: IsJwtExpiredUseCase,
    private val json: Json
) : Validator<JwtSession> {
    /**
     * A token that cannot be split, decoded or parsed yields a null epoch, and the use case
     * decides how null is judged.
     */
    override suspend fun isValid(item: JwtSession): Boolean =
        !isJwtExpiredUseCase(IsJwtExpiredUseCase.Params(item.expirationEpoch()))

    /** The `exp` claim of the token's payload (its second, base64url segment), in epoch seconds. */
    private fun JwtSession.expirationEpoch(): Long? = runCatching {
        val payload = token.split(".").getOrNull(1) ?: return null
        // These flags accept unpadded URL-safe input with no line breaks, the form JWT segments
        // use.
        val decoded = Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        json.decodeFromString<JwtTokenRawPayload>(String(decoded, Charsets.UTF_8)).exp.toLong()
    }.getOrNull()
}
