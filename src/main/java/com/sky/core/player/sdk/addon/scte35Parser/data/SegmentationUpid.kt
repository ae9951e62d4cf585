package com.sky.core.player.sdk.addon.scte35Parser.data

import com.sky.core.player.addon.common.scte35Parser.data.SCTE35AdvertData

/**
 * Part of the Scte35 splice descriptor
 *
 * @property segmentationUpidType Defines the segmentation upid type. 0x03 is ad_id
 * @property length Indicates the length of the segmentation upid property
 * @property signalId Can contain one of the possible upid types. If the segmentation descriptor's segmentationTypeId indicates that this
 * segmentation event only supports a set of possible upid types, this value must be one of them
 */
class SegmentationUpid {

    var segmentationUpidType: Byte = 0
    var length: Byte = 0
    var signalId: String = ""

    /**
     * This stays null unless something assigns it.
     */
    var scte35AdvertData: SCTE35AdvertData? = null

    /**
     * Returns the text before the first ':'. Without a ':', indexOf gives -1 and substring throws
     * StringIndexOutOfBoundsException. An empty signalId throws the same way.
     */
    val signalIdPrefix: String
        get() = signalId.substring(0, signalId.indexOf(":"))

    // Without a ':' the whole signal id is returned
    val signalIdWithoutPrefix: String
        get() {
            // Adding 1 skips the delimiter itself. A missing ':' gives -1 + 1 = 0.
            val prefixDelimiterIndex: Int = signalId.indexOf(":").plus(1)
            if (prefixDelimiterIndex >= 0) {
                return signalId.substring(prefixDelimiterIndex)
            }
            return signalId
        }

    override fun toString(): String {
        return "SegmentationUpid{" +
                "segmentationUpidType=" + segmentationUpidType + ", " +
                "length=" + length + " , " +
                "signalId=" + signalId +
                '}'
    }
}
