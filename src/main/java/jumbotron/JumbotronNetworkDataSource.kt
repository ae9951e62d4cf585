/*
 * Fetches a text body with a blocking OkHttp call moved onto the IO dispatcher and returns every
 * outcome as a Result: success with the body, an HTTP failure with the status code, or a network
 * or unknown failure from the exceptions caught.
 */
package jumbotron

import app.apiresult.Result
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Reads a live image tile's text (its accessibility text) from the address the tile gives, with
 * the sponsor's campaign tracking id when the sponsor is shown (JumbotronStoreModule's fetcher).
 */
class JumbotronNetworkDataSource(
    private val okHttpClient: OkHttpClient,
) {
    suspend fun fetchJumbotronText(url: String, sponsorId: String?): Result<String, Throwable> =
        withContext(Dispatchers.IO) {
            try {
                val address = url.toHttpUrl().newBuilder().apply {
                    // A null or empty sponsorId adds no query parameter, so the request goes to
                    // the given address unchanged.
                    if (!sponsorId.isNullOrEmpty()) addQueryParameter("sponsorId", sponsorId)
                }.build()
                okHttpClient.newCall(Request.Builder().url(address).build()).execute().use { response ->
                    val text = response.body?.string().orEmpty()
                    if (response.isSuccessful) {
                        Result.Success(text, emptyMap())
                    } else {
                        // The body read above is dropped here; a 404, for example, gives
                        // HttpFailure(404) with a message naming the full address.
                        Result.Failure.HttpFailure(response.code, IOException("HTTP ${response.code} for $address"), emptyMap())
                    }
                }
            } catch (e: IOException) {
                Result.Failure.NetworkFailure(e, emptyMap())
            } catch (e: IllegalArgumentException) {
                // toHttpUrl throws this for an address it cannot parse, such as one with no http
                // or https scheme.
                Result.Failure.UnknownFailure(e, emptyMap())
            }
        }
}
