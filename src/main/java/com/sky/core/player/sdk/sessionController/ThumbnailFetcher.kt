/*
 * Fetches one thumbnail for the stored time from the controller's player engine item inside a
 * suspending call and passes the bitmap to the callback.
 */
package com.sky.core.player.sdk.sessionController

import android.graphics.Bitmap
import com.sky.core.player.sdk.cvLogger.CvLog
import kotlinx.coroutines.CoroutineScope

class ThumbnailFetcher(
    private val callback: (Bitmap) -> Unit,
    private val controller: SessionControllerImpl,
    private val time: Long
) {
    suspend fun fetchThumbnail(scope: CoroutineScope) {
        try {
            callback(controller.playerEngineItem.getThumbnailFor(time))
        } catch (e: Exception) {
            // Any exception, coroutine cancellation included, is logged at debug level and the
            // callback is not called.
            CvLog.d(controller.tag, message = InterruptionMessage(e))
        }
    }
}
