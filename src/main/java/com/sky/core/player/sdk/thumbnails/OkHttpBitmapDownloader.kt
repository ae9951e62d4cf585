/*
 * Downloads a sprite sheet over OkHttp and decodes it into a bitmap, bridging the asynchronous
 * enqueue callback into a suspending call. Coroutine cancellation cancels the HTTP call and sets a
 * flag, so the failure that follows is not reported as a download error. Transport failures and
 * decode errors go to onThumbnailDownloadError and end with a null result. Unsuccessful status
 * codes also end with null but are only logged.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import logging.createLogTag
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class OkHttpBitmapDownloader(
    private val okHttpClient: OkHttpClient,
    private val bitmapProvider: BitmapProvider,
    private val onThumbnailDownloadError: (url: String, e: Exception) -> Unit
) : SpriteSheetLoader {

    private val logTag = createLogTag(this)

    override fun close() {
    }

    /**
     * Suspends until the callback resumes the continuation. It returns null rather than throwing
     * for every failure except a CancellationException raised while handling the response.
     */
    override suspend fun loadSheet(url: String): Bitmap? {
        Logger.d(logTag) { "Downloading thumbnail sheet: $url" }

        val request = Request.Builder()
            .url(url)

        return suspendCancellableCoroutine { continuation ->
            okHttpClient.newCall(request.build()).apply {
                // Set on coroutine cancellation and read in onFailure, where a cancelled OkHttp
                // call arrives as an IOException.
                val cancelled = AtomicBoolean(false)

                continuation.invokeOnCancellation {
                    Logger.d(logTag) { "Cancelling $url" }
                    cancelled.set(true)
                    cancel()
                }

                enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Logger.e(logTag, e) { "Failed to download sheet${e.cause}" }
                        if (!cancelled.get()) onThumbnailDownloadError(url, e)
                        // Resuming an already cancelled continuation is ignored, so this runs
                        // unconditionally.
                        continuation.resume(null)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        var bitmap: Bitmap? = null
                        try {
                            response.use {
                                // A non-2xx status leaves bitmap null, so the caller gets null
                                // without an error callback.
                                if (!response.isSuccessful) {
                                    Logger.w(logTag) { "Unsuccessful response for bitmap request, status code: ${response.code}" }
                                } else {
                                    response.body?.byteStream()?.use { inputStream ->
                                        bitmap = bitmapProvider.decodeStream(inputStream)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            when (e) {
                                is CancellationException -> {
                                    Logger.e(logTag, e) { "Failed to retrieve bitmap with CancellationException" }
                                    // After this the continuation is no longer active, so the
                                    // finally block skips its resume and the exception reaches the
                                    // caller.
                                    continuation.resumeWithException(e)
                                }

                                else -> {
                                    Logger.e(logTag, e) { "Failed to retrieve bitmap with error" }
                                    onThumbnailDownloadError(url, e)
                                }
                            }
                        } finally {
                            // Resumes with whatever bitmap was decoded, null if none
                            if (continuation.isActive) continuation.resume(bitmap)
                        }
                    }
                })
            }
        }
    }
}
