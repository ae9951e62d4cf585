/*
 * Inputs to one signature computation. responseHttpCode is null when signing a request, and
 * version may be null.
 */
package app.signing

import java.time.Instant
import okhttp3.HttpUrl

internal data class SignatureParams(
    val appId: String,
    val headers: Map<String, String>,
    val method: String,
    val payload: String,
    val responseHttpCode: Int?,
    val timestamp: Instant,
    val url: HttpUrl,
    val version: String?
)
