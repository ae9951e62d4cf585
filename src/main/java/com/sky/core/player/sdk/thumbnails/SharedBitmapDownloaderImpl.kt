package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap

/**
 * Routes every download through the shared access logic keyed by url, so callers asking for the
 * same url share one request.
 */
internal class SharedBitmapDownloaderImpl(
  private val downloader: BitmapDownloaderImpl,
  private val accessLogic: SharedAccessLogic<String, Bitmap?>
) : BitmapDownloader {
  override fun close() {
    accessLogic.close()
  }

  override suspend fun retrieveThumbnailSheet(url: String): Bitmap? {
    return accessLogic.request(url) {
      downloader.retrieveThumbnailSheet(url)
    }
  }
}
