/*
 * Supplies the downloads code with an intent factory. Notification intents come straight from the
 * injected IntentProvider. Playback intents for a downloaded item instead carry a deeplink built
 * from the item's metadata. Building that deeplink is a suspend call, so runBlocking holds the
 * calling thread until the Uri is ready.
 */
package com.dortano.legacy.monolith.downloads

import android.content.Intent
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.legacy.deeplinks.models.DeeplinkOrigin
import com.dortano.legacy.deeplinks.models.DeeplinkSectionType
import com.dortano.legacy.deeplinks.usecase.DeeplinkNodeUriUseCase
import downloadsconfig.DownloadIntentFactory
import downloadsconfig.DownloadsConfiguration
import kotlinx.coroutines.runBlocking

class DownloadsConfigurationImpl(
    private val buildDeeplinkUseCase: DeeplinkNodeUriUseCase,
    private val downloadsIntentProvider: IntentProvider
) : DownloadsConfiguration {
    /**
     * Each call returns a new anonymous factory that captures both constructor dependencies and
     * keeps no state of its own.
     */
    override fun getIntentProvider(): DownloadIntentFactory {
        val factory = object : DownloadIntentFactory {
            override fun createIntent(withNotificationId: Int): Intent {
                return downloadsIntentProvider.createIntent(withNotificationId)
            }

            override fun getPlaybackDownloadItemIntent(
                downloadMetadata: DownloadItem.DownloadMetadata?,
                withNotificationId: Int,
            ): Intent {
                // With null metadata, nodeId falls back to an empty string and the other ids,
                // endpoint and duration become null. providerSeriesId is set only for
                // SeriesMetadata, and the origin is always Downloads.
                val deeplink = runBlocking {
                    buildDeeplinkUseCase.execute(
                        params = DeeplinkNodeUriUseCase.Params(
                            providerVariantId = downloadMetadata?.providerVariantId,
                            providerSeriesId = (downloadMetadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.providerSeriesId,
                            nodeId = downloadMetadata?.nodeId ?: "",
                            endpoint = downloadMetadata?.endpoint,
                            origin = DeeplinkOrigin.Downloads,
                            durationInSeconds = downloadMetadata?.duration?.toSeconds()?.toDouble(),
                            sectionId = DeeplinkSectionType.None,
                        )
                    )
                }

                return Intent(Intent.ACTION_VIEW).apply {
                    putExtra("notificationId", withNotificationId)
                    data = deeplink
                }
            }

        }
        return factory
    }
}
