package com.galratec.core.unique

import model.ChannelResult
import model.ContentType
import model.Described
import model.Identifiable
import model.PlaybackMethod
import model.Recommendation
import model.Titled

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Programme information
 *
 * @property id Primary ID of the Programme
 * @property type Content type of the programme
 * @property title Title of the Programme
 * @property slug the url slug for the programme
 * @property sectionNavigation the section navigation to use for the programme
 * @property classification Classification of the programme
 * @property genres Genres applied to the Programme
 * @property genreList List of genres to be displayed for the Programme
 * @property images Images for the Programme
 * @property ottCertificate Age certificate for the programme
 * @property collectionPdp Collection PDP for the programme
 * @property collections the collections that the programme is in
 * @property synopsis the medium synopsis option
 * @property synopsisLong the long synopsis option
 * @property synopsisShort the short synopsis option
 * @property channel the channel of the programme
 * @property cast Cast
 * @property closedCaptioned Flag to indicate if programme is closed captioned
 * @property subtitled Subtitles
 * @property directors Directors
 * @property description Description of the Programme
 * @property duration The programme duration
 * @property editorialWarningText Editorial warning text if there is one
 * @property formats A list of formats available for this programme
 * @property producers Producers
 * @property programmeUuid ID for the Programme
 * @property seriesUuid ID for the Series
 * @property merlinAlternateId alternate id stored from merlin
 * @property providerId provider id
 * @property runtime Run time string
 * @property year Year of release
 * @property rating Rating of the programme
 * @property recommendations some programme recommendations for this programme
 * @property renderHint how the programme should be rendered
 * @property ratingPercentage Rating of the programme as a percentage
 * @property fanCriticRatings fan and critic ratings
 * @property providerVariantId provider variant id of the programme
 * @property placementTags placement tags for the programme
 * @property contentSegments content segments of the programme
 * @property playbackMethod playback method of the programme
 * @property privacyRestrictions list of privacy restrictions
 * @property audioDescribed Boolean which indicates if audio description is on for the programme
 * @property trailers trailers for the programme
 * @property alternativeDate alternative dates for the programme
 * @property badging badge info
 * @property upcoming whether the programme is upcoming
 * @property isKidsContent is the programme tagged as kids content
 * @property streamPosition position of the item in the stream
 * @property matchReason reason the programme matched
 * @property queryId query id
 * @property objectId object id
 * @property gracenoteId the id of the programme stored in gracenote
 * @property marketingMessage marketing message for the programme
 * @property upcomingTrailers all upcoming event trailers
 * @property deviceAvailabilities list of device and its availability
 * @property assetCampaign campaign info
 * @property ctaSets the cta sets by key
 * @property ctasBucket the cta buckets by key
 * @property facts programme facts
 *
 * @see ContentType
 * @see Genre
 * @see GenreList
 * @see Image
 * @see Group
 * @see Channel
 * @see Duration
 * @see Formats
 * @see RenderHint
 * @see FanCriticRating
 * @see PlacementTags
 * @see Advisory
 * @see AgeRating
 * @see AlternativeDate
 * @see Badging
 * @see DeviceAvailability
 * @see AssetSponsor
 * @see CtaSetList
 * @see CtaBucket
 * @see Facts
 * @see ChannelResult
 */
@JsonClass(generateAdapter = true)
data class Programme(
        @Json(name = "id") override val id: String,
        @Json(name = "type") override val type: ContentType,
        @Json(name = "title") override val title: String?,
        @Json(name = "slug") override val slug: String?,
        @Json(name = "sectionNavigation") override val sectionNavigation: String?,
        @Json(name = "classification") override val classification: String?,
        @Json(name = "genres") override val genres: List<Genre>?, // Optional
        @Json(name = "genreList") override val genreList: List<GenreList>,
        @Json(name = "images") override val images: List<Image>,
        @Json(name = "ottCertificate") override val ottCertificate: String?,
        @Json(name = "collectionPdp") val collectionPdp: String?,
        @Json(name = "collections") val collections: List<Group>?, // Optional
        @Json(name = "synopsis") override val synopsis: String?,
        @Json(name = "synopsisLong") val synopsisLong: String?,
        @Json(name = "synopsisShort") val synopsisShort: String?,
        @Json(name = "channel") override val channel: Channel?,
        @Json(name = "cast") override val cast: List<String>?, // Optional
        @Json(name = "closedCaptioned") override val closedCaptioned: Boolean?, // Optional
        @Json(name = "subtitled") override val subtitled: Boolean?, // Optional
        @Json(name = "directors") override val directors: List<String>?, // Optional
        @Json(name = "description") override val description: String?,
        @Json(name = "duration") override val duration: Duration?, // Optional
        @Json(name = "editorialWarningText") override val editorialWarningText: String?, // Optional
        @Json(name = "formats") override val formats: Formats?, // Optional
        @Json(name = "producers") override val producers: List<String>?, // Optional
        @Json(name = "programmeUuid") override val programmeUuid: String?,
        @Json(name = "seriesUuid") override val seriesUuid: String?, // Optional
        @Json(name = "merlinAlternateId") val merlinAlternateId: String?, // Optional
        @Json(name = "providerId") override val providerId: String?, // Optional
        @Json(name = "runtime") override val runtime: String?,
        @Json(name = "year") override val year: Int?, // Optional
        @Json(name = "rating") val rating: Float?,
        @Json(name = "recommendations") val recommendations: List<Recommendation>?, // Optional
        @Json(name = "renderHint") override val renderHint: RenderHint?, // Optional
        @Json(name = "ratingPercentage") override val ratingPercentage: Float?,
        @Json(name = "fanCriticRatings") val fanCriticRatings: List<FanCriticRating>?, // Optional
        @Json(name = "providerVariantId") override val providerVariantId: String,
        @Json(name = "placementTags") override val placementTags: List<PlacementTags>?,
        @Json(name = "contentSegments") override val contentSegments: List<String>?,
        @Json(name = "playbackMethod") override val playbackMethod: PlaybackMethod?, // Optional
        @Json(name = "privacyRestrictions") val privacyRestrictions: List<String>?, // Optional
        @Json(name = "advisory") val advisory: List<Advisory>?, // Optional
        @Json(name = "ageRating") val ageRating: AgeRating?, // Optional
        @Json(name = "audioDescribed") val audioDescribed: Boolean?, // Optional
        @Json(name = "trailers") val trailers: List<ShortForm>?, // Optional
        @Json(name = "alternativeDate") val alternativeDate: List<AlternativeDate>?, // Optional
        @Json(name = "badging") val badging: Badging?,
        @Json(name = "upcoming") val upcoming: Boolean?, // Optional
        @Json(name = "isKidsContent") val isKidsContent: Boolean?, // Optional
        @Json(name = "streamPosition") val streamPosition: Int?,
        @Json(name = "matchReason") val matchReason: String?,
        @Json(name = "queryId") val queryId: String?,
        @Json(name = "objectId") val objectId: String?,
        @Json(name = "gracenoteId") val gracenoteId: String?, // Identifier from gracenote data store
        @Json(name = "marketingMessage") val marketingMessage: String?,
        @Json(name = "upcomingTrailers") val upcomingTrailers: List<ShortForm>?, // Upcoming Event Reminders
        @Json(name = "deviceAvailabilities") val deviceAvailabilities: List<DeviceAvailability>?, // list of device and its availability
        @Json(name = "assetCampaign") val assetCampaign: AssetSponsor?, // campaign info
        @Json(name = "ctaSets") val ctaSets: Map<String, CtaSetList>?,
        @Json(name = "ctasBucket") val ctasBucket: Map<String, CtaBucket>?,
        @Json(name = "facts") val facts: List<Facts>?
): Titled, Identifiable, Described, Recommendation, ChannelResult
