package synetro

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Retrofit

/**
 * Factory for creating the BelriLioApi instance.
 */
@Instrumented
object BelriLioApiFactory {
    /**
     * Converters, base URL and call adapters all come from the given Retrofit instance.
     */
    fun createApi(retrofit: Retrofit): BelriLioApi {
        return retrofit.create(BelriLioApi::class.java)
    }
}
