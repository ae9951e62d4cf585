/*
 * Turns tile impressions into batched ImpressionItem events and hands each batch to every
 * registered ImpressionBatchSender. A pending impression is first mapped to an
 * ImpressionSubmission by the mapper whose key class fits its runtime class. Tracked submissions
 * wait until a visibility callback reaches the configured threshold twice, once before and once
 * after a hold delay. Accepted submissions go into a bounded channel that a coroutine, started at
 * construction on the injected scope, drains. That coroutine builds events, groups them with
 * chunked by the configured count and send interval, and forwards each group. The impressions flag
 * is read on each entry call, while the impression config is read once and then reused.
 */
package com.dortano.analytics.bramevan

import app.features.FeatureFlag2
import app.features.FeatureFlags
import configs.Configs
import com.dortano.analytics.api.LocationAnalyticsSource
import com.dortano.analytics.api.formatImageTypes
import com.dortano.analytics.api.sanitizeKeyOrOriginal
import com.dortano.analytics.api.spacesToDashes
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.coroutines.chunked
import java.time.Clock
import java.time.Instant
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Log2

/**
 * The mapper map is keyed by the PendingImpression subclass each mapper handles, and every batch
 * goes to every sender in the set.
 */
internal class ImpressionTrackerImpl(
    private val scope: CoroutineScope,
    private val brameVanFrameworks: Set<ImpressionBatchSender>,
    private val impressionTrackerDataProvider: Map<Class<out PendingImpression>, @JvmSuppressWildcards ImpressionSubmissionMapper<*>>,
    private val configs: Configs,
    private val clock: Clock,
    private val analyticsLocationUseCase: LocationAnalyticsSource,
    private val featureFlags: FeatureFlags,
) : ImpressionSubmitter {

    /**
     * With DROP_OLDEST, send never suspends: once 500 submissions are waiting unread, each new one
     * evicts the oldest, so the 501st send discards the first.
     */
    private val submissionChannel = Channel<ImpressionSubmission>(
        capacity = 500,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * The config is fetched on first access and kept, so config changes after that first read are
     * not seen by this instance.
     */
    private val lazyConfig by lazy { configs.get().impressionConfig }

    init {
        // The collector runs for the lifetime of scope, and each finished batch is passed to the
        // senders one after another.
        scope.launch {
            submissionChannel.receiveAsFlow()
                .map { buildEvent(it) }
                .chunked(lazyConfig.numberOfImpressions, lazyConfig.sendInterval.milliseconds)
                .collect { batch ->
                    brameVanFrameworks.forEach { impressionTracker ->
                        impressionTracker.sendImpressions(batch)
                    }
                }
        }
    }

    override suspend fun enqueuePendingImpression(pendingImpression: PendingImpression) {
        // With the flag off, the impression is silently dropped.
        if (!featureFlags.isEnabled(FeatureFlag2.ImpressionsTracking)) return
        // find takes the first entry whose key class equals the runtime class or is a supertype of
        // it, so if several keys match, map iteration order decides. The cast is unchecked and
        // relies on each key being paired with a mapper for that type.
        @Suppress("UNCHECKED_CAST")
        val impressionSubmissionDataProvider = impressionTrackerDataProvider
            .entries.find { (key, value) ->
                key.isAssignableFrom(pendingImpression::class.java)
            }
            ?.value as ImpressionSubmissionMapper<PendingImpression>?
        if (impressionSubmissionDataProvider == null) {
            // With no matching mapper, the impression is logged as a warning and dropped.
            Log2.w("BrameVan") { noProviderMessage(pendingImpression) }
            return
        }

        val impressionSubmission = impressionSubmissionDataProvider
            .createSubmission(pendingImpression)
        // A mapper returning null drops the impression after an error log.
        if (impressionSubmission == null) {
            Log2.e("BrameVan") {
                fetchFailedMessage(impressionSubmissionDataProvider, pendingImpression)
            }
            return
        }
        // This goes straight to the private overload, so there is no visibility wait on this path.
        submitImpression(impressionSubmission)
    }

    /**
     * Suspends until the tile is tracked; the loop has no other exit, so callers stop tracking by
     * cancelling, which ends the pending delay.
     */
    @sn0.e_2
    override suspend fun submitImpression(
        impressionSubmission: ImpressionSubmission,
        impressionVisiblePercentage: () -> Float,
    ) {
        if (!featureFlags.isEnabled(FeatureFlag2.ImpressionsTracking)) return

        try {
            // Debug lines are produced only while ImpressionVisibilityState.visibleFlow holds
            // true.
            if (ImpressionVisibilityState.visibleFlow.value) {
                Log2.d("BrameVan") {
                    startedTrackingMessage(impressionSubmission)
                }
            }
            val durationToKeepThumbnailVisible = lazyConfig.durationToKeepThumbnailVisible
            val minimumVisibilityPercentageForImpression = lazyConfig.minVisiblePercent

            // Poll until the tile stays visible long enough to count as an impression
            var isTracked = false
            // For example, with a threshold of 0.5, a reading of 0.6, a hold, and then 0.3
            // restarts the loop at once without a delay; a later reading of 0.2 waits trackDelay
            // before checking again.
            do {
                if (isVisibleEnough(
                        impressionSubmission = impressionSubmission,
                        impressionVisiblePercentage = impressionVisiblePercentage,
                        minimumVisibilityPercentageForImpression = minimumVisibilityPercentageForImpression,
                        isFinalCheck = false,
                    )
                ) {
                    delay(durationToKeepThumbnailVisible)
                    if (isVisibleEnough(
                            impressionSubmission = impressionSubmission,
                            impressionVisiblePercentage = impressionVisiblePercentage,
                            minimumVisibilityPercentageForImpression = minimumVisibilityPercentageForImpression,
                            isFinalCheck = true,
                        )
                    ) {
                        // isTracked becomes true even when isSubmittable rejects the submission,
                        // so a visible but incomplete submission still ends tracking without being
                        // sent.
                        submitImpression(impressionSubmission)
                        isTracked = true
                    }
                } else {
                    delay(trackDelay)
                }
            } while (!isTracked)

            if (ImpressionVisibilityState.visibleFlow.value) {
                Log2.d("BrameVan") { trackedMessage(impressionSubmission) }
            }
        } finally {
            // finally also runs on cancellation; NonCancellable lets this withContext enter even
            // though the job is already cancelled, so the stop message is still logged.
            if (ImpressionVisibilityState.visibleFlow.value) {
                withContext(NonCancellable) {
                    Log2.d("BrameVan") {
                        stoppedTrackingMessage(impressionSubmission)
                    }
                }
            }
        }
    }

    private fun isVisibleEnough(
        impressionSubmission: ImpressionSubmission,
        impressionVisiblePercentage: () -> Float,
        minimumVisibilityPercentageForImpression: Float,
        isFinalCheck: Boolean,
    ): Boolean {
        // The callback is read once, so the logged value is the same one compared below.
        val visibilityState = impressionVisiblePercentage()
        if (ImpressionVisibilityState.visibleFlow.value) {
            Log2.d("BrameVan") {
                visibilityMessage(
                    impressionSubmission = impressionSubmission,
                    isFinalCheck = isFinalCheck,
                    visibilityState = visibilityState,
                    minimumVisibilityPercentageForImpression = minimumVisibilityPercentageForImpression,
                )
            }
        }
        // A reading exactly equal to the threshold counts as visible enough.
        return visibilityState >= minimumVisibilityPercentageForImpression
    }

    private fun visibilityMessage(
        impressionSubmission: ImpressionSubmission,
        isFinalCheck: Boolean,
        visibilityState: Float,
        minimumVisibilityPercentageForImpression: Float,
    ): String = "${if (isFinalCheck) "Final " else ""}visible ratio check(" +
        "${impressionSubmission.gridRowIndex}x${impressionSubmission.gridColumnIndex})" +
        ": $visibilityState (threshold: $minimumVisibilityPercentageForImpression)"

    /**
     * The flag makes the two cases exclusive. With editorial tiles off, both boundId and unboundId
     * must be non-null and non-empty. With it on, tileType and editorialId must be non-empty,
     * whatever the bound ids hold.
     */
    private fun isSubmittable(impressionSubmission: ImpressionSubmission): Boolean {
        val isEditorialTilesEnabled = featureFlags.isEnabled(FeatureFlag2.BrameVanWithEditorialTiles)
        val isBoundOrUnboundTileSubmission = !isEditorialTilesEnabled &&
            impressionSubmission.boundId.isNotNullOrEmpty() &&
            impressionSubmission.unboundId.isNotNullOrEmpty()

        val isEditorialTileSubmission =
            isEditorialTilesEnabled &&
                impressionSubmission.tileType.isNotEmpty() &&
                impressionSubmission.editorialId.isNotEmpty()

        return isBoundOrUnboundTileSubmission || isEditorialTileSubmission
    }

    private suspend fun submitImpression(impressionSubmission: ImpressionSubmission) {
        if (isSubmittable(impressionSubmission)) {
            submissionChannel.send(impressionSubmission)
        }
    }

    /**
     * The event is built when the collector takes it from the channel, so eventTimestamp and
     * pageName reflect that moment, not when visibility was confirmed. Indices become 1-based: row
     * 0, column 2 gives "1x3", and tileIndex 4 gives "5".
     */
    private fun buildEvent(impressionSubmission: ImpressionSubmission): ImpressionItem =
        ImpressionItem(
            eventTimestamp = Instant.now(clock),
            boundId = impressionSubmission.boundId,
            unboundId = impressionSubmission.unboundId,
            railId = impressionSubmission.railId,
            gridVh = "${impressionSubmission.gridRowIndex + 1}x${impressionSubmission.gridColumnIndex + 1}",
            tilePosition = (impressionSubmission.tileIndex + 1).toString(),
            pageName = analyticsLocationUseCase().pageName.trim().sanitizeKeyOrOriginal()
                .spacesToDashes(),

            // Image reporting impression fields
            tileType = impressionSubmission.tileType,
            editorialId = impressionSubmission.editorialId,
            imageType = if (featureFlags.isEnabled(FeatureFlag2.ImageSelectionReporting)) {
                // imageType is filled only while ImageSelectionReporting is enabled.
                formatImageTypes(
                    typesUsed = impressionSubmission.typesUsed,
                    styleMap = impressionSubmission.styleMap,
                )
            } else {
                null
            },
        )

    /**
     * Log messages show the raw zero-based indices, unlike gridVh in the built event.
     */
    private fun startedTrackingMessage(impressionSubmission: ImpressionSubmission): String = "Started tracking(${impressionSubmission.gridRowIndex}x${impressionSubmission.gridColumnIndex})"

    private fun trackedMessage(impressionSubmission: ImpressionSubmission): String = "Impression tracked(${impressionSubmission.gridRowIndex}x${impressionSubmission.gridColumnIndex})"

    private fun stoppedTrackingMessage(impressionSubmission: ImpressionSubmission): String = "Stopped tracking(${impressionSubmission.gridRowIndex}x${impressionSubmission.gridColumnIndex})"

    private fun noProviderMessage(pendingImpression: PendingImpression): String = "No data provider found for ${pendingImpression::class.java}."

    private fun fetchFailedMessage(
        impressionSubmissionDataProvider: ImpressionSubmissionMapper<PendingImpression>,
        pendingImpression: PendingImpression,
    ): String = "Could not fetch impressionSubmission from ${impressionSubmissionDataProvider::class.java} for tileId = ${pendingImpression.trackingKey}."

    companion object {
        /**
         * This is the pause between checks while the tile is below the visibility threshold.
         */
        private val trackDelay = 1.seconds
    }
}
