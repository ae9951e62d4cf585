/*
 * Turns one playout into a Media3 download request, runs the downloader on the IO dispatcher, and
 * maps the outcome to a PrefetchState that goes first to the event listener and then to the
 * callback. A cancellation is rethrown, so a cancelled prefetch reports nothing.
 */
package com.sky.core.player.sdk.prefetch

import android.net.Uri
import androidx.media3.common.util.Util
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.offline.DefaultDownloaderFactory
import androidx.media3.exoplayer.offline.DownloadRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import java.util.concurrent.Executor

/**
 * Downloads the playout's stream into the prefetch cache (the cache data source the prefetch module
 * binds), holding the download permit only while the download runs, and reports progress and the
 * outcome to the params' listener and callback.
 */
internal class PrefetchImpl(
    private val args: PrefetchArgs,
    private val cacheDataSourceFactory: CacheDataSource.Factory,
    private val executor: Executor,
) : Prefetch {

    private data class StreamIdentifier(override val identifier: String) : PrefetchIdentifier

    override suspend fun execute() {
        val params = args.params
        val streamUrl = params.playoutResponse.session.streamUrl
        // Falls back to the stream URL, so a playout without a content id still gets a key; the
        // same string keys both the request and the progress updates.
        val identifier = StreamIdentifier(params.playoutResponse.contentId ?: streamUrl)
        val result = try {
            val permit = args.downloadPermit()
            try {
                val request = DownloadRequest.Builder(identifier.identifier, Uri.parse(streamUrl))
                    .setMimeType(Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(streamUrl))))
                    .build()
                val downloader = DefaultDownloaderFactory(cacheDataSourceFactory, executor).createDownloader(request)
                // runInterruptible lets cancelling the coroutine interrupt the blocking download
                // thread, which then surfaces as a CancellationException.
                runInterruptible(Dispatchers.IO) {
                    downloader.download { _, _, percent ->
                        params.prefetchEventListener?.onProgressUpdate(identifier.identifier, percent.toInt())
                    }
                }
            } finally {
                // Runs whether the download finished, failed or was cancelled; a null permit
                // leaves nothing to close.
                permit?.close()
            }
            PrefetchState.Completed(identifier)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            PrefetchState.Failed(e)
        }
        params.prefetchEventListener?.onPrefetchStateChanged(result)
        params.callback.onComplete(result)
    }
}
