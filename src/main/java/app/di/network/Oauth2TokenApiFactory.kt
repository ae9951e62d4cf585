/*
 * Builds the token API from the given Retrofit, which supplies base URL and converters.
 */
package app.di.network

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Retrofit

@Instrumented
object Oauth2TokenApiFactory {
    fun createApi(retrofit: Retrofit) : Oauth2TokenApi {
        return retrofit.create(Oauth2TokenApi::class.java)
    }
}
