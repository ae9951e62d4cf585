/*
 * Defines an abstract, serializable base class for the details of a product-page item. Each
 * concrete subclass supplies the abstract fields, while the open fields default to null, false or
 * an empty list unless a subclass overrides them. Several derived properties branch on the runtime
 * subtype to pick identifiers, genres, channel name and availability, and any subtype they do not
 * name falls into their else branch. hasMinimalDetails combines non-blank checks on the abstract
 * fields with two private asset-type helpers into one pass/fail check.
 */
package com.selnelix.domain.pdp.entity

import androidx.annotation.Keep
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.node.entity.common.AlternativeDate
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.FanCriticRating
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import java.io.Serializable
import pdp.series.Episode
import pdp.series.LinearChannelEvent
import pdp.series.PlayableItem
import pdp.series.Programme
import pdp.series.Recommendation
import pdp.series.Series
import pdp.series.SeriesItem
import pdp.series.Shortform
import pdp.series.SingleLiveEvent
import playback3.ProgramStatus
import app.trailers.TrailerItem

@kotlinx.serialization.Serializable
@Instrumented
@Keep
abstract class ItemBasicDetails :
    Serializable {

    /**
     * These abstract values are read by the type checks and by hasMinimalDetails below, so a
     * subclass returning null or blank here can fail those checks.
     */
    abstract val itemContentId: String?

    abstract val itemProviderVariantId: String?

    abstract val itemTitle: String?

    abstract val itemSynopsis: String?

    abstract val itemImageUrl: String?

    abstract val itemAssetType: String?

    abstract val itemEndpoint: String?

    abstract val itemTitleLogoUrl: String?

    abstract val itemFanTomatoRatingPercentage: String?

    abstract val itemFanRatingIconUrl: String?

    abstract val itemDuration: String?

    abstract val itemAdvisory: ArrayList<Advisory>?

    abstract val itemPrivacyRestrictions: List<String>?

    abstract val itemDownloadId: String?

    abstract val itemChannelLogoUrl: String?

    abstract val itemStarringList: String?

    abstract val itemDynamicContentRatings: ArrayList<DynamicContentRating>?

    abstract val itemTrailerItem: TrailerItem?

    open val itemTimeInfo: String?
        get() = null

    /**
     * Like itemTimeInfo above, the open members that follow return null or false unless a subclass
     * overrides them.
     */
    open val itemPreTimeInfo: String?
        get() = null

    open val itemAccessRight: AssetAccessRight?
        get() = null

    open val itemTargetAudience: TargetAudience?
        get() = null

    open val itemGroupCampaign: Campaign?
        get() = null

    open val itemAssetCampaign: Campaign?
        get() = null

    open val alternativeDateRelease: List<AlternativeDate>?
        get() = null

    open val fanCriticRating: List<FanCriticRating>?
        get() = null

    open val itemEventStage: ProgramStatus?
        get() = null

    open val isUpcoming: Boolean
        get() = false

    /**
     * isEpg and isSle compare the string asset type with ContentType values, so a null
     * itemAssetType makes both false.
     */
    val isEpg: Boolean
        get() = itemAssetType == ContentType.TYPE_LINEAR.value

    val isSle: Boolean
        get() = itemAssetType == ContentType.TYPE_ASSET_SLE.value

    /**
     * This default is an empty list rather than null, unlike the neighbouring defaults.
     */
    open val itemContentSegments: List<String>?
        get() = emptyList()

    open val itemBadging: Badging?
        get() = null

    open val itemSubGenreList: List<String>?
        get() = null

    open val isKidsContent: Boolean
        get() = false

    open val isPremiumAsset: Boolean
        get() = false

    open fun hasAudioDescription() = false

    /**
     * Only these four subtypes yield genres, and SingleLiveEvent reads them through its programme,
     * which may be null.
     */
    val itemGenreList: List<String>?
        get() = when (this) {
            is Programme -> genreList
            is Series -> genreList
            is SingleLiveEvent -> programme?.genreList
            is Episode -> genreList
            else -> null
        }

    /**
     * LinearChannelEvent uses serviceKey and the two series types use providerSeriesId; every
     * other subtype falls back to itemProviderVariantId.
     */
    val boundId: String?
        get() = when (this) {
            is LinearChannelEvent -> serviceKey
            is SeriesItem -> providerSeriesId
            is Series -> providerSeriesId
            else -> itemProviderVariantId
        }

    /**
     * Unlike assetUuid, this has no Shortform or Recommendation case, so those give null here.
     */
    val unboundId: String?
        get() = when (this) {
            is Programme -> programUuid
            is TrailerItem -> mainTitleInfo.uuid
            is Series -> seriesUuid
            is SingleLiveEvent -> programme?.programUuid
            is Episode -> programmeUuid
            is SeriesItem -> providerSeriesId
            else -> null
        }

    /**
     * SingleLiveEvent prefers its own uuid; for example, a null uuid with programme.programUuid
     * "p1" yields "p1".
     */
    val assetUuid: String?
        get() = when (this) {
            is Programme -> programUuid
            is TrailerItem -> mainTitleInfo.uuid
            is Series -> seriesUuid
            is SingleLiveEvent -> uuid ?: programme?.programUuid
            is Episode -> programmeUuid
            is Shortform -> uuid
            is Recommendation -> uuid
            is SeriesItem -> providerSeriesId
            else -> null
        }

    val providerSeriesIdIfAvailable: String?
        get() = when (this) {
            is PlayableItem -> {
                // orEmpty maps null to an empty string, so a null or an empty providerSeriesId
                // both end in null.
                if (providerSeriesId.orEmpty().isNotEmpty()) {
                    providerSeriesId
                } else {
                    null
                }
            }
            else -> null
        }

    // Unknown availability counts as available.
    val isAssetAvailable: Boolean
        get() = when (this) {
            is Programme -> isAvailable
            is SingleLiveEvent -> programme?.isAvailable
            is Series -> isAvailable
            is Episode -> isAvailable
            else -> true
        } ?: true

    /**
     * This is true for episodes as well as catalogue series, whereas assetIsSeriesOrHasPlayableId
     * accepts only catalogue series.
     */
    val isSeries: Boolean
        get() = itemAssetType == ContentType.TYPE_ASSET_EPISODE.value || itemAssetType == ContentType.TYPE_CATALOGUE_SERIES.value

    /**
     * SingleLiveEvent reads its channel through programme; subtypes other than these six give
     * null.
     */
    val itemChannelName: String?
        get() = when (this) {
            is Programme -> channelName
            is SingleLiveEvent -> programme?.channelName
            is Episode -> channelName
            is LinearChannelEvent -> channelName
            is Series -> channelName
            is SeriesItem -> channelName
            else -> null
        }

    /**
     * For example, a catalogue series with all six strings non-blank passes without any content
     * ids, while an episode always fails through isNotEpisode.
     */
    fun hasMinimalDetails(): Boolean {
        return !itemTitle.isNullOrBlank() &&
            !itemImageUrl.isNullOrBlank() &&
            !itemSynopsis.isNullOrBlank() &&
            !itemAssetType.isNullOrBlank() &&
            !itemEndpoint.isNullOrBlank() &&
            !itemTitleLogoUrl.isNullOrBlank() &&
            assetIsSeriesOrHasPlayableId() &&
            isNotEpisode
    }

    /**
     * Subtypes not listed here, and listed ones whose value is null, return an empty string
     * instead of null.
     */
    open fun id(): String = when (this) {
        is Series -> identifier
        is Programme -> identifier
        is Episode -> identifier
        is SingleLiveEvent -> id
        is LinearChannelEvent -> contentId
        is Shortform -> identifier
        is TrailerItem -> uuId
        is SeriesItem -> identifier
        else -> null
    }.orEmpty()

    private fun assetIsSeriesOrHasPlayableId(): Boolean {
        // This local value shadows the isSeries property and, unlike it, excludes episodes.
        val isSeries = itemAssetType == ContentType.TYPE_CATALOGUE_SERIES.value

        // Any non-series asset needs both itemContentId and itemProviderVariantId to be non-blank.
        return isSeries ||
            (!itemContentId.isNullOrBlank() && !itemProviderVariantId.isNullOrBlank())
    }

    /**
     * A null itemAssetType counts as not an episode here.
     */
    private val isNotEpisode: Boolean
        get() = itemAssetType != ContentType.TYPE_ASSET_EPISODE.value
}
