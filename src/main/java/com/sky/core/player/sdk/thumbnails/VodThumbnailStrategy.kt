/*
 * Supplies sheet thumbnails for VOD assets: it accepts any thumbnail data, downloads sheets
 * through the given downloader and returns the given bitmap provider.
 */
package com.sky.core.player.sdk.thumbnails

import com.comcast.helio.subscription.ThumbnailData

/**
 * [ThumbnailStrategy] for Vod assets
 */
internal class VodThumbnailStrategy(
    private val downloader: BitmapDownloader,
    private val provider: BitmapProvider,
): AbstractSheetThumbnailStrategy() {
    override fun accepts(data: ThumbnailData) = true
    override val isEnabled = true
    override suspend fun download(url: String) = downloader.retrieveThumbnailSheet(url)
    override fun retrieveBitmapProvider(): BitmapProvider = provider
    /**
     * Closing releases the downloader but leaves the provider open.
     */
    override fun close() { downloader.close() }
}
