/*
 * Picks the localisation keys for the label and accessibility text of a watch-next call-to-action
 * button, based on the asset's access right, its bookmark position, a sample-content flag and the
 * requested playback action. The label is chosen in `invoke` from fixed rules checked in order.
 * Only the no-access case calls out to other use cases: it fetches the missing content segments
 * and asks for a premium label. The other outcomes return one of four fixed labels, which are
 * built once and shared.
 */
package com.dortano.legacy.collectionadapter.usecase

import app.collection.model.SmartCtaLabels
import app.watchnext.PlaybackAction
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.account.usecase.GetUpsellMissingContentSegmentsUseCase
import com.dortano.feature.bookmarks.usecase.BookmarkEligibilityUseCase
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import pdp.series.Episode

@Instrumented
internal class BuildWatchNextSmartCtaLabelsUseCaseImpl(
    private val getWatchNowPremiumLabelUseCase: GetWatchNowPremiumLabelUseCase,
    private val getMissingContentSegmentsWithUpsellCheckUseCase: GetUpsellMissingContentSegmentsUseCase,
    private val hasValidBookmarkUseCase: BookmarkEligibilityUseCase,
) : SmartCtaUseCase {

    override suspend operator fun invoke(params: SmartCtaUseCase.Params): SmartCtaLabels {
        val itemBasicDetails = params.asset

        // The first matching branch wins, so order decides priority. For example, an asset with no
        // access right and a resumable bookmark gets the premium label, not the resume label.
        return when {
            itemBasicDetails.hasNoAccessRight() -> {
                // This is the only branch that suspends, because it awaits the segment lookup
                // before building the label.
                val missingContentSegments = fetchMissingContentSegments(itemBasicDetails)
                getWatchNowPremiumLabelUseCase(GetWatchNowPremiumLabelUseCase.Params(missingContentSegments))
            }

            itemBasicDetails.isValidBookmark() -> defaultResumeLabel

            // This is checked after the bookmark, so a sample-style series with a valid bookmark
            // still shows resume.
            params.useSampleContentStyle -> sampleSeriesLabel

            params.smartCallToAction.isWatchLatestEpisode() -> latestWatchLabel

            else -> defaultWatchLabel
        }
    }

    private fun Episode.isValidBookmark(): Boolean {
        // The stream position is read as seconds but the duration as milliseconds, so a
        // streamPosition of 90 becomes 1m30s and a durationInMilliseconds of 1500000 becomes 25m.
        val bookmark = streamPosition.toDuration(DurationUnit.SECONDS)
        val assetDuration = durationInMilliseconds.toDuration(DurationUnit.MILLISECONDS)
        // This is null when the asset has no skip-intro markers or no credits marker, and the
        // eligibility check receives it as null.
        val startOfCredits = skipIntroMarkers?.startOfCredits?.toDuration(DurationUnit.MILLISECONDS)

        return hasValidBookmarkUseCase(
            BookmarkEligibilityUseCase.Params(
                bookmark = bookmark,
                assetDuration = assetDuration,
                startOfCredits = startOfCredits,
                validateStart = true,
            ),
        )
    }

    private fun ItemBasicDetails.hasNoAccessRight(): Boolean {
        return this.itemAccessRight == AssetAccessRight.NONE
    }

    private fun PlaybackAction.isWatchLatestEpisode(): Boolean {
        return this == PlaybackAction.WATCH_LATEST_EPISODE
    }

    private suspend fun fetchMissingContentSegments(itemBasicDetails: ItemBasicDetails): List<String> {
        return getMissingContentSegmentsWithUpsellCheckUseCase.execute(
            GetUpsellMissingContentSegmentsUseCase.Params(itemBasicDetails.itemContentSegments.orEmpty()),
        )
    }
    companion object {
        /**
         * Each label is built on first read and then reused by every instance. Kotlin's default
         * `lazy` mode is synchronized, so concurrent first reads build the label only once.
         */
        private val latestWatch: Lazy<SmartCtaLabels> = lazy(::createLatestWatchLabel)
        private val defaultWatch: Lazy<SmartCtaLabels> = lazy(::createDefaultWatchLabel)
        private val defaultResume: Lazy<SmartCtaLabels> = lazy(::createDefaultResumeLabel)
        private val sampleSeries: Lazy<SmartCtaLabels> = lazy(::createSampleSeriesLabel)

        private fun createDefaultResumeLabel(): SmartCtaLabels {
            return SmartCtaLabels(
                ctaLabel = "smartWatch.default.resume",
                ctaAccessibility = "smartWatch.default.resume.accessibility",
            )
        }

        private fun createSampleSeriesLabel(): SmartCtaLabels {
            return SmartCtaLabels(
                ctaLabel = "assetAction.sampleSeries.button",
                ctaAccessibility = "accessibility.assetAction.sampleSeries.button",
            )
        }

        private fun createDefaultWatchLabel(): SmartCtaLabels {
            return SmartCtaLabels(
                ctaLabel = "smartWatch.default.watch",
                ctaAccessibility = "smartWatch.default.watch.accessibility",
            )
        }

        private fun createLatestWatchLabel(): SmartCtaLabels {
            return SmartCtaLabels(
                ctaLabel = "smartWatch.latest.watch",
                ctaAccessibility = "smartWatch.latest.watch",
            )
        }

        val defaultResumeLabel: SmartCtaLabels by defaultResume
        val sampleSeriesLabel: SmartCtaLabels by sampleSeries
        val defaultWatchLabel: SmartCtaLabels by defaultWatch
        val latestWatchLabel: SmartCtaLabels by latestWatch
    }
}
