/*
 * Builds the OtpApi implementation from a caller-supplied Retrofit instance.
 */
package otp

import com.newrelic.agent.android.instrumentation.Instrumented

import retrofit2.Retrofit

@Instrumented
object OtpApiProvider {
    fun createOtpApi(retrofit: Retrofit): OtpApi = retrofit.create(OtpApi::class.java)
}
