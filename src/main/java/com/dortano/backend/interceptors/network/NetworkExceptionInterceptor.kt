/*
 * Proceeds with each request unchanged, but when host resolution fails it checks connectivity to
 * decide which exception the caller sees. Successful responses and every other exception pass
 * through as they are.
 */
package com.dortano.backend.interceptors.network

import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase
import app.auth.errors.NoNetworkException
import inject.Provider
import java.net.UnknownHostException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

internal class NetworkExceptionInterceptor(
    private val isNetworkConnectedUnconditionalUseCase: Provider<IsNetworkReconnectedDebounceUseCase>
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            val response = chain.proceed(chain.request())
            return response
        } catch (e: UnknownHostException) {
            // An unresolvable host while offline is reported as a missing network
            val isConnected = runBlocking {
                // The provider is resolved only on this failure path, and the call blocks until
                // the flow's first value arrives.
                isNetworkConnectedUnconditionalUseCase.get().invoke().first()
            }
            if (isConnected) {
                // With the network up, the lookup failure is treated as genuine and the original
                // exception propagates.
                throw e
            } else {
                throw NoNetworkException()
            }
        }
    }
}
