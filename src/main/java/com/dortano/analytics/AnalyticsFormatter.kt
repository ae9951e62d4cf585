/*
 * Turns domain values such as access rights, content and stream types, genres, prices, plan types,
 * grid positions and indices into the fixed or lowercase strings used as analytics fields. Each
 * function is pure and stands alone, except priceValue, which relies on the private regex helper.
 * The AnalyticsFormatter object forwards to several of the top-level functions so callers can
 * reach them through one name. Missing or unknown inputs mostly give an empty string, but
 * priceValue returns null when the price is null.
 */
package com.dortano.analytics

import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.api.ContentType2
import com.dortano.analytics.api.sanitizeKey
import streams.StreamType
import kotlin.math.ceil

/**
 * For series and seasons MIXED is reported as "mixed", but for every other content type it is
 * folded into "free"; Unknown gives an empty string in both branches.
 */
fun accessRightLabel(
    accessRight: AssetAccessRight,
    type: ContentType,
): String =
    when (type) {
        ContentType.TYPE_CATALOGUE_SERIES, ContentType.TYPE_CATALOGUE_SEASON ->
            when (accessRight) {
                AssetAccessRight.FULL -> "free"
                AssetAccessRight.MIXED -> "mixed"
                AssetAccessRight.NONE -> "premium"
                AssetAccessRight.Unknown -> ""
            }

        else ->
            when (accessRight) {
                AssetAccessRight.FULL, AssetAccessRight.MIXED -> "free"
                AssetAccessRight.NONE -> "premium"
                AssetAccessRight.Unknown -> ""
            }
    }

fun joinGenres(
    genre: List<String>?,
    subGenre: List<String>?,
): String {
    // If genre is null the subgenres are used alone, and if both are null the result is empty; for
    // example ["Drama"] and ["Crime"] give "drama,crime".
    val genres = genre?.plus(subGenre ?: emptyList<String>()) ?: subGenre
    val flattened = genres?.joinToString(",") ?: ""
    return flattened.lowercase()
}

fun trialPlanLabel(planType: String?): String {
    // The match is case-sensitive, so only plan types containing uppercase "TRIAL" get the label.
    return if (planType?.contains("TRIAL") == true) "7-day-free-trial" else ""
}

fun partnerLinkStatusLabel(partnerLinkStatus: Boolean): String {
    return if (partnerLinkStatus) "linked" else "unlinked"
}

/**
 * Returns null only when price is null; text after the first "/" is dropped, and a price with no
 * digits yields an empty string.
 */
fun priceValue(price: String?): String? {
    // e.g. £7.99/month
    val formattedPrice = price
        ?.split("/") // [£7.99, month]
        ?.firstOrNull() // £7.99
        ?.let(::stripNonNumeric) // 7.99
    return formattedPrice
}

fun gridPosition(
    position: Int,
    itemsPerLine: Int,
): String {
    // Position is read as one-based: position 5 with 3 items per line gives row ceil(5/3)=2 and
    // column 5-6+3=2, so "2x2"; position 3 gives "1x3".
    val row = ceil(position / itemsPerLine.toDouble()).toInt()
    val column = (position - (row * itemsPerLine) + itemsPerLine)
    return "${row}x$column"
}

/**
 * Converts a zero-based index to a one-based label, and any negative value gives an empty string.
 */
fun Int.oneBasedIndexLabel(): String {
    return if (this < 0) {
        ""
    } else {
        (this + 1).toString()
    }
}

fun showEpisodeKey(
    showTitle: String,
    seasonNumber: Int?,
    episodeNumber: Int?,
): String {
    val seasonKey = seasonNumber?.let { "season$it" }.orEmpty()
    val episodeKey = episodeNumber?.let { "episode$it" }.orEmpty()
    // A missing season or episode leaves its slot empty but keeps both colons, so season 2 with no
    // episode ends in ":season2:".
    return "${showTitle.sanitizeKey()}:$seasonKey:$episodeKey"
}

/**
 * Keeps only digits and dots, so "£1,299.00" becomes "1299.00".
 */
private val nonDigitPattern = "[^0-9.]".toRegex()

private fun stripNonNumeric(value: String): String {
    return nonDigitPattern.replace(value, "")
}

fun ContentType.linearOrVodLabel(): String {
    return if (isLinear()) {
        "linear"
    } else {
        "vod"
    }
}

fun ContentType.contentTypeCategory(): String {
    // The checks run in this order, so a type matching several predicates gets the first label,
    // and one matching none is "vod".
    return when {
        isLinear() -> "linear"
        isShortform() -> "sfv"
        isVodChannel() -> "vod-channel"
        isSle() -> "sle"
        isCollection() -> "collection"
        else -> "vod"
    }
}

fun StreamType?.productTypeLabel(): String {
    // PREVIEW and CLIP both count as shortform, and any stream type not listed here is reported as
    // VOD.
    return when (this) {
        StreamType.LINEAR_OTT -> ContentType2.LINEAR.value
        StreamType.SLE_OTT -> ContentType2.SLE.value
        StreamType.PREVIEW, StreamType.CLIP -> ContentType2.SHORTFORM.value
        null, StreamType.UNKNOWN -> ""
        else -> ContentType2.VOD.value
    }
}

/** The formatters above under one name, as the trackers that import [AnalyticsFormatter] call them. */
object AnalyticsFormatter {
    fun priceValue(price: String?): String? = com.dortano.analytics.priceValue(price)

    fun trialPlanLabel(planType: String?): String = com.dortano.analytics.trialPlanLabel(planType)

    fun partnerLinkStatusLabel(partnerLinkStatus: Boolean): String =
        com.dortano.analytics.partnerLinkStatusLabel(partnerLinkStatus)

    fun showEpisodeKey(showTitle: String, seasonNumber: Int?, episodeNumber: Int?): String =
        com.dortano.analytics.showEpisodeKey(showTitle, seasonNumber, episodeNumber)

    fun contentTypeCategory(contentType: ContentType): String = contentType.contentTypeCategory()

    fun accessRightLabel(accessRight: AssetAccessRight, type: ContentType): String =
        com.dortano.analytics.accessRightLabel(accessRight, type)

    fun joinGenres(genre: List<String>?, subGenre: List<String>?): String = com.dortano.analytics.joinGenres(genre, subGenre)
}
