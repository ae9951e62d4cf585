/*
 * Maps raw content type strings to entries and groups them through predicates that classify
 * content. fromString is the entry point for raw data and never returns null, falling back to
 * TYPE_UNKNOWN. The predicates overlap: TYPE_ASSET_EPISODE is both series and VOD, TYPE_LINEAR is
 * both EPG and linear, and TYPE_ASSET_SHORTFORM_THEATRICAL is shortform, trailer and VOD at once.
 */
package com.selnelix.domain.common

enum class ContentType(val value: String) {

    TYPE_PLAYLIST("PLAYLIST"),
    TYPE_ASSET_PROGRAMME("ASSET/PROGRAMME"),
    TYPE_ASSET_EPISODE("ASSET/EPISODE"),
    TYPE_CATALOGUE_SERIES("CATALOGUE/SERIES"),
    TYPE_CATALOGUE_GROUP("CATALOGUE/GROUP"),
    TYPE_CATALOGUE_LINK("CATALOGUE/LINK"),
    TYPE_COLLECTION("CATALOGUE/COLLECTION"),
    TYPE_CATALOGUE_SEASON("CATALOGUE/SEASON"),
    TYPE_LINEAR_EPG("ASSET/LINEAR/EPG"),
    TYPE_LINEAR("ASSET/LINEAR"),
    TYPE_JUMBOTRON_TILE("JUMBOTRON_IMAGE_TILE"),
    TYPE_WATCH_LIVE("WATCH_LIVE"),
    TYPE_SECONDARY_NAVIGATION("SECONDARY_NAVIGATION"),
    TYPE_ASSET_SHORTFORM("ASSET/SHORTFORM"),
    TYPE_CHANNELS("CHANNELS"),
    TYPE_ASSET_SHORTFORM_THEATRICAL("ASSET/SHORTFORM/THEATRICAL"),
    TYPE_ASSET_SHORTFORM_TEASER("ASSET/SHORTFORM/TEASER"),
    TYPE_ASSET_SHORTFORM_PROMOTION("ASSET/SHORTFORM/PROMOTION"),
    TYPE_ASSET_SHORTFORM_CLIP("ASSET/SHORTFORM/CLIP"),
    TYPE_ASSET_SHORTFORM_FEATURETTE("ASSET/SHORTFORM/FEATURETTE"),
    TYPE_ASSET_SHORTFORM_NARRATIVE("ASSET/SHORTFORM/NARRATIVE"),
    TYPE_ASSET_SHORTFORM_BLOOPER("ASSET/SHORTFORM/BLOOPER"),
    TYPE_ASSET_SHORTFORM_PRESS("ASSET/SHORTFORM/PRESS"),
    TYPE_ASSET_SHORTFORM_PRESENTATION("ASSET/SHORTFORM/PRESENTATION"),
    TYPE_ASSET_SLE("ASSET/SLE"),
    TYPE_ASSET_LIVE_TILE("CATALOGUE/LIVE_TILE"),
    TYPE_ASSET_LINEAR_SLOT("ASSET/LINEAR_SLOT"),
    TYPE_BFF_VOD_CHANNEL("BFF_REFDATA/vod_playlist_channel"),
    TYPE_BFF_LINEAR_CHANNEL("BFF_REFDATA/linear_channel"),
    TYPE_UNKNOWN("UNKNOWN");

    /**
     * True for both BFF reference-data channel types; isVodChannel narrows this to the VOD one
     * alone.
     */
    fun isBFFChannel(): Boolean = this == TYPE_BFF_VOD_CHANNEL || this == TYPE_BFF_LINEAR_CHANNEL

    /**
     * Season and series entries are not collections here; only link, group and collection count.
     */
    fun isCollection(): Boolean = this == TYPE_CATALOGUE_LINK || this == TYPE_CATALOGUE_GROUP || this == TYPE_COLLECTION

    /**
     * Only TYPE_LINEAR matches; TYPE_LINEAR_EPG is excluded here though isLinear includes it.
     */
    fun isEpg(): Boolean = this == TYPE_LINEAR

    fun isLinear(): Boolean =
        this == TYPE_LINEAR_EPG || this == TYPE_LINEAR || this == TYPE_WATCH_LIVE || this == TYPE_ASSET_LINEAR_SLOT

    fun isPlaylist(): Boolean = this == TYPE_PLAYLIST

    fun isSeries(): Boolean = this == TYPE_ASSET_EPISODE || this == TYPE_CATALOGUE_SERIES

    fun isShortform(): Boolean = this == TYPE_ASSET_SHORTFORM || this == TYPE_ASSET_SHORTFORM_THEATRICAL ||
        this == TYPE_ASSET_SHORTFORM_TEASER || this == TYPE_ASSET_SHORTFORM_PROMOTION ||
        this == TYPE_ASSET_SHORTFORM_CLIP || this == TYPE_ASSET_SHORTFORM_FEATURETTE ||
        this == TYPE_ASSET_SHORTFORM_NARRATIVE || this == TYPE_ASSET_SHORTFORM_BLOOPER ||
        this == TYPE_ASSET_SHORTFORM_PRESS || this == TYPE_ASSET_SHORTFORM_PRESENTATION

    fun isSle(): Boolean = this == TYPE_ASSET_SLE

    fun isTrailer(): Boolean = this == TYPE_ASSET_SHORTFORM_THEATRICAL

    /**
     * Delegates to isShortform, so any subtype added to that list is also treated as VOD.
     */
    fun isVod(): Boolean = this == TYPE_ASSET_PROGRAMME || this == TYPE_ASSET_EPISODE || isShortform()

    fun isVodChannel(): Boolean = TYPE_BFF_VOD_CHANNEL == this

    companion object {
        @JvmStatic
        fun fromString(type: String?): ContentType {
            // Exact, case-sensitive match: "asset/episode" yields TYPE_UNKNOWN, and null matches
            // no entry because every value is non-null.
            return (entries.firstOrNull {it.value == type}) ?: TYPE_UNKNOWN
        }
    }
}
