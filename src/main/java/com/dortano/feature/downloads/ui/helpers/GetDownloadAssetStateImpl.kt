/*
 * Works out a download's UI state and adds the remaining lifetime and a content-segment
 * entitlement gate only for completed downloads. Other states go straight through mapState.
 * Completed ones get their expiry measured against the injected clock. They are then checked
 * against two feature flags and finally against the user's segments, giving NoEntitlement when the
 * asset and user share no segment.
 */
package com.dortano.feature.downloads.ui.helpers

import com.dortano.core.common.extensions.between
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.downloads.model.DownloadItem
import app.download.DownloadState
import app.features.FeatureFlag
import app.features.FeatureFlags
import java.time.Clock
import java.time.Instant
import kotlin.time.Duration

internal class GetDownloadAssetStateImpl(
    private val clock: Clock,
    private val featureFlags: FeatureFlags,
    private val getContentSegmentsUseCase: GetContentSegmentsUseCase
) : DownloadAssetStateGetter {

    /**
     * Flags are read on first use and cached for this instance's lifetime, so later flag changes
     * are not seen.
     */
    private val isEntitlementCheckEnabled by lazy {
        featureFlags.isEnabled(FeatureFlag.DownloadPlaybackEntitlementCheck)
    }

    private val isContentSegmentCheckEnabled by lazy {
        featureFlags.isEnabled(FeatureFlag.DownloadPlaybackContentSegmentCheck)
    }

    override suspend fun getAssetState(downloadItem: DownloadItem): DownloadState {
        if (downloadItem.state != DownloadItem.DownloadState.Downloaded) {
            return mapState(item = downloadItem)
        }

        // An absent expiry yields zero; otherwise the duration runs from the clock's current
        // instant to expiresOn.
        val expiresIn = downloadItem.expiresOn
            ?.let { Duration.between(Instant.now(clock), it) }
            ?: Duration.ZERO
        val contentSegments: List<String> = downloadItem.metadata?.contentSegments ?: emptyList()
        val result: DownloadState = when {
            !isEntitlementCheckEnabled -> {
                toAssetState(downloadItem, expiresIn)
            }

            (!isContentSegmentCheckEnabled || contentSegments.isEmpty()) -> {
                toAssetState(downloadItem, expiresIn)
            }

            // The user's segments are fetched only when both flags are on and the asset has
            // segments.
            getContentSegmentsUseCase.invoke().containsSegment(contentSegments) -> {
                toAssetState(downloadItem, expiresIn)
            }

            else -> DownloadState.NoEntitlement
        }

        return result
    }
}

/**
 * True when any of the asset's segments appears in the receiver list.
 */
private fun List<String>.containsSegment(otherContentSegments: List<String>): Boolean {
    return otherContentSegments.any { contains(it) }
}
