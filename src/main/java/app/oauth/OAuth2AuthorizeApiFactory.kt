/*
 * Builds the OAuth2AuthorizeApi proxy from a caller-configured Retrofit, whose base URL and
 * converters apply.
 */
package app.oauth

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Retrofit

@Instrumented
object OAuth2AuthorizeApiFactory {

    fun create(retrofit: Retrofit): OAuth2AuthorizeApi = retrofit.create(OAuth2AuthorizeApi::class.java)
}
