/*
 * Turns a caller-configured Retrofit instance into a generated OvpTokenApi implementation.
 */
package ovp.auth.tokens

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Retrofit

@Instrumented
internal object OvpTokenApiFactory {
    fun createApi(retrofit: Retrofit): OvpTokenApi {
        return retrofit.create(OvpTokenApi::class.java)
    }
}
