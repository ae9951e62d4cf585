/*
 * Holds one catalogue collection as a serializable data class that is both a CatalogueItem and a
 * RailInfoDto; atomId is read from and written to the JSON key "id".
 */
package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaInstantSecondsSerializer as JavaInstantSerializer
import java.time.Instant

/**
 * When encoded polymorphically, "CATALOGUE/COLLECTION" is the type tag. No property has a default,
 * so each is expected in input; only atomId, type and images reject null. kotlinx.serialization
 * has no built-in Instant serializer, so lastItemAddedTs needs the aliased one.
 */
@Serializable
@SerialName("CATALOGUE/COLLECTION")
data class CollectionDto(@SerialName("id") override val atomId:String, override val type:String, val title:String?, val linkId:String?, val itemsCount:Int?
                         , val slug:String?, val catalogueType:String?, val sectionNavigation:String?
                         , val description:String?, val tiles:List<String>?, val maxItems:Int?
                         , val images:List<ImageDto>, val imageTemplate:ImageTemplateDto?, val privacyRestrictions:List<String>?
                         , val contentSegments:List<String>?, val campaigns:List<SponsorDto>?, val orientation:String?
                         , val tagline:String?, val liveInfo:LiveInfoDto?, val shortDescription:String?
                         , val scheduleInfo: ScheduleInfoDto?, val badging:BadgingDto?
                         , val assetCampaign:AssetSponsorDto?, val trailers:List<TrailerDto>?, val state:String?
                         , @Serializable(with = JavaInstantSerializer::class) val lastItemAddedTs: Instant?
                         , val styleMap:String?, val isKidsContent: Boolean?
):CatalogueItem, RailInfoDto
