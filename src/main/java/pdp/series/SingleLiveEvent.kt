/*
 * Holds one live event decoded from serialized data and presents it through the
 * BaseItemBasicDetails contract. Most item properties are read-through getters: some return the
 * event's own fields, and others reach into the nested programme and yield null when it is absent.
 * A few values are derived: the asset type is fixed, the event stage is parsed into a
 * ProgramStatus, content segments are never null, and premium status follows from the access
 * right. Nothing is mutated, and each getter recomputes on every read.
 */
package pdp.series

import app.model.BaseItemBasicDetails
import app.trailers.TrailerItem
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.Facts
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import kotlinx.serialization.Serializable
import playback3.ProgramStatus

/**
 * Every constructor parameter has a default, so decoding succeeds when keys are missing. Private
 * fields are exposed only through the item getters below.
 */
@Serializable
data class SingleLiveEvent(
    override val contentId: String = "",
    override val providerVariantId: String? = null,
    val accessRight: AssetAccessRight? = null,
    private val advisory: ArrayList<Advisory>? = null,
    val airDate: String? = "",
    val airDateTimestamp: Int? = null,
    private val airingType: String? = null,
    val assetContentSegments: List<String>? = null,
    private val badging: Badging? = null,
    private val dynamicContentRatings: ArrayList<DynamicContentRating>? = null,
    val eventMonthDay: String = "",
    val eventStage: String? = "",
    val hasSleLiveAlreadyStarted: Boolean? = null,
    val id: String? = "",
    val pdpTimeInfo: EventTimeInfo? = null,
    private val pollingIntervalTime: Int = 0,
    val programme: Programme? = null,
    val showPremiumBadge: Boolean = false,
    private val targetAudience: TargetAudience? = null,
    private val timeInfo: EventTimeInfo? = null,
    val uuid: String? = "",
    val closedCaptioned: Boolean = false,
    val subtitled: Boolean = false,
    private val assetCampaign: Campaign? = null,
    val facts: List<Facts>? = null,
) : BaseItemBasicDetails() {

    override val itemAccessRight: AssetAccessRight?
        get() = accessRight

    override val itemAdvisory: ArrayList<Advisory>?
        get() = advisory

    override val itemContentId: String
        get() = contentId

    /**
     * Both time strings come from pdpTimeInfo, so they are null together whenever pdpTimeInfo is
     * absent.
     */
    override val itemPreTimeInfo: String?
        get() = pdpTimeInfo?.preTimeInfo

    override val itemTimeInfo: String?
        get() = pdpTimeInfo?.timeInfo

    override val itemImageUrl: String?
        get() = programme?.landscapeImageUrl

    override val itemSynopsis: String?
        get() = programme?.description

    override val itemTitle: String?
        get() = programme?.title

    override val itemSubGenreList: List<String>?
        get() = programme?.subGenreList

    override val itemStarringList: String?
        get() = programme?.itemStarringList

    override val itemTrailerItem: TrailerItem?
        get() = programme?.itemTrailerItem

    /**
     * Reuses contentId, so the download id always equals itemContentId.
     */
    override val itemDownloadId: String
        get() = contentId

    /**
     * Constant for every instance, whatever the decoded data says.
     */
    override val itemAssetType: String
        get() = ContentType.TYPE_ASSET_SLE.value

    override val itemBadging: Badging?
        get() = badging

    override val itemFanRatingIconUrl: String?
        get() = programme?.itemFanRatingIconUrl

    override val itemDynamicContentRatings: ArrayList<DynamicContentRating>?
        get() = dynamicContentRatings

    override val itemChannelLogoUrl: String?
        get() = programme?.itemChannelLogoUrl

    override val itemGroupCampaign: Campaign?
        get() = programme?.itemGroupCampaign

    /**
     * A null segment list becomes an empty list, so callers never receive null here.
     */
    override val itemContentSegments: List<String>
        get() = assetContentSegments.orEmpty()

    /**
     * Parsed again on every read. The result for a null, empty or unrecognised stage is decided by
     * ProgramStatus.fromValue.
     */
    override val itemEventStage: ProgramStatus?
        get() = ProgramStatus.fromValue(eventStage)

    override val itemTitleLogoUrl: String?
        get() = programme?.titleLogoUrl

    override val itemEndpoint: String?
        get() = programme?.endpoint

    override val itemFanTomatoRatingPercentage: String?
        get() = programme?.itemFanTomatoRatingPercentage

    override val itemDuration: String?
        get() = programme?.itemDuration

    override val itemTargetAudience: TargetAudience?
        get() = targetAudience

    override val itemPrivacyRestrictions: List<String>?
        get() = programme?.privacyRestrictions

    // Taken from the programme, not from this event's own assetCampaign.
    override val itemAssetCampaign: Campaign?
        get() = programme?.itemAssetCampaign

    override val itemProviderVariantId: String?
        get() = providerVariantId

    override fun hasAudioDescription(): Boolean {
        // A missing programme and a null flag both give false.
        return programme?.audioDescribed ?: false
    }

    override val isKidsContent: Boolean get() {
        // As with audio description, a missing programme or a null flag counts as not kids
        // content.
        return programme?.kidsContent ?: false
    }

    override val isPremiumAsset: Boolean get() {
        // True only when accessRight is exactly NONE. A null access right gives false, as does any
        // other value.
        return accessRight == AssetAccessRight.NONE
    }
}
