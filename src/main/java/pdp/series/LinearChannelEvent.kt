/*
 * Holds the detail-page data for one event on a linear channel, decoded by kotlinx.serialization,
 * and maps it onto the shared BaseItemBasicDetails contract through read-only overrides. Each
 * override does one of three things: it forwards a constructor field, it converts one (wrapping
 * the single advisory in a list, parsing the event stage, or turning a null service key into an
 * empty string), or it returns a fixed value such as null or false. No state is mutable, so every
 * getter recomputes from the constructor values on each read.
 */
package pdp.series

import app.model.BaseItemBasicDetails
import app.trailers.TrailerItem
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.Images
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import playback3.ProgramStatus

/**
 * The serial name is the type discriminator used when this class is decoded polymorphically, and
 * the JSON key contentType fills the type property. Under kotlinx.serialization's default rules,
 * constructor properties without a default must appear in the input, even nullable ones such as
 * ottCertificate, synopsis and serviceKey.
 */
@Serializable
@SerialName("com.selnelix.domain.pdp.entity.LinearChannelEvent")
@Instrumented
public class LinearChannelEvent(
    override val contentId: String,
    override val providerVariantId: String?,
    private val slug: String? = null,
    @SerialName("contentType") public val type: ContentType,
    public val title: String? = null,
    public val sectionNavigation: String? = null,
    public val classification: String? = null,
    public val genres: String? = null,
    public val genreList: List<String>? = null,
    private val landscapeImageUrl: String? = null,
    private val ottCertificate: String?,
    private val synopsis: String?,
    private val channelLogoUrlDark: String? = null,
    public val channelLogoUrlLight: String? = null,
    public val channelName: String = "",
    public val closedCaptioned: Boolean = false,
    public val subtitled: Boolean = false,
    private val description: String?,
    private val duration: String? = null,
    private val targetAudience: TargetAudience? = null,
    public val serviceKey: String?,
    private val seriesUuid: String?,
    private val audioDescription: Boolean = false,
    private val ratingPercentage: Float?,
    private val seasonUuid: String?,
    private val episodeNumber: Int?,
    private val seasonNumber: Int?,
    public val contentSegments: List<String>?,
    public val advisory: Advisory?,
    private val streamPosition: Int?,
    private val badging: Badging? = null,
    public val recommendations: List<Recommendation>? = null,
    public val collections: List<PdpCollectionItem>? = null,
    public val collectionsTitle: String = "",
    public val collectionsType: ContentSection? = null,
    public val certification: String = "",
    public val eventStage: String? = "",
    public val airDate: String? = "",
    private val showPremiumBadge: Boolean = false,
    public val accessRight: AssetAccessRight? = null,
    private val eventMonthDay: String = "",
    public val hasSleLiveAlreadyStarted: Boolean? = null,
    private val assetContentSegments: List<String>? = null,
    public val pdpTimeInfo: EventTimeInfo? = null,
    private val images: Images? = null,
) : BaseItemBasicDetails() {

    override val itemAccessRight: AssetAccessRight?
        get() = accessRight

    // A present advisory becomes a new one-element list on each read. A null advisory yields null
    // rather than an empty list.
    override val itemAdvisory: ArrayList<Advisory>?
        get() = advisory?.let { arrayListOf(it) }

    override val itemAssetCampaign: Campaign?
        get() = null

    // Always the linear content type value, whatever type was decoded from contentType.
    override val itemAssetType: String
        get() = ContentType.TYPE_LINEAR.value

    override val itemBadging: Badging?
        get() = badging

    // Only the light logo variant is exposed through the shared contract.
    override val itemChannelLogoUrl: String?
        get() = channelLogoUrlLight

    // The shared content id comes from serviceKey, and a null key becomes an empty string.
    // contentId itself is exposed as the download id below.
    override val itemContentId: String
        get() = serviceKey.orEmpty()

    override val itemContentSegments: List<String>
        get() = contentSegments.orEmpty()

    override val itemDownloadId: String
        get() = contentId

    override val itemDuration: String?
        get() = duration

    override val itemDynamicContentRatings: ArrayList<DynamicContentRating>?
        get() = null

    override val itemEndpoint: String?
        get() = null

    // The raw stage string defaults to empty and is converted by fromValue. The declared type
    // allows the result to be null.
    override val itemEventStage: ProgramStatus?
        get() = ProgramStatus.fromValue(eventStage)

    override val itemFanRatingIconUrl: String?
        get() = null

    override val itemFanTomatoRatingPercentage: String?
        get() = null

    override val itemGroupCampaign: Campaign?
        get() = null

    override val itemImageUrl: String?
        get() = landscapeImageUrl

    override val itemPreTimeInfo: String?
        get() = null

    override val itemPrivacyRestrictions: List<String>?
        get() = null

    override val itemProviderVariantId: String?
        get() = providerVariantId

    override val itemStarringList: String?
        get() = null

    override val itemSubGenreList: List<String>?
        get() = null

    override val itemSynopsis: String?
        get() = synopsis

    override val itemTargetAudience: TargetAudience?
        get() = null

    override val itemTimeInfo: String?
        get() = null

    override val itemTitle: String?
        get() = title

    // Null when no images object was decoded, or when that object has no title logo URL.
    override val itemTitleLogoUrl: String?
        get() = images?.titleLogoUrl

    override val itemTrailerItem: TrailerItem?
        get() = null

    override fun hasAudioDescription(): Boolean = audioDescription

    // Fixed at false, and targetAudience does not influence it. itemTargetAudience also reports
    // null.
    override val isKidsContent: Boolean get() = false

    // True only when accessRight equals NONE. A null accessRight, for example an event decoded
    // without one, or any other right gives false.
    override val isPremiumAsset: Boolean
        get() = accessRight == AssetAccessRight.NONE
}
