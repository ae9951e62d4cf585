/*
 * Chooses the text for the watch-now button. It returns resolved label strings for most cases and
 * raw upsell localisation keys for upsell cases. The main method first works out which of the
 * content's segments the user is missing. It then dispatches on content type to a helper for that
 * type. Each helper tests its flags in a fixed priority order, and the first match wins. Upsell
 * branches share getUpsellLabelKey. A null or unhandled type falls back to the upcoming or
 * watch-now label.
 */
package com.dortano.feature.pdp.provider

import app.catalog2.ContentType2
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.GetUpsellMissingContentSegmentsUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import kotlin.text.f0
import app.prefetch.model.SeriesBundle

@Instrumented
class WatchNowCtaLabelsProviderImpl(
    getMissingContentSegmentsWithUpsellCheckUseCase: GetUpsellMissingContentSegmentsUseCase,
    private val labels: Labels,
) : WatchNowCtaLabelsProvider {

    private val getMissingContentSegmentsWithUpsellCheckUseCase: GetUpsellMissingContentSegmentsUseCase =
        getMissingContentSegmentsWithUpsellCheckUseCase

    override suspend fun getWatchNowCtaLabelKey(
        type: ContentType2?,
        shouldShowUpsellLabel: Boolean,
        isUpcoming: Boolean,
        isReplay: Boolean,
        isLive: Boolean,
        isContinueWatching: Boolean,
        seriesBundle: SeriesBundle?,
        contentSegments: List<String>?,
    ): String {
        // This runs on every call, even for types whose helpers ignore the result. A null
        // contentSegments is sent as an empty list.
        val missingUserContentSegments =
            getMissingContentSegmentsWithUpsellCheckUseCase.execute(
                GetUpsellMissingContentSegmentsUseCase.GetUpsellMissingContentSegmentsParams(contentSegments.orEmpty()),
            )

        return when (type) {
            ContentType2.Programme -> getProgrammeLabelKey(
                shouldShowUpsellLabel = shouldShowUpsellLabel,
                isUpcoming = isUpcoming,
                isContinueWatching = isContinueWatching,
                missingContentSegments = missingUserContentSegments,
            )
            ContentType2.Series -> getSeriesLabelKey(
                shouldShowUpsellLabel = shouldShowUpsellLabel,
                isContinueWatching = isContinueWatching,
                seriesBundle = seriesBundle,
                isUpcoming = isUpcoming,
                missingContentSegments = missingUserContentSegments,
            )
            ContentType2.SingleLiveEvent -> getSingleLiveEventLabelKey(
                shouldShowUpsellLabel = shouldShowUpsellLabel,
                isReplay = isReplay,
                isUpcoming = isUpcoming,
                isContinueWatching = isContinueWatching,
                missingContentSegments = missingUserContentSegments,
            )
            // Linear takes neither missing segments nor the upcoming flag, so its upsell text is a
            // single fixed label.
            ContentType2.Linear -> getLinearLabelKey(
                shouldShowUpsellLabel = shouldShowUpsellLabel,
                isLive = isLive,
            )

            else -> getDefaultLabelKey(isUpcoming)
        }
    }

    private fun getDefaultLabelKey(isUpcoming: Boolean): String =
        if (isUpcoming) {
            labels.resIdToString(LabelStringIds.upcomingCta)
        } else {
            labels.resIdToString(LabelStringIds.watchNowCta)
        }

    /**
     * Returns a localisation key rather than resolved text, except in the upcoming case. Example:
     * missing segments ["Sports"] give "upsell.cta.label.sports". Zero segments, or two or more,
     * give the generic key.
     */
    private fun getUpsellLabelKey(
        isUpcoming: Boolean,
        missingContentSegments: List<String>,
    ): String =
        if (isUpcoming) {
            // An upcoming item shows the upcoming label even when upsell was requested.
            labels.resIdToString(LabelStringIds.upcomingCta)
        } else {
            // The missing segment should be single
            if (missingContentSegments.size == 1) {
                // Lowercasing makes the key the same whatever case the segment name uses.
                val missingSegment = missingContentSegments[0].lowercase()

                val upsellLabelKey = "upsell.cta.label.$missingSegment"

                // A label that still matches its key is not translated, so the generic key is used
                if (labels.getLabelByKey(
                        labelKey = upsellLabelKey,
                    ).f0(upsellLabelKey)
                ) {
                    "upsell.cta.label.generic"
                } else {
                    upsellLabelKey
                }
            } else {
                "upsell.cta.label.generic"
            }
        }

    /**
     * Priority is upsell, then live, then the plain linear label, so isLive has no effect while
     * upsell applies.
     */
    fun getLinearLabelKey(
        shouldShowUpsellLabel: Boolean,
        isLive: Boolean,
    ): String = when {
        shouldShowUpsellLabel -> labels.resIdToString(LabelStringIds.linearUpsellCta)
        isLive -> {
            labels.resIdToString(LabelStringIds.linearLiveCta)
        }
        else -> labels.resIdToString(LabelStringIds.linearCta)
    }

    /**
     * Priority is upsell, then continue watching, then default. For example, when upsell and
     * continue watching are both true, the upsell key wins.
     */
    fun getProgrammeLabelKey(
        shouldShowUpsellLabel: Boolean,
        isUpcoming: Boolean,
        isContinueWatching: Boolean,
        missingContentSegments: List<String>,
    ): String = when {
        shouldShowUpsellLabel -> getUpsellLabelKey(isUpcoming = isUpcoming, missingContentSegments)
        isContinueWatching -> labels.resIdToString(LabelStringIds.continueWatchingCta)
        else -> getDefaultLabelKey(isUpcoming)
    }

    /**
     * A sample series wins over every other case, upsell included.
     */
    fun getSeriesLabelKey(
        shouldShowUpsellLabel: Boolean,
        isContinueWatching: Boolean,
        seriesBundle: SeriesBundle?,
        isUpcoming: Boolean,
        missingContentSegments: List<String>,
    ): String = when {
        (seriesBundle?.isSampleSeries) == true -> labels.resIdToString(LabelStringIds.sampleSeriesCta)
        shouldShowUpsellLabel -> getUpsellLabelKey(isUpcoming, missingContentSegments)
        // The continue-watching series label needs both the episode and season numbers. Without
        // them, the later branches decide.
        isContinueWatching &&
            seriesBundle?.episodeNumber != null &&
            seriesBundle.seasonNumber != null -> {
            labels.resIdToString(LabelStringIds.seriesContinueWatchingCta)
        }

        // Exact string match on watchAction, so any other value, or a null bundle, moves on to the
        // next branch.
        seriesBundle?.watchAction == "WATCH_LATEST_EPISODE" -> labels.resIdToString(LabelStringIds.watchLatestEpisodeCta)
        // Both numbers present without continue watching gives the episode label.
        seriesBundle?.episodeNumber != null &&
            seriesBundle.seasonNumber != null -> {
            labels.resIdToString(LabelStringIds.seriesEpisodeCta)
        }

        else -> getDefaultLabelKey(
            isUpcoming = isUpcoming,
        )
    }

    fun getSingleLiveEventLabelKey(
        shouldShowUpsellLabel: Boolean,
        isReplay: Boolean,
        isUpcoming: Boolean,
        isContinueWatching: Boolean,
        missingContentSegments: List<String>,
    ): String = when {
        // isUpcoming is passed as false here, so an upcoming event still gets a segment upsell key
        // rather than the upcoming label.
        shouldShowUpsellLabel -> getUpsellLabelKey(isUpcoming = false, missingContentSegments)
        isContinueWatching -> labels.resIdToString(LabelStringIds.continueWatchingCta)
        // Replay is only reached when neither upsell nor continue watching applies.
        isReplay -> labels.resIdToString(LabelStringIds.replayCta)
        else -> getDefaultLabelKey(isUpcoming)
    }

    companion object
}
