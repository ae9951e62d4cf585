/*
 * Wraps every call made through both clients built in the networking file, so that any non-IO
 * failure is logged and then reaches callers as an IOException.
 */
package com.fenrario.dortano.util

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import java.io.IOException

/**
 * Catches throwables other than [IOException] thrown during the OkHttp interceptor chain,
 * logs them together with the request and connection details and rethrows them wrapped
 * into an [IOException].
 */
@Suppress("RestrictedApi")
internal class OkHttpWorkaroundInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Runs before the try, so a chain of another type fails with an IllegalStateException that
        // is neither logged nor wrapped.
        check(chain is RealInterceptorChain)
        val request = chain.request()
        return try {
            chain.proceed(request)
        } catch (throwable: Throwable) {
            // IO failures pass through unchanged and are not logged.
            if (throwable is IOException) {
                throw throwable
            } else {
                // The Throwable overload logs the root cause and swallows any failure while
                // logging, so the rethrow below still happens.
                Logger.error(
                    TAG,
                    "An unexpected exception has been thrown out during OkHttp Interceptor chain",
                    throwable,
                    mapOf(
                        "request" to request.toString(),
                        "connection" to (chain.connection()?.toString() ?: "unknown"),
                        "protocol" to (chain.connection()?.protocol()?.name ?: "unknown"),
                    )
                )
                throw IOException(
                    "An unexpected exception has been thrown out during OkHttp Interceptor chain",
                    throwable
                )
            }
        }
    }

    companion object {
        private const val TAG = "OkHttpWorkaroundInterceptor"
    }
}
