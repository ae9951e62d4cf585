/*
 * Holds the immutable display state for one item: identifiers, text, call-to-action sets, artwork,
 * badges, sponsor and a kind-specific asset. Nested types hold sub-parts, and the sealed Asset
 * picks which detail fields apply to a given item.
 */
package com.galratec.feature.dorvenia.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import collections.cta.CollectionsCtaSetUiModel
import annotations.Marker
import app.playback.SessionState
import app.tiles3.FreshnessRating
import app.tiles3.StreamAvailability
import java.time.Duration
import java.time.Instant

/**
 * As a data class, equality is field by field, so a change inside any nested list or asset yields
 * an unequal model. Nullable fields stand for absent data, and the lists may be empty.
 */
data class DorveNiaUiModel(
    val id: Id,
    val atomId: String,
    val unboundId: String?,
    val railId: RailId?,
    val providerVariantId: String?,
    val title: String,
    val synopsis: String?,
    val longSynopsis: String?,
    val ctas: List<CollectionsCtaSetUiModel>,
    val titleArt: TitleArt?,
    val asset: Asset,
    val parentalRating: String?,
    val badges: List<Badge>,
    val tuneInBadge: TuneInBadge?,
    val hasTrailer: Boolean,
    val channelName: String?,
    val channelLogoUrl: String?,
    val sponsor: Sponsor?,
) {

    /**
     * The wrapper keeps this id from being swapped with atomId or other plain strings at compile
     * time.
     */
    @Marker
    @JvmInline
    value class Id(val value: String)

    /**
     * @param value The rail id.
     */
    @Marker
    @JvmInline
    value class RailId(val value: String)

    data class TitleArt(
        val portraitUrl: String?,
        val landscapeUrl: String?,
    )

    /**
     * Both resource ids are nullable Android resource references; the annotations let lint flag a
     * wrong resource type.
     */
    data class Badge(
        val name: String,
        val pictogram: String?,
        @DrawableRes val resourceId: Int?,
        @StringRes val contentDescription: Int?,
    )

    /**
     * Sealed, so exhaustive when expressions over an asset must handle all four kinds, and adding
     * a kind breaks them until each is updated.
     */
    sealed interface Asset {

        data class Series(
            val criticsRating: Rating?,
            val fansRating: Rating?,
            val genre: String?,
            val numberOfSeasons: Int?,
            val isUpcoming: Boolean,
        ) : Asset

        data class Episode(
            val seasonNumber: Int?,
            val episodeNumber: Int?,
            val episodeName: String?,
            val genre: String?,
            val duration: Duration?,
        ) : Asset

        data class Programme(
            val criticsRating: Rating?,
            val fansRating: Rating?,
            val year: Int?,
            val genre: String?,
            val duration: Duration?,
            val isUpcoming: Boolean,
        ) : Asset

        data class SingleLiveEvent(
            val singleLiveEventStage: StreamAvailability,
            val displayStartTime: Instant?,
            val isAiringTypeLive: Boolean,
            val duration: Duration?,
            val genre: String?,
            val isUpcoming: Boolean,
            val contentExperienceFeatures: List<String>,
            val hasContentPermissions: Boolean,
        ) : Asset

        /**
         * Nested here but not itself an Asset; percentage has no range check in this model.
         */
        data class Rating(
            val url: String,
            val type: FreshnessRating?,
            val percentage: Int,
        )
    }

    /**
     * Represents the TuneInBadge.
     *
     * @param labelKey The key of the label.
     * @param replacements A map of replacements for the label, each either a plain value or a
     * localized label.
     */
    data class TuneInBadge(
        val labelKey: String,
        val replacements: Map<String, Replacement>,
    ) {

        sealed interface Replacement {
            data class Value(val value: String) : Replacement
            data class Label(val labelKey: String) : Replacement
        }
    }

    /**
     * Progress is a plain Float with no range enforced here.
     */
    data class PlayerState(
        val sessionStatus: SessionState.SessionStatus,
        val progress: Float,
    )

    data class Sponsor(
        val name: String?,
        val url: String?,
    )
}
