/*
 * Builds the x-sky-signature header value for outgoing requests and for received responses. Each
 * public sign method gathers its inputs into a SignatureParams. buildAuthorization then turns them
 * into a newline-separated canonical string, which includes MD5 hex digests of the body and of the
 * X-SkyOTT headers, and PayloadSigner signs that string. Request signing takes the time from the
 * injected clock. Response signing takes its timestamp from the caller, so a received signature
 * can be recomputed for the same second.
 */
package app.signing

import com.dortano.core.common.extensions.isNotNullOrEmpty
import config.ConfigProvider
import java.io.IOException
import java.time.Clock
import java.time.Instant
import java.util.Locale
import logging.Log
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

class DefaultSignatureProvider(
    private val secureSigner: PayloadSigner,
    private val configs: ConfigProvider,
    private val clock: Clock
) : SignatureProvider {

    /**
     * Copies the body into an okio buffer and decodes it as UTF-8. A request without a body yields
     * an empty string. An IOException is logged and returns null, which the callers turn into an
     * empty payload.
     */
    private fun readBody(request: Request): String? {
        return try {
            val buffer = Buffer()
            request.body?.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            Log.error { "SignatureProvider - bodyToString - $e" }
            null
        }
    }

    /**
     * Joins repeated values of one header name with commas, so two Accept values a and b become
     * a,b.
     */
    private fun toHeaderMap(headers: Headers): Map<String, String> {
        return headers.toMultimap().mapValues { it.value.joinToString(",") }
    }

    /**
     * Only headers whose names start with X-SkyOTT, in any case, are signed. Each becomes a line
     * of lowercased name, colon, space, value and newline, and the lines are sorted so map order
     * does not matter. For example, X-SkyOTT-B=2 and x-skyott-a=1 give x-skyott-a: 1 before
     * x-skyott-b: 2. With no such headers the result is empty.
     */
    private fun buildCanonicalHeaders(headers: Map<String, String>): String {
        val signedHeaders = headers.filter { (key) -> key.startsWith("X-SkyOTT", ignoreCase = true) }
        return signedHeaders.map { (key, value) ->
            "${key.lowercase()}: $value\n"
        }.sorted().joinToString("")
    }

    private fun buildAuthorization(params: SignatureParams): String {
        val config = configs.get()

        val canonicalHeaders = buildCanonicalHeaders(params.headers)
        val payloadHash = Md5Hasher.md5Hex(params.payload)
        val headerHash = Md5Hasher.md5Hex(canonicalHeaders)
        val epochTime = params.timestamp.epochSecond
        val path = params.url.toUri().let { uri ->
            val query = if (uri.query.isNotNullOrEmpty()) "?" + uri.rawQuery else ""
            uri.path + query
        }

        // Eight fields, each followed by a newline, in a fixed order. The status code line is
        // empty for requests. Any change to the order or the separators changes every signature.
        val canonicalRequestString = StringBuilder()
            .append(params.method).append("\n")
            .append(path).append("\n")
            .append(params.responseHttpCode?.toString() ?: "").append("\n")
            .append(params.appId).append("\n")
            .append(params.version).append("\n")
            .append(headerHash).append("\n")
            .append(epochTime).append("\n")
            .append(payloadHash).append("\n")
            .toString()

        val signature = secureSigner.sign(canonicalRequestString)

        // Locale.ROOT keeps the timestamp in plain ASCII digits. It is the same epoch second that
        // was signed, which the validator reads back to recompute the signature.
        return String.format(
            Locale.ROOT,
            "SkyOTT client=\"%s\",signature=\"%s\",timestamp=\"%d\",version=\"%s\"",
            config.appId,
            signature,
            epochTime,
            config.version
        )
    }

    /**
     * Constructs the authorization header for the response
     *
     * @param response
     *     the response received.
     * @param payload
     *     the subsequent body of the response.
     * @param timestamp
     *     the timestamp for computing the signature.
     * @param apiVersion
     *     the version of the api for generating the signature.
     */
    override fun signResponse(
        response: Response,
        payload: String,
        timestamp: Instant,
        apiVersion: String?
    ): String {
        val config = configs.get()
        val params = SignatureParams(
            appId = config.appId,
            headers = toHeaderMap(response.headers),
            method = response.request.method,
            payload = payload,
            responseHttpCode = response.code,
            timestamp = timestamp,
            url = response.request.url,
            version = apiVersion
        )
        return buildAuthorization(params)
    }

    /**
     * Constructs the authorization header for the request
     *
     * @param request
     *     the request to sign.
     *
     * @return
     *     a valid authorization header for x-sky-signature.
     */
    override fun signRequest(request: Request): String {
        val config = configs.get()
        val params = SignatureParams(
            appId = config.appId,
            headers = request.headers.toMap(),
            method = request.method,
            payload = readBody(request).orEmpty(),
            responseHttpCode = null,
            timestamp = Instant.now(clock),
            url = request.url,
            version = config.version
        )
        return buildAuthorization(params)
    }

    /**
     * Constructs the authorization header with the given headers
     *
     * @param request
     *     the request to sign.
     * @param headers
     *     the headers to sign.
     *
     * @return
     *     a valid authorization header for x-sky-signature.
     */
    override fun signWithHeaders(request: Request, headers: Map<String, String>): String {
        val config = configs.get()
        // Only the caller's headers, not the request's own headers, feed the canonical header set.
        val params = SignatureParams(
            appId = config.appId,
            headers = headers,
            method = request.method,
            payload = readBody(request).orEmpty(),
            responseHttpCode = null,
            timestamp = Instant.now(clock),
            url = request.url,
            version = config.version
        )
        return buildAuthorization(params)
    }

    companion object
}
