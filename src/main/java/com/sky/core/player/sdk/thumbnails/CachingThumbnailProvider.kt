package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import com.comcast.helio.subscription.ThumbnailData

/**
 * Thumbnail loader that reports every thumbnail as cached and loads sheets through the given downloader
 */
internal class CachingThumbnailProvider(
  private val bitmapDownloader: SpriteSheetLoader,
  private val bitmapProvider: BitmapProvider,
) : AbstractThumbnailLoader() {

  /**
   * Always ready and always cached, so callers never wait for a cache before asking for a sheet.
   */
  override fun isReady(): Boolean = true

  override fun isCached(thumbnailData: ThumbnailData): Boolean = true

  /**
   * Every sheet is fetched through the downloader, and nothing is stored here.
   */
  override suspend fun loadSheet(segmentSheetUrl: String): Bitmap? = bitmapDownloader.loadSheet(segmentSheetUrl)

  override fun createProcessor(): BitmapProvider = bitmapProvider

  /**
   * Closing the provider closes the downloader.
   */
  override fun close() = bitmapDownloader.close()
}
