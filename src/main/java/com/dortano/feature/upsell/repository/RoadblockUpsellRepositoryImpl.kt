/*
 * Decides at app start whether the free-tier roadblock upsell should show, using either a tiered
 * path behind the FreeTierRoadblockV2 flag or a single-threshold path. Both paths read the app
 * start count and the last-view time from the template store and compare them with remote config.
 * Once a path reaches a decision, it either clears the store's counters because the roadblock
 * shows, or records one more app start. After a roadblock has shown, this instance answers false
 * for the rest of its life through awaitingRoadblock. The tiered path also exposes its latest
 * result as roadblockState.
 */
package com.dortano.feature.upsell.repository

import appconfig.AppConfig.UpsellSettings.UpsellTierLevel
import com.newrelic.agent.android.instrumentation.Instrumented
import app.features.FeatureFlag
import app.features.FeatureFlags
import provider.Provider
import roadblock.RoadblockUpsellTemplateStore
import upsellmodel.FreeTierRoadblockInformation
import java.time.Clock
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlin.math.abs

@Instrumented
internal class RoadblockUpsellRepositoryImpl(
    private val roadblockUpsellTemplateStore: RoadblockUpsellTemplateStore,
    private val configs: Provider,
    private val featureFlags: FeatureFlags,
    private val clock: Clock
) : UpsellRepository {

    /**
     * Null until the flagged path computes a non-null state. It keeps its previous value when a
     * later call yields null or takes the other path.
     */
    override var roadblockState: FreeTierRoadblockInformation? = null
        private set

    /**
     * Cleared only when a roadblock is shown. After that, shouldShowUpsell returns false without
     * reading config or touching the store.
     */
    private var awaitingRoadblock = true

    private fun createTierState(
        daysElapsed: Long,
        roadblockSkipCount: Int,
        roadblockViewCount: Int,
        tierLevels: List<UpsellTierLevel>
    ): FreeTierRoadblockInformation {
        // Picks the first tier in list order whose viewCountThreshold exceeds the view count. With
        // no such tier, both limits fall back to maximum values, so neither condition can
        // practically hold and the template stays empty.
        val activeTier = tierLevels.firstOrNull { roadblockViewCount < it.viewCountThreshold }
        val appStartsLimit = activeTier?.appStartsLimit ?: Int.MAX_VALUE
        val daysLimit = activeTier?.daysLimit ?: Long.MAX_VALUE
        val tierPrefix = activeTier?.label ?: ""
        // Example: a tier labelled T1 with appStartsLimit 5 and daysLimit 7, given daysElapsed 3
        // and skip count 4, shows because 4 >= 5 - 1, and its template is T1AppStarts. When both
        // conditions hold, the Days template wins.
        val shouldShow = daysElapsed >= daysLimit || roadblockSkipCount >= appStartsLimit - 1
        val showRoadblockTemplate = when {
            daysElapsed >= daysLimit -> "${tierPrefix}Days"
            roadblockSkipCount >= appStartsLimit - 1 -> "${tierPrefix}AppStarts"
            else -> ""
        }

        return FreeTierRoadblockInformation(
            shouldShow = shouldShow,
            shouldResetCounts = false,
            showRoadblockTemplate = showRoadblockTemplate,
            commerceTier = activeTier?.label
        )
    }

    private fun resolveTierState(): FreeTierRoadblockInformation? {
        val config = configs.get().upsellSettings
        return computeTierState(config.resetAppStarts, config.resetLastViewAge, config.tierLevels)
    }

    private fun shouldShowRoadblock(): Boolean {
        val config = configs.get().roadblockSettings
        val lastViewInstant = roadblockUpsellTemplateStore.getLastViewInstant()
        val now = Instant.now(clock)
        // between(now, last) is negative for a view in the past, so abs turns it into the number
        // of whole days elapsed.
        val daysSinceLastView = abs(ChronoUnit.DAYS.between(now, lastViewInstant))
        val appStartCount = roadblockUpsellTemplateStore.getAppStartCount()

        // A stored app start count of -1 forces a show regardless of either threshold.
        val shouldShow = appStartCount == -1 ||
            roadblockUpsellTemplateStore.getAppStartCount() >= config.appStartsThreshold ||
            daysSinceLastView >= config.daysThreshold

        // Showing resets all three counters so the thresholds count again from zero. Otherwise
        // this start is added to the count.
        if (shouldShow) {
            roadblockUpsellTemplateStore.clearAppStartCount()
            roadblockUpsellTemplateStore.clearLastViewed()
            roadblockUpsellTemplateStore.clearSkipCount()
            awaitingRoadblock = false
        } else {
            roadblockUpsellTemplateStore.recordAppStart()
        }
        return shouldShow
    }

    private fun computeTierState(
        resetAppStarts: Int,
        resetLastViewAge: Int,
        tierLevels: List<UpsellTierLevel>
    ): FreeTierRoadblockInformation? {
        if (tierLevels.isEmpty()) return null

        val appStartCount = roadblockUpsellTemplateStore.getAppStartCount()
        val lastViewInstant = roadblockUpsellTemplateStore.getLastViewInstant()
        val roadblockViewCount = roadblockUpsellTemplateStore.getViewCount()
        // An epoch-zero last view marks a user who has never seen the roadblock. Such a user can
        // only trigger through app starts, never through elapsed days.
        val isFirstTimeUser = lastViewInstant.toEpochMilli() == 0L

        // Check if a new block needs to be triggered.
        val now = Instant.now(clock)
        val daysSinceLastView = abs(ChronoUnit.DAYS.between(now, lastViewInstant))

        // Example: with resetAppStarts 3, an app start count of 2 already triggers, since 2 >= 3 -
        // 1.
        val shouldTriggerNewBlock = appStartCount >= resetAppStarts - 1 ||
            (!isFirstTimeUser && daysSinceLastView >= resetLastViewAge)

        if (shouldTriggerNewBlock) {
            // Find the highest tier the user has been on.
            val activeTier = tierLevels.firstOrNull { roadblockViewCount < it.viewCountThreshold }

            val tierPrefix = activeTier?.label ?: ""

            val showRoadblockTemplate = when {
                // The app-starts condition yields the AppStarts template and the days condition
                // yields Days; order decides which wins when both hold.
                appStartCount >= resetAppStarts - 1 -> "${tierPrefix}AppStarts"
                isFirstTimeUser -> ""
                daysSinceLastView >= resetLastViewAge -> "${tierPrefix}Days"
                else -> ""
            }

            // Sets both flags, so shouldShowUpsell first clears the skip and view counts and marks
            // the roadblock seen. It then also clears the app start, last-view and skip counters.
            return FreeTierRoadblockInformation(
                shouldShow = true,
                shouldResetCounts = true,
                showRoadblockTemplate = showRoadblockTemplate,
                commerceTier = activeTier?.label
            )
        } else {
            // The day count (zero for a first-time user) and the app start count are passed as
            // daysElapsed and roadblockSkipCount.
            val daysElapsed = if (isFirstTimeUser) 0L else daysSinceLastView
            // This result never asks for a reset, so its shouldShow alone decides between clearing
            // counters and recording an app start.
            return createTierState(daysElapsed, appStartCount, roadblockViewCount, tierLevels)
        }
    }

    override suspend fun shouldShowUpsell(): Boolean {
        if (!awaitingRoadblock) return false

        val isRoadblockFeatureEnabled = featureFlags.isEnabled(FeatureFlag.FreeTierRoadblockV2)
        if (isRoadblockFeatureEnabled) {
            val state = resolveTierState()
            if (state != null) {
                roadblockState = state
                if (state.shouldResetCounts) {
                    roadblockUpsellTemplateStore.clearSkipCount()
                    roadblockUpsellTemplateStore.clearViewCount()
                    roadblockUpsellTemplateStore.markRoadblockSeen()
                }
                if (state.shouldShow) {
                    roadblockUpsellTemplateStore.clearAppStartCount()
                    roadblockUpsellTemplateStore.clearLastViewed()
                    roadblockUpsellTemplateStore.clearSkipCount()
                    awaitingRoadblock = false
                } else {
                    roadblockUpsellTemplateStore.recordAppStart()
                }
            }
            // A null state comes from an empty tier list. In that case the method reports false
            // and leaves every counter untouched.
            return state?.shouldShow == true
        } else {
            return shouldShowRoadblock()
        }
    }
}
