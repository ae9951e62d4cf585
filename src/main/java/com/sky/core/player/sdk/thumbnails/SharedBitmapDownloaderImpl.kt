/*
 * Sends every sheet download through the shared access logic keyed by url, with the wrapped loader
 * called inside the request. loadSheet and retrieveThumbnailSheet take the same path, and close
 * closes only the access logic.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap

internal class SharedBitmapDownloaderImpl(
  private val downloader: SpriteSheetLoader,
  private val accessLogic: SharedAccessLogic<String, Bitmap>
) : BitmapDownloader, SpriteSheetLoader {
  override fun close() {
    accessLogic.close()
  }

  override suspend fun retrieveThumbnailSheet(url: String): Bitmap? {
    return accessLogic.request(url) {
      downloader.loadSheet(url)
    }
  }

  override suspend fun loadSheet(segmentSheetUrl: String): Bitmap? = retrieveThumbnailSheet(segmentSheetUrl)
}
