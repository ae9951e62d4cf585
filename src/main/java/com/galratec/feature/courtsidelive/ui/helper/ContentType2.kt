/*
 * Closed set of content kinds, each carrying the asset type string that playback sources receive.
 */
package com.galratec.feature.courtsidelive.ui.helper

sealed class ContentType2(val assetType: String) {
    data object ShortformClip : ContentType2("ASSET/SHORTFORM/CLIP")

    data object SingleLiveEvent : ContentType2("ASSET/SLE")
}
