/*
 * Maps the slash-separated type strings of serialized asset data to enum constants, so
 * kotlinx.serialization reads and writes those strings instead of the constant names. Each
 * constant carries exactly one SerialName, and the Kotlin names appear only in code.
 */
package binge.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding matches the incoming string exactly against these SerialName values, so a string that
 * is not listed, or that differs in case, matches no constant.
 */
@Serializable
enum class BingeAssetTypeDto {
    @SerialName("CATALOGUE/BANNER")
    Banner,

    @SerialName("CATALOGUE/COLLECTION/BANNER")
    BannerSet,

    @SerialName("CMS/IMAGE/MASTER")
    CmsImageMaster,

    @SerialName("CATALOGUE/COLLECTION")
    Collection,

    @SerialName("ASSET/MOVIE")
    Movie,

    @SerialName("ASSET/EPISODE")
    Episode,

    @SerialName("ASSET/LINEAR")
    Linear,

    @SerialName("ASSET/LINEAR_SLOT")
    LinearSlot,

    @SerialName("CATALOGUE/LIVE_TILE")
    LiveTile,

    @SerialName("ASSET/PROGRAMME")
    Programme,

    @SerialName("CATALOGUE/SEASON")
    Season,

    @SerialName("CATALOGUE/SERIES")
    Series,

    @SerialName("CMS/SPONSOR")
    Sponsor,

    @SerialName("CATALOGUE/GROUP")
    Group,

    /**
     * The serial name here has no GROUP segment, unlike Group's CATALOGUE/GROUP, so a rename must
     * follow the string and not the constant name.
     */
    @SerialName("CATALOGUE/LINK")
    GroupLink,

    @SerialName("ASSET/SLE")
    SingleLiveEvent,

    @SerialName("ASSET/SHORTFORM/THEATRICAL")
    ShortformTheatrical,

    @SerialName("ASSET/SHORTFORM/TEASER")
    ShortformTeaser,

    @SerialName("ASSET/SHORTFORM/PROMOTION")
    ShortformPromotion,

    @SerialName("ASSET/SHORTFORM/CLIP")
    ShortformClip,

    @SerialName("ASSET/SHORTFORM/FEATURETTE")
    ShortformFeaturette,

    @SerialName("ASSET/SHORTFORM/NARRATIVE")
    ShortformNarrative,

    @SerialName("ASSET/SHORTFORM/BLOOPER")
    ShortformBlooper,

    @SerialName("ASSET/SHORTFORM/PRESS")
    ShortformPress,

    @SerialName("ASSET/SHORTFORM/PRESENTATION")
    ShortformPresentation,
}
