/*
 * OkHttp interceptor that adds an X-SkyOTT-PartnerId header only to requests whose Retrofit
 * service method carries @BootstrapTrace. Every other request passes through unchanged.
 */
package partner

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase

import java.lang.reflect.Method

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import retrofit2.Invocation

import network.BootstrapTrace

@Instrumented
class PartnerIdInterceptor(private val getBillingPartnerUseCase: GetPartnerIdUseCase) : Interceptor {

    private fun addPartnerIdHeader(request: Request): Request {
        // Retrofit tags each request it builds with an Invocation. Requests built elsewhere have
        // no tag, so the method lookup yields null.
        val invocation = request.tag(Invocation::class.java)
        val method: Method? = invocation?.method()
        // Returns early when there is no tag, no method or no annotation.
        method?.getAnnotation(BootstrapTrace::class.java) ?: return request

        // addHeader appends rather than replaces. The use case is invoked once for each matching
        // request.
        return request.newBuilder().addHeader("X-SkyOTT-PartnerId", getBillingPartnerUseCase())
            .build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        request = addPartnerIdHeader(request)
        return chain.proceed(request)
    }
}
