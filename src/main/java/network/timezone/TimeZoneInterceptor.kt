package network.timezone

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import java.io.IOException
import java.time.ZoneId

/**
 * Interceptor that adds the `time_zone` query parameter to requests whose Retrofit method is annotated with
 * [TimeZoneQuery].
 *
 * @param zoneId The [ZoneId] sent to the backend.
 */
class TimeZoneInterceptor(private val zoneId: ZoneId) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            request = chain.request().addTimeZone(),
        )
    }

    /**
     * Requests not built by Retrofit have no Invocation tag, so they pass through unmodified.
     */
    private fun Request.addTimeZone(): Request {
        // Check if this API requires TimeZoneQuery by looking at the Retrofit method annotation
        val invocation = tag(Invocation::class.java)
        if (invocation?.method()?.getAnnotation(TimeZoneQuery::class.java) == null) {
            // No Retrofit invocation, or the method is not annotated with TimeZoneQuery
            return this
        }

        // addQueryParameter appends rather than replaces, so an existing time_zone parameter would
        // end up duplicated.
        val uri = url.newBuilder()
            .addQueryParameter(
                "time_zone",
                zoneId.id,
            )
            .build()

        // The original request is left unchanged; only the returned copy carries the new URL.
        val request = newBuilder()
            .url(uri)
            .build()

        return request
    }
}
