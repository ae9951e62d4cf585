/*
 * Emits copies of a group whose collection rails carry a freshly computed animation flag. `enrich`
 * pairs the fixed rail list with the repository's timestamp flow, so one group is emitted per
 * timestamp emission. `withAnimation` passes other rail kinds through, and `shouldAnimate` checks
 * each rail against the current clock.
 */
package com.dortano.feature.browse.brandlogo

import app.catalog.model.CollectionRail
import app.catalog.model.Group
import app.catalog.model.RailDefinition
import app.catalog.model.RenderHint
import com.dortano.feature.browse.repository.BrandLogoTimestampRepository
import app.features.FeatureFlag
import app.features.FeatureFlags
import java.time.Clock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import provider.Provider

/**
 * Combines the group's rails with the stored brand animation timestamp, and marks a
 * [CollectionRail] as animating when it is a highlight rail, the configured animation
 * interval has passed since the timestamp and the feature flag is enabled.
 */
public class BrandLogoEnricherImpl(
    private val timestampRepository: BrandLogoTimestampRepository,
    private val configs: Provider,
    private val clock: Clock,
    private val feature: FeatureFlags,
) : BrandLogoEnricher {

    private fun shouldAnimate(
        rail: CollectionRail,
        brandAnimationTimestamp: Long,
        configAnimationInterval: Long,
    ): Boolean {
        // The checks short-circuit in order, so the feature flag is consulted only for highlight
        // rails whose interval has passed. The comparison is strict: with timestamp 1000 and
        // interval 500, the rail animates only once the clock passes 1500 ms.
        return rail.metadata.renderHint?.template == RenderHint.Template.Highlight
                && brandAnimationTimestamp + configAnimationInterval < clock.instant().toEpochMilli()
                && feature.isEnabled(FeatureFlag.GroupLandingAnimation)
    }

    private fun withAnimation(
        rail: RailDefinition,
        brandAnimationTimestamp: Long,
    ): RailDefinition {
        // Rails that are not collection rails come back as the same instance.
        if (rail !is CollectionRail) return rail
        // The interval is read from config for every rail on every emission, so a config change
        // applies from the next emission.
        val configAnimationInterval = configs.get().browse.brandAnimation.interval.toMillis()
        return rail.copy(
            shouldAnimateLoadingEcho = shouldAnimate(
                rail = rail,
                brandAnimationTimestamp = brandAnimationTimestamp,
                configAnimationInterval = configAnimationInterval,
            ),
        )
    }

    /**
     * Nothing is emitted until the repository flow emits at least once.
     */
    override fun enrich(group: Group): Flow<Group> =
        combine(
            flowOf(group.rails),
            timestampRepository.getBrandAnimationTimestamp(group.atomId),
        ) { rails, timestamp ->
            // A missing timestamp counts as never animated.
            val brandAnimationTimestamp = timestamp ?: 0L
            val updatedRails = rails.map {
                withAnimation(
                    rail = it,
                    brandAnimationTimestamp = brandAnimationTimestamp,
                )
            }
            // Only the rails are replaced, and every other field of the group is kept.
            group.copy(rails = updatedRails)
        }
}
