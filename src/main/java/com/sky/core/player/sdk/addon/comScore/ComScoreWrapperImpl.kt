/*
 * Bridges the player to the comScore SDK. initialise either adds persistent labels to an existing
 * publisher configuration or builds one and starts analytics, then opens a fresh
 * StreamingAnalytics session. Metadata and track calls go to that session and do nothing before
 * initialise has run. trackStop ends the session and clears the persistent labels.
 */
package com.sky.core.player.sdk.addon.comScore

import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.comscore.streaming.StreamingAnalytics
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl

internal class ComScoreWrapperImpl(
    val configuration: ComScoreConfiguration,
    val deviceContext: DeviceContext
) : ComScoreWrapper {

    override fun initialise(persistentMetadata: PersistentMetadata) {
        // If a configuration for this publisher ID already exists, only the labels are added;
        // otherwise analytics is built and started from scratch.
        getPublisherConfiguration()?.apply {
            addPersistentLabels(persistentMetadata.toNative())
        } ?: startComScoreAnalytics(persistentMetadata)

        // Each initialise replaces the previous session, so later metadata and track calls apply
        // to the new one.
        streamingAnalytics = StreamingAnalytics().apply {
            createPlaybackSession()
        }
    }

    override fun setContentMetdata(streamingMetadata: StreamingMetadata, contentType: ContentType) {
        streamingAnalytics?.setMetadata(streamingMetadata.toContentMetadata(contentType))
    }

    override fun setAdMetadata(streamingMetadata: StreamingMetadata, adType: AdType) {
        streamingAnalytics?.setMetadata(streamingMetadata.toAdvertisementMetadata(adType))
    }

    override fun trackPlay() {
        streamingAnalytics?.notifyPlay()
    }

    override fun trackAdvertStart() {
        // Sends the same play notification as trackPlay; the advert context comes only from an
        // earlier setAdMetadata call.
        streamingAnalytics?.notifyPlay()
    }

    override fun trackPause() {
        streamingAnalytics?.notifyPause()
    }

    override fun trackStop() {
        streamingAnalytics?.notifyEnd()
        // Clearing the labels here means the next initialise begins with only its own persistent
        // metadata.
        removeAllPersistentLabels()
    }

    private var streamingAnalytics: StreamingAnalytics? = null

    private fun removeAllPersistentLabels() {
        getPublisherConfiguration()
            ?.removeAllPersistentLabels()
    }

    private fun getPublisherConfiguration(): PublisherConfiguration? {
        return Analytics.getConfiguration()
            ?.getPublisherConfiguration(configuration.publisherId)
    }

    private fun startComScoreAnalytics(persistentMetadata: PersistentMetadata) {
        val publisherConfiguration =
            PublisherConfiguration.Builder()
                .publisherId(configuration.publisherId)
                .persistentLabels(persistentMetadata.toNative())
                .secureTransmission(true)
                .build()

        Analytics.getConfiguration().apply {
            addClient(publisherConfiguration)
            // Both casts throw ClassCastException if deviceContext is any other DeviceContext
            // implementation.
            setApplicationName(
                (deviceContext as DeviceContextImpl).applicationName
            )
            setApplicationVersion(configuration.appVersion)
            setUsagePropertiesAutoUpdateMode(20500)
            // Start runs last, after the client, application name and version are set on the
            // configuration.
            Analytics.start(
                (deviceContext as DeviceContextImpl).context
            )
        }
    }
}
