/*
 * Creates the SignInApi proxy from a supplied Retrofit instance using Retrofit.create.
 */
package app.signin

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Retrofit

@Instrumented
object SignInApiFactory {

    fun createSignInApi(retrofit: Retrofit): SignInApi {
        return retrofit.create(SignInApi::class.java)
    }
}
