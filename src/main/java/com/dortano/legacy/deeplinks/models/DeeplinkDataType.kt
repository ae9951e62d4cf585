package com.dortano.legacy.deeplinks.models

import kotlinx.serialization.Serializable

/**
 * The kind of content a deeplink points at. value is the wire form read by
 * DeeplinkDataTypeJsonAdapter and DeeplinkDataTypeSerializer; label is what is written back and
 * reported to analytics. NonAsset types point at pages, plans or rails rather than a playable
 * asset.
 */
@Serializable(with = DeeplinkDataTypeSerializer::class)
sealed class DeeplinkDataType(val value: String) {

    open val label: String
        get() = value

    data object SERIES : DeeplinkDataType("SERIES")
    data object EPISODE : DeeplinkDataType("EPISODE")
    data object PROGRAMME : DeeplinkDataType("PROGRAMME")
    data object PLAYLIST : DeeplinkDataType("PLAYLIST")
    data object TRAILER : DeeplinkDataType("TRAILER")
    data object CLIP : DeeplinkDataType("CLIP")
    data object SLE : DeeplinkDataType("SLE")
    data object CATALOGUE : DeeplinkDataType("CATALOGUE")
    data object LINEAR_CHANNEL : DeeplinkDataType("LINEAR_CHANNEL")
    data object VOD_CHANNEL : DeeplinkDataType("VOD_CHANNEL")
    data object WEB_VOD_PLAYBACK : DeeplinkDataType("WEB_VOD_PLAYBACK")

    sealed class NonAsset(value: String) : DeeplinkDataType(value) {
        data object NONE : NonAsset("NONE")
        data object FILTERED : NonAsset("FILTERED")
        data object COLLECTION : NonAsset("COLLECTION")
        data object GROUP : NonAsset("GROUP")
        data object GAME : NonAsset("GAME")
        data object VERTICAL_VIDEO : NonAsset("VERTICAL_VIDEO")
    }
}
