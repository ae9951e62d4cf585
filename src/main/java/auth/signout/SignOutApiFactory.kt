/*
 * Builds the sign-out API implementation from a configured Retrofit instance and keeps no state of
 * its own.
 */
package auth.signout

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Retrofit

@Instrumented
object SignOutApiFactory {

    fun createSignOutApi(retrofit: Retrofit): SignOutApi =
             retrofit.create(SignOutApi::class.java)

}
