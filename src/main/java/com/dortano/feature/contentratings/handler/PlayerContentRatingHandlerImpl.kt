/*
 * Turns the player's HUD metadata into content-rating display props, showing advisories one page
 * at a time and hiding them when a countdown runs out. A new asset ID resets the page to zero and
 * reloads the counter from config. A caller then calls startCountDown, which lowers the counter by
 * 1000 every second. The init observer reacts when the counter reaches zero: it moves to the next
 * page and restarts the countdown, or hides the ratings on the last page. The metadata flow
 * combines visibility, the page and the HUD metadata, and it records how many pages there are in
 * groupCount for that observer to read.
 */
package com.dortano.feature.contentratings.handler

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.TargetAudience
import com.dortano.feature.contentratings.model.Terms
import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.repository.HudMetadataRepository
import com.dortano.player.usecase.GetPlayerIdUseCase
import config.AppConfig.RatingDisplayType
import configs.ConfigsProvider
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import ratings.ContentRatingItem
import ratings.ContentRatings

@OptIn(ExperimentalCoroutinesApi::class)
internal class PlayerContentRatingHandlerImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val configs: ConfigsProvider,
    private val hudMetadataRepository: HudMetadataRepository,
    private val observeCurrentSessionItemAssetIdUseCase: GetPlayerIdUseCase,
    private val featureFlags: FeatureFlags,
) : PlayerContentRatingHandler {

    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.default())
    private var countDownJob: Job? = null
    /**
     * Written by the metadata flow and read by the countdown observer. Until metadata has been
     * collected it stays 0, so a finished countdown on page 0 hides the ratings at once.
     */
    private var groupCount = 0

    /**
     * Holds -1 until a reset loads the configured value. The ticking loop runs only while the
     * value is positive, and only the value 0 moves to the next page.
     */
    private val countDownMillis = MutableStateFlow(-1L)
    private val pageIndex = MutableStateFlow(0)
    private val ratingsVisible = MutableStateFlow(true)
    private val metadataFlow = observeMetadata()

    override fun getMetadata(): Flow<ContentRatings> = metadataFlow

    init {
        observeAssetChanges()
        // mapLatest acts only on 0. For example, with groupCount 3, a zero on page 0 moves to page
        // 1 and restarts the countdown, while a zero on page 2 hides the ratings.
        countDownMillis
            .mapLatest { counter ->
                if (counter == 0L) {
                    if (pageIndex.value < groupCount - 1) {
                        pageIndex.value++
                        restartCountDown()
                    } else {
                        ratingsVisible.value = false // At the final page, hide content ratings
                    }
                }
            }.launchIn(scope)
    }

    private fun hasRatingContent(sessionItem: HudMetadata) =
        sessionItem.ratingSystemName.isNotNullOrEmpty() ||
            sessionItem.targetAudience?.id.isNotNullOrEmpty() ||
            sessionItem.targetAudience?.pictogram.isNotNullOrEmpty()

    /**
     * Runs once for each distinct non-null asset ID. It resets the page and counter but does not
     * start the countdown.
     */
    private fun observeAssetChanges() {
        observeCurrentSessionItemAssetIdUseCase()
            .filterNotNull()
            .distinctUntilChanged() // Only emit changes if the asset ID has changed
            .mapLatest { resetCountDown() }
            .flowOn(dispatcherProvider.default())
            .launchIn(scope)
    }

    /**
     * Rebuilt whenever visibility, the page or the metadata emits. distinctUntilChanged drops
     * results that are equal to the previous one.
     */
    private fun observeMetadata(): Flow<ContentRatings> {
        return combine(
            ratingsVisible,
            pageIndex,
            hudMetadataRepository.observeHudMetadata().filterNotNull()
        ) { ratingsVisible, pageIndex, metadata ->
            val groups: List<List<Advisory>> =
                if (featureFlags.isEnabled(FeatureFlag.PhotosensitivityDisclaimer)) {
                    // Sorting before groupBy orders the pages by group key. For example,
                    // advisories in groups 2, 1, 2 become the pages [1] and [2, 2].
                    metadata.advisories?.sortedBy { it.group }
                        ?.groupBy { it.group }
                        ?.values?.toList()
                        ?: emptyList()
                } else {
                    // With the flag off, every advisory shares a single page.
                    listOf(metadata.advisories ?: emptyList())
                }

            // A page index past the last group gives null, so that page shows no advisory items or
            // descriptions.
            val advisories = if (pageIndex < groups.size) groups[pageIndex] else null

            val contentRatingItems = mutableListOf<ContentRatingItem>()
            val ratingDescriptions = mutableListOf<String>()

            // The pictogram-only style counts as content only when items are built. The text style
            // also counts a rating system name alone as content.
            val hasContent = if (configs.get().getRatingDisplayType().style ==
                RatingDisplayType.RatingDisplayStyle.DisplayPictogramOnly
            ) {
                contentRatingItems.addAll(buildAudienceItems(advisories, metadata.targetAudience))
                contentRatingItems.isNotEmpty()
            } else {
                ratingDescriptions.addAll(buildTermDescriptions(advisories).orEmpty())
                ratingDescriptions.isNotEmpty() || metadata.ratingSystemName.isNotNullOrEmpty()
            }

            // An empty advisory list still counts as one page, so the countdown then hides the
            // ratings after one run.
            groupCount = groups.size.coerceAtLeast(1)

            val result = ContentRatings(
                visible = ratingsVisible && hasRatingContent(metadata) && hasContent,
                ratingTitle = metadata.ratingSystemName,
                ratingLogo = getRatingSystemLogo(metadata),
                ratingDescription = metadata.targetAudience?.ratingSystemDescription,
                advisories = contentRatingItems,
                descriptions = ratingDescriptions,
            )
            result
        }
            .distinctUntilChanged()
            .flowOn(dispatcherProvider.default())
    }

    private fun buildAudienceItems(
        advisories: List<Advisory>?,
        targetAudience: TargetAudience?,
    ): List<ContentRatingItem> {
        // A pictogram made only of whitespace passes this check but adds no audience item at 235,
        // while the advisories are still added.
        if (targetAudience?.pictogram.isNotNullOrEmpty()) {
            val audienceItems: MutableList<ContentRatingItem> = mutableListOf()

            if (targetAudience != null && targetAudience.pictogram.isNotNullOrBlank()) {
                audienceItems.add(
                    ContentRatingItem(
                        targetAudience.pictogram,
                        description = targetAudience.id
                    )
                )
            }

            advisories?.filter { it.pictogram.isNotNullOrBlank() }
                ?.forEach { advisory ->
                    val description =
                        if (advisory.terms.isEmpty()) "" else advisory.terms.first().description
                    audienceItems.add(
                        ContentRatingItem(
                            advisory.pictogram,
                            description
                        )
                    )
                }

            return audienceItems.toList()
        }

        return emptyList()
    }

    private fun getRatingSystemLogo(metadata: HudMetadata) =
        if (featureFlags.isEnabled(FeatureFlag.RatingSystemLogo) &&
            metadata.targetAudience?.ratingSystemLogo.isNotNullOrEmpty() &&
            metadata.targetAudience?.id.isNotNullOrEmpty()
        ) {
            metadata.targetAudience?.ratingSystemLogo
        } else {
            null
        }

    /**
     * Returns at most 9 descriptions, in advisory order and then term order across the page. It
     * returns null when advisories is null.
     */
    private fun buildTermDescriptions(advisories: List<Advisory>?): List<String>? =
        advisories?.flatMap { it.terms }?.map(Terms::description)?.take(9)

    private fun restartCountDown() {
        // Cancelling first clears countDownJob, so the null-job guard in startCountDown lets a new
        // countdown begin.
        cancelCountDown()
        countDownMillis.value = configs.get().getRatingDisplayType().getCountDownMillis().toLong()
        startCountDown()
    }

    override fun cancelCountDown() {
        countDownJob?.cancel()
        countDownJob = null
    }

    override fun startCountDown() {
        // Does nothing while a job is held or the counter is 0. Otherwise it makes the ratings
        // visible again before it starts ticking.
        if (countDownJob == null && countDownMillis.value != 0L) {
            ratingsVisible.value = true
            countDownJob = scope.launch {
                // For example, 5000 ms gives five one-second ticks that end at 0, and reaching 0
                // triggers the observer in init.
                while (countDownMillis.value > 0) {
                    delay(1000L)
                    countDownMillis.value -= 1000L
                }
            }
        }
    }

    override fun resetCountDown() {
        // Leaves visibility unchanged and starts nothing. The caller must call startCountDown
        // afterwards.
        pageIndex.value = 0
        cancelCountDown()
        countDownMillis.value = configs.get().getRatingDisplayType().getCountDownMillis().toLong()
    }

    companion object
}
