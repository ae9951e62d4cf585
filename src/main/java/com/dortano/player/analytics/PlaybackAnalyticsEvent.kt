/*
 * Models player analytics events as a closed set of immutable value types, each implementing
 * AnalyticsEvent. Every subtype carries the same three nullable playback fields from the sealed
 * parent. A consumer can therefore read asset group variables, progress and duration from any
 * event without knowing its subtype, then branch on the subtype for its own extra fields. Because
 * the hierarchy is sealed, a when over PlaybackAnalyticsEvent can be exhaustive, and adding a
 * subtype makes such expressions fail to compile until they handle it.
 */
package com.dortano.player.analytics

import app.analytics3.AnalyticsAssetGroupVariables
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.api.AnalyticsEvent
import com.dortano.analytics.api.ContentRailType
import com.dortano.analytics.api.NextBestActionEventType
import com.dortano.analytics.api.PipEventType
import com.dortano.analytics.api.PlayerAction
import com.dortano.analytics.api.PromptEventType
import com.dortano.analytics.api.SubtitlesGestureState
import com.dortano.analytics.api.SubtitlesStatus

/**
 * Silences the long-parameter-list warning for the constructors below, which take up to eight
 * parameters in CueUp.
 */
@Suppress("LongParameterList")
sealed class PlaybackAnalyticsEvent : AnalyticsEvent {
    /**
     * All three shared fields are nullable, so any subtype can be built when no asset or playback
     * position is known, and readers must handle null for each.
     */
    abstract val assetGroupVariables: AnalyticsAssetGroupVariables?
    abstract val currentProgressInSeconds: Long?
    abstract val assetDurationInSeconds: Long?

    data class PictureInPicture(
        val action: PipEventType,
        override val assetGroupVariables: AnalyticsAssetGroupVariables?,
        override val currentProgressInSeconds: Long?,
        override val assetDurationInSeconds: Long?
    ) : PlaybackAnalyticsEvent()

    /**
     * Only classification is nullable among this event's own fields; both subtitle flags must
     * always be supplied.
     */
    data class PageLoad(
        val classification: String?,
        val subtitleAvailable: Boolean,
        val subtitleEnabled: Boolean,
        override val assetGroupVariables: AnalyticsAssetGroupVariables?,
        override val currentProgressInSeconds: Long?,
        override val assetDurationInSeconds: Long?
    ) : PlaybackAnalyticsEvent()

    /**
     * subtitleStatus is a plain nullable string here, while SubtitleChanged uses the
     * SubtitlesStatus type for its state.
     */
    data class StartPlayback(
        val subtitleStatus: String?,
        val language: String,
        val audioChannelType: String,
        override val assetGroupVariables: AnalyticsAssetGroupVariables?,
        override val currentProgressInSeconds: Long?,
        override val assetDurationInSeconds: Long?
    ) : PlaybackAnalyticsEvent()

    data class Fullscreen(
        override val assetGroupVariables: AnalyticsAssetGroupVariables?,
        override val currentProgressInSeconds: Long?,
        override val assetDurationInSeconds: Long?
    ) : PlaybackAnalyticsEvent()

    data class SubtitleChanged(
        val state: SubtitlesStatus,
        val language: String,
        override val assetGroupVariables: AnalyticsAssetGroupVariables?,
        override val currentProgressInSeconds: Long?,
        override val assetDurationInSeconds: Long?
    ) : PlaybackAnalyticsEvent()

    data class AudioChanged(
        val language: String,
        override val assetGroupVariables: AnalyticsAssetGroupVariables?,
        override val currentProgressInSeconds: Long?,
        override val assetDurationInSeconds: Long?
    ) : PlaybackAnalyticsEvent()

    data class ControlClicked(
        val control: PlayerAction,
        val seriesId: String,
        override val assetGroupVariables: AnalyticsAssetGroupVariables?,
        override val currentProgressInSeconds: Long?,
        override val assetDurationInSeconds: Long?
    ) : PlaybackAnalyticsEvent()

    /**
     * timeToDismissCueUpInSeconds is an Int, while the shared progress and duration fields are
     * Long.
     */
    data class CueUp(
        val state: PromptEventType,
        val timeToDismissCueUpInSeconds: Int,
        val seriesId: String,
        val personaId: String,
        val bingeAssetInfo: BingeAssetInfo,
        override val assetGroupVariables: AnalyticsAssetGroupVariables?,
        override val currentProgressInSeconds: Long?,
        override val assetDurationInSeconds: Long?
    ) : PlaybackAnalyticsEvent() {
        // Every field has a default, so BingeAssetInfo() builds an instance with empty ids and
        // names and no season, episode or program type. showTitle and contentId are nullable yet
        // default to an empty string, so null and empty remain distinct values.
        data class BingeAssetInfo(
            val seriesId: String = "",
            val seriesName: String = "",
            val showTitle: String? = "",
            val season: Int? = null,
            val episode: Int? = null,
            val contentId: String? = "",
            val programType: ContentType? = null
        )
    }

    data class NbaTabClick(
        val linkName: ContentRailType,
        val action: NextBestActionEventType,
        override val assetGroupVariables: AnalyticsAssetGroupVariables?,
        override val currentProgressInSeconds: Long?,
        override val assetDurationInSeconds: Long?
    ) : PlaybackAnalyticsEvent()

    data class AudioChannelSet(
        val audioChannelType: String,
        override val assetGroupVariables: AnalyticsAssetGroupVariables?,
        override val currentProgressInSeconds: Long?,
        override val assetDurationInSeconds: Long?
    ) : PlaybackAnalyticsEvent()

    /**
     * Unlike the other subtypes, this constructor lists duration before progress, so positional
     * arguments in the usual order would swap the two values; named arguments avoid that.
     */
    data class ToggleSubtitlesGesture(
        val state: SubtitlesGestureState,
        override val assetGroupVariables: AnalyticsAssetGroupVariables?,
        override val assetDurationInSeconds: Long?,
        override val currentProgressInSeconds: Long?
    ) : PlaybackAnalyticsEvent()

    /**
     * DraleBex, DraleBexError and DraleBexSuccess carry only the shared fields, so they differ
     * solely by type, and consumers tell them apart with a type check.
     */
    data class DraleBex(
        override val assetGroupVariables: AnalyticsAssetGroupVariables?,
        override val currentProgressInSeconds: Long?,
        override val assetDurationInSeconds: Long?
    ) : PlaybackAnalyticsEvent()

    data class DraleBexError(
        override val assetGroupVariables: AnalyticsAssetGroupVariables?,
        override val currentProgressInSeconds: Long?,
        override val assetDurationInSeconds: Long?
    ) : PlaybackAnalyticsEvent()

    data class DraleBexSuccess(
        override val assetGroupVariables: AnalyticsAssetGroupVariables?,
        override val currentProgressInSeconds: Long?,
        override val assetDurationInSeconds: Long?
    ) : PlaybackAnalyticsEvent()
}
