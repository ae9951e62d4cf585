package app.feature

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tags every request with the [Feature] that issued it.
 */
internal class TagInterceptor(private val identifier: Feature) : Interceptor {
    /**
     * The tag holds the feature this client was built for, so downstream code can look it up by
     * class.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .tag(Feature::class.java, identifier)
            .build()

        // Only the tagged copy is sent on, since OkHttp requests are immutable.
        return chain.proceed(request)
    }
}
