/*
 * Wraps another BitmapProvider so failures in decoding or cropping become null results logged at
 * debug level instead of thrown errors. Each method forwards its arguments unchanged; only
 * CancellationException escapes, rethrown so coroutine cancellation still propagates.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import logging.Logger
import logging.logTag
import java.io.InputStream
import java.util.concurrent.CancellationException

class LoggingBitmapDecoder(
    private val wrappedProvider: BitmapProvider,
) : BitmapProvider {
    private val logTag = logTag()

    override fun decodeStream(stream: InputStream): Bitmap? = try {
        wrappedProvider.decodeStream(stream)
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        // The message holds only the throwable's toString, without its stack trace.
        Logger.d(logTag) {  t.toString() }
        null
    }

    override fun cropBitmap(bitmap: Bitmap, wrapper: ThumbnailRequest): Bitmap? = try {
        wrappedProvider.cropBitmap(bitmap, wrapper)
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Logger.d(logTag) {  t.toString() }
        null
    }

    override fun decode(path: String) = try {
        wrappedProvider.decode(path)
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Logger.d(logTag) {  t.toString() }
        null
    }
}
