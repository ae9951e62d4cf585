package com.sky.core.player.sdk.platform.ovp.internal.network.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

internal class RetryInterceptor(private val maxNumberRetries: Int) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // try the request
        try {
            return chain.proceed(chain.request())
        } catch (e: IOException) {
            // try the request maxNumberRetries times or throw if all throw
            var lastError = e
            var retryCount = 0
            // With maxNumberRetries 3, up to 4 attempts are made for each call.
            while (retryCount < maxNumberRetries) {
                try {
                    return chain.proceed(chain.request())
                } catch (retryException: IOException) {
                    lastError = retryException
                    retryCount++
                }
            }
            // The most recent failure is thrown, not the first one.
            throw lastError
        }
    }
}
