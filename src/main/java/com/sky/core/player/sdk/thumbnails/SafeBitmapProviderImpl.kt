/*
 * Wraps a BitmapProviderImpl so that cropping and decoding never throw. Each method rethrows
 * CancellationException, logs any other Throwable's text at DEBUG and returns null. Only cropTile
 * goes to the delegate. decodeStream and decode call BitmapFactory directly.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import android.graphics.BitmapFactory as BitmapFactoryInstrumentation
import com.sky.core.player.sdk.data.LogLevel
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag
import java.io.InputStream
import java.util.concurrent.CancellationException

internal class SafeBitmapProviderImpl(
    private val delegate: BitmapProviderImpl,
) : BitmapProvider {

    private val tag = resolveTag(this, null)

    override fun cropTile(
        thumbnailSheet: Bitmap,
        data: ThumbnailDataWrapper,
    ) = try {
        delegate.cropTile(thumbnailSheet, data)
    } catch (c: CancellationException) {
        throw c
    } catch (t: Throwable) {
        val level = LogLevel.DEBUG
        // Always passes here because the level is fixed to DEBUG.
        check(level != LogLevel.NONE) {
            "LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging"
        }
        if (CvsdkLog.isLoggable(level)) {
            // Only the text is logged. The stack trace is dropped because no throwable is passed.
            CvsdkLog.logger.log(tag, level.priority, t.toString(), null)
        }
        null
    }

    override fun decodeStream(stream: InputStream) = try {
        // BitmapFactory also returns null for data it cannot decode, so null can mean either
        // undecodable input or a caught failure.
        BitmapFactoryInstrumentation.decodeStream(stream)
    } catch (c: CancellationException) {
        throw c
    } catch (t: Throwable) {
        val level = LogLevel.DEBUG
        check(level != LogLevel.NONE) {
            "LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging"
        }
        if (CvsdkLog.isLoggable(level)) {
            CvsdkLog.logger.log(tag, level.priority, t.toString(), null)
        }
        null
    }

    override fun decode(path: String) = try {
        // decodeFile returns null when the file is missing or cannot be decoded, just as it does
        // after a caught failure.
        BitmapFactoryInstrumentation.decodeFile(path)
    } catch (c: CancellationException) {
        throw c
    } catch (t: Throwable) {
        val level = LogLevel.DEBUG
        check(level != LogLevel.NONE) {
            "LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging"
        }
        if (CvsdkLog.isLoggable(level)) {
            CvsdkLog.logger.log(tag, level.priority, t.toString(), null)
        }
        null
    }

}
