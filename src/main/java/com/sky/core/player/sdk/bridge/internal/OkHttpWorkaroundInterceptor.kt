package com.sky.core.player.sdk.bridge.internal

import com.fenrario.dortano.CvsdkWebLoggerImpl
import com.fenrario.dortano.util.Logger
import java.io.IOException
import okhttp3.Connection
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Turns exceptions thrown down the OkHttp interceptor chain into a synthetic timeout response.
 *
 *   1. If the current thread was interrupted, the failure is logged and a timeout response is returned.
 *
 *   2. IOExceptions are rethrown; any other exception is logged together with the request, connection
 *   and protocol, and a timeout response is returned.
 */
internal class OkHttpWorkaroundInterceptor(private val logger: CvsdkWebLoggerImpl) : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    return try {
      chain.proceed(request)
    } catch (throwable: Throwable) {
      // An interrupted thread yields a timeout response even for an IOException, so this check
      // must stay first.
      if (Thread.currentThread().isInterrupted) {
        val response = timeoutResponse(request)
        logger.logFailure(
          "OkHttpWorkaroundInterceptor",
          "Thread was interrupted during OkHttp Interceptor chain. Returning Timeout Response",
          throwable,
          null
        )
        response
      } else if (throwable is IOException) {
        throw throwable
      } else {
        val response = timeoutResponse(request)
        Logger.error(
          "OkHttpWorkaroundInterceptor",
          "An unexpected exception has been thrown out during OkHttp Interceptor chain. Returning Timeout Response",
          throwable,
          mapOf(
            "request" to request.toString(),
            "connection" to (chain.connection()?.toString() ?: "unknown"),
            "protocol" to (chain.connection()?.protocol()?.name ?: "unknown")
          )
        )
        response
      }
    }
  }

  private companion object {
    /**
     * Builds a synthetic 408 Request Timeout response for the given request.
     */
    private fun timeoutResponse(request: Request): Response {
      // The protocol is fixed at HTTP_2 whatever the real connection used.
      val builder = Response.Builder()
        .request(request)
        .protocol(Protocol.HTTP_2)
        .code(408)
        .message("Request Timeout")
        .header("Connection", "close")
      // An empty body lets callers read and close the response as usual.
      val body = ByteArray(0).toResponseBody()
      return builder.body(body).build()
    }
  }
}
