package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.logging.CvsdkLog
import logging.createLogTag as tag

import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * A class to download a bitmap.
 *
 */
@Instrumented
internal class BitmapDownloaderImpl(
    private val okHttpClient: OkHttpClient,
    private val bitmapProvider: BitmapProvider,
    private val errorHandler: (String, Throwable) -> Unit,
) : BitmapDownloader {

    private val logTag = tag()

    /**
     * Downloads a Bitmap and returns it, or null if none was retrieved. Errors are relayed via [errorHandler],
     * except for failures after the request was cancelled.
     */
    override suspend fun retrieveThumbnailSheet(url: String): Bitmap? =
        suspendCancellableCoroutine { continuation ->
            CvsdkLog.d(logTag, "Downloading thumbnail sheet: $url")

            val request = Request.Builder().url(url)
                .build()
            val httpCall = okHttpClient.newCall(request)
            // Set by the cancellation handler so a failure caused by our own cancel() is not
            // reported as an error.
            val cancelled = AtomicBoolean(false)
            // Cancelling the coroutine also cancels the HTTP call, so no thread keeps reading a
            // sheet nobody waits for.
            continuation.invokeOnCancellation {
                CvsdkLog.d(logTag, "Cancelling $url")
                cancelled.set(true)
                httpCall.cancel()
            }

            httpCall.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    CvsdkLog.e(logTag, throwable = e, message = "Failed to download sheet${e.cause}")
                    // A cancelled call still resumes with null; only genuine network failures
                    // reach errorHandler.
                    if (!cancelled.get()) errorHandler(url, e)
                    continuation.resume(null)
                }

                override fun onResponse(call: Call, response: Response) {

                    var bitmap: Bitmap? = null
                    // Use is closeable, closes stream with no excpetion, re-raises errors though
                    try {
                        // use closes the response and its body even when decoding throws, avoiding
                        // leaked connections.
                        response.use {
                            if (it.isSuccessful) {
                                    it.body?.byteStream()?.use { stream ->
                                        bitmap = bitmapProvider.decodeStream(stream)
                                    }
                            }else{
                                CvsdkLog.w(logTag, message = "Unsuccessful response for bitmap request, status code: ${it.code}")
                            }
                        }
                    } catch (e: Exception) {
                        // A CancellationException is rethrown into the coroutine instead of being
                        // reported; the finally block still runs afterwards but does not resume
                        // a continuation that is no longer active.
                        if (e is CancellationException) {
                            CvsdkLog.e(logTag, throwable = e, message = "Failed to retrieve bitmap with CancellationException")
                            continuation.resumeWithException(e)
                            return
                        }
                        CvsdkLog.e(logTag, throwable = e, message = "Failed to retrieve bitmap with error")
                        // Other decode errors are reported and the result stays null, so the
                        // caller sees no thumbnail rather than an exception.
                        errorHandler(url, e)
                    } finally {
                        // Runs on every path so the suspended caller is always resumed, with null
                        // when the body was missing, unsuccessful or failed to decode.
                        if (continuation.isActive) continuation.resume(bitmap)
                    }
                }
            })
        }

    override fun close() {
        // NOOP
    }
}
