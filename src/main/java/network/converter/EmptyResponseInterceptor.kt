/*
 * Rewrites 204 and 205 responses to 200 with an empty text body, but only for Retrofit methods
 * carrying the cache annotation. Requests without an Invocation tag pass through unchanged.
 */
package network.converter

import com.newrelic.agent.android.instrumentation.Instrumented
import network.annotation.CacheAnnotation
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Invocation

@Instrumented
internal class EmptyResponseInterceptor : Interceptor {

    private val noContentCodes = arrayOf(204, 205)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        val invocation = request.tag(Invocation::class.java)
        val cacheAnnotation = invocation?.method()?.getAnnotation(CacheAnnotation::class.java)

        // Retrofit skips converters for 204 and 205, so this rewrite lets the zero-length body
        // reach the Optional converter, which turns it into an empty Optional.
        if (cacheAnnotation != null && response.isSuccessful && noContentCodes.contains(response.code)) {
            response = response.newBuilder().code(200).body("".toResponseBody("text/plain".toMediaType())).build()
        }

        return response
    }

}
