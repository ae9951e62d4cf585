/*
 * Reports whether a numbered collection's rail sprite loaded or failed, at most once per rail id
 * between resets. Each handler maps the UI id to a domain id and checks it against its own set. It
 * then emits its event or log, records the trailer-enabled status, and only then adds the id.
 * reset() empties both sets, so later outcomes are reported again.
 */
package com.dortano.feature.browse.ui

import app.collections.ui.NumberedCollectionUiModel
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.rail.mapping.toDomainId
import app.report.ErrorReport
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayPreviewsUseCase
import kotlinx.coroutines.runBlocking
import logging.Log
import logging.MarkerFactory

internal class NumberedCollectionTrackerImpl(
    private val userTracking: AnalyticsTracker,
    private val featureFlags: FeatureFlags,
    private val isCurrentPersonaAutoplayPreviews: GetCurrentPersonaAutoplayPreviewsUseCase,
) : NumberedCollectionTracker {

    /**
     * Kept apart from failedRailIds, so one rail can be reported once as loaded and once as
     * failed.
     */
    private val loadedRailIds = mutableSetOf<app.catalog.model.RailDefinition.ContentId>()
    private val failedRailIds = mutableSetOf<app.catalog.model.RailDefinition.ContentId>()

    private fun trackTrailerEnabled() {
        // Reads the persona setting synchronously on the calling thread.
        val isAutoplayPreviewsEnabled = runBlocking { isCurrentPersonaAutoplayPreviews.execute() }
        // True only when both flags are on and the persona allows autoplay previews; any single
        // false gives false.
        val isTrailerEnabled = featureFlags.isEnabled(FeatureFlag2.Top10RailImage) &&
                featureFlags.isEnabled(FeatureFlag2.Top10RailTrailer) &&
                isAutoplayPreviewsEnabled

        userTracking.recordEvent(
            eventType = "MobileTracking",
            eventName = "LoadTop10RailTrailersEnabled",
            attributes = mapOf("status" to isTrailerEnabled),
        )
    }

    override fun onRailSpriteLoaded(numberedCollectionUiModel: NumberedCollectionUiModel) {
        val railId = numberedCollectionUiModel.id.value.toDomainId()
        if (railId in loadedRailIds) return

        userTracking.recordEvent(
            eventType = "MobileTracking",
            eventName = "LoadTop10Rail",
            attributes = mapOf("status" to "spriteLoaded"),
        )

        // The trailer-enabled event also fires on failure, so it is sent once for each newly
        // loaded rail and once for each newly failed rail.
        trackTrailerEnabled()
        // The id is added only after both events are recorded, so if recording throws, the rail
        // stays unmarked and is reported again on the next call.
        loadedRailIds.add(railId)
    }

    override fun onRailSpriteFailed(numberedCollectionUiModel: NumberedCollectionUiModel) {
        val railId = numberedCollectionUiModel.id.value.toDomainId()
        // Failures are deduplicated against their own set, independent of any earlier successful
        // load for the same rail.
        if (railId in failedRailIds) return

        Log.info(ErrorReport().attach(MarkerFactory.create("errorCode" to "Top10RailSpriteError"))) {
            buildSpriteErrorMessage(numberedCollectionUiModel)
        }

        trackTrailerEnabled()

        failedRailIds.add(railId)
    }

    private fun buildSpriteErrorMessage(numberedCollectionUiModel: NumberedCollectionUiModel) =
        "Failed to load numbered rail sprite image. url=${numberedCollectionUiModel.railThemeUrl}, railId=${numberedCollectionUiModel.id.value}"

    override fun reset() {
        failedRailIds.clear()
        loadedRailIds.clear()
    }
}
