package com.dortano.legacy.deeplinks.models

import kotlinx.serialization.Serializable

/**
 * The decoded "deeplinkData" of a deeplink. The ten constructor properties, their names and their
 * order are the ones DeeplinkDataJsonAdapter reads and writes (it looks the defaults constructor
 * up by these types); action is the only one without a default. The other names callers use are
 * views of the same fields.
 */
@Serializable
data class DeeplinkData(
    val pvid: String? = null,
    val serviceKey: String? = null,
    val playlistId: String? = null,
    val providerSeriesId: String? = null,
    val type: DeeplinkDataType = DeeplinkDataType.NonAsset.NONE,
    val action: DeeplinkActionType,
    val origin: DeeplinkOrigin = DeeplinkOrigin.External,
    val source: String? = null,
    val sectionId: DeeplinkSectionType = DeeplinkSectionType.None,
    val productFilterData: DeeplinkProductFilterData? = null,
) {
    /** Group tile a vertical-video or group link points into; only the kotlinx form carries it. */
    val groupId: String? = null

    val dataType: DeeplinkDataType
        get() = type

    val deeplinkType: DeeplinkDataType
        get() = type

    val actionType: DeeplinkActionType
        get() = action

    val sectionType: DeeplinkSectionType
        get() = sectionId

    val providerVariantId: String?
        get() = pvid

    val seriesId: String?
        get() = providerSeriesId

    /** Channel links name their channel by its service key. */
    val channelId: String?
        get() = serviceKey

    val linearChannelId: String?
        get() = serviceKey

    /** Non-asset links (collections, groups, games, vertical rails) carry their node id in pvid. */
    val assetId: String?
        get() = pvid

    val collectionId: String?
        get() = pvid

    val railId: String?
        get() = pvid

    /** The campaign a link was shared from ("share", a partner...), null for organic links. */
    val campaign: String?
        get() = source
}
