/*
 * Drives the comScore streaming SDK for an addon. startSession adds the publisher's persistent
 * labels or, if the publisher is not yet registered, sets up and starts the global Analytics
 * singleton, then opens a new StreamingAnalytics playback session. Playback notifications go to
 * that session and do nothing until startSession has run. Content metadata is cached so later ad
 * metadata can point at it. notifyEnd clears the publisher's persistent labels, so the next
 * session starts with only its own labels.
 */
@file:OptIn(com.sky.core.player.addon.common.PrivateAddonManagerApi::class)

package app.comscore

import analytics.comscore.ComScoreEvent
import analytics.comscore.DefaultComScoreProperties
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.sdk.addon.comScore.ComScoreConfiguration

@Suppress("TooManyFunctions")
internal class ComScoreTracker(
    private val configuration: ComScoreConfiguration,
    private val deviceContext: DeviceContext
) : StreamingTracker {
    /**
     * Stays null until startSession runs; each later call replaces it with a new session object.
     */
    private var analytics: StreamingAnalytics? = null

    /**
     * Marked volatile so that, if setAdMetadata runs on another thread, it sees the value last
     * written by either content metadata method.
     */
    @Volatile
    private var contentMetadata: ContentMetadata? = null

    private fun findPublisherConfiguration(): PublisherConfiguration? {
        return Analytics.getConfiguration()?.getPublisherConfiguration(configuration.publisherId)
    }

    private fun clearPersistentLabels() =
        findPublisherConfiguration()?.removeAllPersistentLabels()

    /**
     * Registers a publisher configuration with secure transmission and the given labels, sets the
     * app name and version, then starts Analytics. The cast means any DeviceContext that is not a
     * DeviceContextImpl throws ClassCastException here.
     */
    private fun startAnalytics(persistentMetadata: DefaultComScoreProperties) {
        PublisherConfiguration.Builder()
            .publisherId(configuration.publisherId)
            .persistentLabels(persistentMetadata.toStringMap())
            .secureTransmission(true)
            .build()
            .also {
                Analytics.getConfiguration().apply {
                    addClient(it)
                    setApplicationName(deviceContext.applicationName)
                    setApplicationVersion(configuration.appVersion)
                    // comScore usage-properties auto-update mode
                    setUsagePropertiesAutoUpdateMode(20500)
                }
            }
        Analytics.start((deviceContext as DeviceContextImpl).context)
    }

    override fun notifyBufferStart() {
        analytics?.notifyBufferStart()
    }

    override fun notifyPlay() {
        analytics?.notifyPlay()
    }

    override fun startFromPosition(position: Long) {
        analytics?.startFromPosition(position)
    }

    override fun notifySeekStart() {
        analytics?.notifySeekStart()
    }

    override fun setAdMetadata(streamingMetadata: ComScoreEvent, adType: AdBreakType) {
        analytics?.setMetadata(
            streamingMetadata.toAdvertisementMetadata(
                adType,
                contentMetadata
            )
        )
    }

    override fun setDvrWindowLength(dvrWindowLength: Long) {
        analytics?.setDvrWindowLength(dvrWindowLength)
    }

    override fun startSession(persistentMetadata: DefaultComScoreProperties) {
        // The elvis branch runs only when no configuration exists for this publisher id, so
        // Analytics is started once and later sessions just add labels.
        findPublisherConfiguration()?.addPersistentLabels(persistentMetadata.toStringMap())
            ?: startAnalytics(persistentMetadata)

        // Any earlier session object is simply replaced, so the old session gets no further
        // notifications.
        analytics = StreamingAnalytics().apply {
            createPlaybackSession()
        }
    }

    override fun startFromDvrWindowOffset(dvrWindowOffset: Long) {
        analytics?.startFromDvrWindowOffset(dvrWindowOffset)
    }

    /**
     * Caches the metadata for later ads and also sends it to the current session.
     */
    override fun setContentMetadata(streamingMetadata: ComScoreEvent, contentType: ContentType) {
        streamingMetadata.toContentMetadata(contentType).also {
            contentMetadata = it
            analytics?.setMetadata(it)
        }
    }

    override fun notifyBufferStop() {
        analytics?.notifyBufferStop()
    }

    override fun notifyEnd() {
        analytics?.notifyEnd()
        // Labels are cleared after the end notification so that the next startSession adds its
        // labels to an empty set instead of on top of these.
        clearPersistentLabels()
    }

    /**
     * Unlike setContentMetadata, this only updates the cache: the SDK sees the new metadata only
     * as related content on the next setAdMetadata.
     */
    override fun updateContentMetadata(streamingMetadata: ComScoreEvent, contentType: ContentType) {
        streamingMetadata.toContentMetadata(contentType).also {
            contentMetadata = it
        }
    }

    override fun trackPause() {
        analytics?.notifyPause()
    }

    override fun trackPlay() {
        analytics?.notifyPlay()
    }
}
