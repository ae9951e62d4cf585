package com.sky.core.player.sdk.scte35

/**
 * Represents a segmentation UPID of a segmentation descriptor: its type, length and signal id.
 */
public class SegmentationUpid {
    public var segmentationUpidType: Byte = 0
    public var length: Byte = 0
    public var signalId: String = ""
    public var scte35AdvertData: SCTE35AdvertData? = null

    /**
     * Gets the the first part of the `signalId` string, i.e., everything before the first colon. To illustrate
     * using what should be the most common case, it will return "crid" for a `signalId` with value
     * "crid://service/=2d3eb242-7af5-4c0e-9638-96995676723c" being returned.
     *
     * @return Either the part of `signalId` up until a colon (":") or `signalId` if there is no colon.
     */
    public val signalIdPrefix: String
        get() = signalId.indexOf(":").let { if (it >= 0) signalId.substring(0, it) else signalId }

    /**
     * Gets the `signalId` without any prefix, i.e., stripped of everything before and including the first colon.
     * To illustrate using what should be the most common case, it will return
     * "service/=2d3eb242-7af5-4c0e-9638-96995676723c" for a `signalId` with value
     * "crid://service/=2d3eb242-7af5-4c0e-9638-96995676723c".
     *
     * @return Either the part of `signalId` after a colon (":") or `signalId` if there is no colon.
     */
    public val signalIdWithoutPrefix: String
        get() {
            // indexOf returns -1 when there is no colon, so plus(1) gives 0 and the takeIf never
            // rejects; substring(0) then returns the whole string. For "a:b", index 1 plus 1 gives
            // 2, yielding "b".
            val index: Int? = signalId.indexOf(":").plus(1).takeIf { it >= 0 }
            return index?.let {signalId.substring(it)} ?: signalId
        }

    /**
     * The stray space before the signalId separator is part of the output, so anything parsing
     * this text sees it.
     */
    override fun toString(): String {
        return ("SegmentationUpid{" + "segmentationUpidType="
                + segmentationUpidType.toInt() + ", length="
                + length.toInt() + " " + ", signalId=" + signalId + "}")
    }
}
