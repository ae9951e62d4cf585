/*
 * Turns a DRM session failure into a license error response by walking the chain of causes. An
 * HTTP error response body found in that chain is decoded first. If that yields nothing, the code
 * uses the first license exception in the chain instead.
 */
package app.player.errors

import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.drm.DrmSession
import app.drm.LicenseException
import app.player3.AcquireLicenseErrorResponse
import kotlinx.serialization.json.Json

/**
 * Walks this throwable and each nested cause and uses the first LicenseException it finds; returns
 * null when none is in the chain.
 */
private fun Throwable.extractPlayerError(): AcquireLicenseErrorResponse? {
    return generateSequence(this) { it.cause }
        .filterIsInstance<LicenseException>()
        .firstOrNull()
        ?.let {
            AcquireLicenseErrorResponse(
                errorCode = it.errorCode ?: return null,
                description = it.message ?: "no description",
            )
        }
}

/**
 * Finds the first invalid HTTP response in the cause chain and decodes its body with the given
 * Json; returns null when no such exception is present.
 */
private fun Throwable.extractResponseError(json: Json): AcquireLicenseErrorResponse? {
    return generateSequence(this) { it.cause }
        .filterIsInstance<HttpDataSource.InvalidResponseCodeException>()
        .firstOrNull()
        ?.let {
            AcquireLicenseErrorResponse.decodeFromBytes(it.responseBody, json)
        }
}

/**
 * Tries the HTTP body first, so a decodable server response wins over a LicenseException from the
 * same chain.
 */
internal fun DrmSession.DrmSessionException.toPlayerError(json: Json): AcquireLicenseErrorResponse? {
    return extractResponseError(json) ?: extractPlayerError()
}
