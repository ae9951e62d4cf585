/*
 * Splits a JWT string into three dot-separated segments and decodes only the payload, from
 * URL-safe Base64 through UTF-8 JSON into a raw payload model that is then mapped to claims. The
 * signature segment is only padded and moved to the standard Base64 alphabet, never decoded, and
 * the header is passed through untouched. A wrong segment count returns null, while a payload that
 * fails to decode or parse is logged and still yields a DecodedJwt whose claims are null.
 */
package app.jwt

import android.util.Base64
import com.dortano.feature.jwt.JwtTokenRawPayload
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import logging.Log
import token.JwtClaims

/**
 * Padding adds only '=', which the alphabet swap leaves alone; for example, "ab-_cd" becomes
 * "ab-_cd==" and then "ab+/cd==".
 */
private fun normalizeSegment(segment: String): String = segment.padBase64().urlToStandardBase64()

// Pads the segment with '=' up to a multiple of four characters.
private fun String.padBase64(): String {
    // Length 6 gives (4 - 2) % 4 = 2 and length 8 gives 0; the short branch turns an empty string
    // into "====".
    val paddingNeeded = if (length < 4) 4 - length else (4 - length % 4) % 4
    if (paddingNeeded == 0) return this
    return this + "=".repeat(paddingNeeded)
}

private fun String.urlToStandardBase64(): String = replace("-", "+").replace("_", "/")

fun String.decodeJwt(json: Json): DecodedJwt? {
    val parts = split(".")
    // "a.b.c.d" has four parts and returns null, but a trailing dot as in "a.b." still gives three
    // parts with an empty signature.
    if (parts.size != 3) return null
    val header = parts[0]
    val rawPayload = parts[1]
    val signature = parts[2]
    val normalizedSignature = normalizeSegment(signature)

    val claims = try {
        // Only the payload is decoded; a Base64 IllegalArgumentException is caught below.
        val decodedBytes = Base64.decode(rawPayload.urlToStandardBase64(), Base64.DEFAULT)
        val decodedString = String(decodedBytes, Charsets.UTF_8)
        val rawPayloadModel = json.decodeFromString<JwtTokenRawPayload>(decodedString)

        rawPayloadModel.to()
    } catch (e: SerializationException) {
        Log.error(e) { "Failed to decode JWT payload" }
        null
    } catch (e: IllegalArgumentException) {
        Log.error(e) { "Failed to decode JWT payload" }
        null
    }

    // The payload field keeps the still-encoded segment, not the decoded JSON.
    return DecodedJwt(
        header = header,
        payload = rawPayload,
        signature = normalizedSignature,
        claims = claims,
    )
}

private fun JwtTokenRawPayload.to(): JwtClaims {
    // For example, "p|x|tv" yields platformId "p" and deviceType "tv", with index 1 unused.
    val values = extra.ppt.split("|")

    return JwtClaims(
        deviceType = values[2],
        platformId = values[0],
        userId = sub,
    )
}
