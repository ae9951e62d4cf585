/*
 * Adds an x-sky-signature header to outgoing requests. SignatureProvider computes it from the
 * request as it stands before the header is added.
 */
package app.signing

import annotations.ResponseAnnotation
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

class SignedRequestInterceptor(
    private val signatureProvider: SignatureProvider
) : SignatureInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = signRequest(chain.request())
        return chain.proceed(request)
    }

    private fun signRequest(request: Request): Request {
        // Only requests that Retrofit created for a method annotated with ResponseAnnotation are
        // signed. A request without an Invocation tag passes through unchanged.
        val invocation = request.tag(Invocation::class.java)
        val method = invocation?.method()
        val annotation = method?.getAnnotation(ResponseAnnotation::class.java)
        return if (annotation != null) {
            val authorizationHeader = signatureProvider.signRequest(request)
            request.newBuilder()
                .addHeader("x-sky-signature", authorizationHeader)
                .build()
        } else {
            request
        }
    }
}
