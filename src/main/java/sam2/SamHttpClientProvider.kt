/*
 * Gets the SAM OkHttp client from the given factory, keyed by Feature.Sam.
 */
package sam2

import app.feature.Feature
import app.network2.HttpClientProvider
import okhttp3.OkHttpClient

object SamHttpClientProvider {

    fun createOkHttpClient(okHttpClientFactory: HttpClientProvider): OkHttpClient = okHttpClientFactory.buildClient(
        Feature.Sam,
    )
}
