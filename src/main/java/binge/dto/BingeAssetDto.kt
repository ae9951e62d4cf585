package binge.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Asset entry of a binge. Every field must be present when decoding except [episodeTitle].
 */
@Serializable
@SerialName("com.galratec.backend.binge.dto.BingeAssetDto")
@Instrumented
data class BingeAssetDto (

    @SerialName("id")
    val id: String,

    @SerialName("type")
    val type: AssetType,

    @SerialName("ageRating")
    val ageRating: AgeRating,

    @SerialName("renderHint")
    val renderHint: ChannelDto,

    @SerialName("ctas")
    val ctas: CompanionAdResult,

    @SerialName("images")
    val images: List<SponsorAd>,

    @SerialName("title")
    val title: String,

    @SerialName("bingeTitle")
    val bingeTitle: String?,

    @SerialName("countdown")
    val countdown: Int?,

    @SerialName("fanCriticRatings")
    val fanCriticRatings: List<FanCriticRating4>?,

    @SerialName("genreList")
    val genreList: List<EventSubscriptionManager>,

    @SerialName("classification")
    val classification: String,

    @SerialName("secondaryTitle")
    val secondaryTitle: String?,

    @SerialName("badging")
    val badging: Badging2?,

    @SerialName("duration")
    val duration: Duration3?,

    @SerialName("providerId")
    val providerId: String?,

    @SerialName("providerVariantId")
    val providerVariantId: String?,

    @SerialName("programmeUuid")
    val programmeUuid: String?,

    @SerialName("episodeTitle")
    val episodeTitle: String? = null,

    @SerialName("seriesName")
    val seriesName: String?,

    @SerialName("seasonNumber")
    val seasonNumber: Int?,

    @SerialName("episodeNumber")
    val episodeNumber: Int?,

    @SerialName("seriesUuid")
    val seriesUuid: String?,

    @SerialName("providerSeriesId")
    val providerSeriesId: String?,

    @SerialName("seasonCount")
    val seasonCount: Int?

)
