package com.sky.core.player.sdk.sessionController

import android.net.Uri
import androidx.media3.common.Format
import com.sky.core.player.sdk.util.InternalCoreVideoApi

/**
 * Describes a network request.
 *
 * @property dataType The type of data transferred.
 * @property trackType The type of track transferred.
 * @property status The status of the network request.
 * @property requestId The identifier of the request.
 * @property uri The URI of the network request.
 * @property format The track format, if any.
 * @property totalBytes The total number of bytes in the request.
 * @property mediaStartTime The start time of the media content.
 * @property mediaEndTime The end time of the media content.
 * @property customData Custom data associated with the request.
 */
@InternalCoreVideoApi
public class NetworkRequestInfo internal constructor(
    public val dataType: Int,
    public val trackType: Int,
    public val status: NetworkRequestStatus,
    public val requestId: String,
    public val uri: Uri,
    public val format: Format?,
    public val totalBytes: Long?,
    public val mediaStartTime: Long?,
    public val mediaEndTime: Long?,
    public val customData: Any?
) {
    /**
     * Every constructor field takes part, so requests differing only in customData are unequal.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is NetworkRequestInfo -> false
            dataType != other.dataType -> false
            trackType != other.trackType -> false
            status != other.status -> false
            requestId != other.requestId -> false
            uri != other.uri -> false
            format != other.format -> false
            totalBytes != other.totalBytes -> false
            mediaStartTime != other.mediaStartTime -> false
            mediaEndTime != other.mediaEndTime -> false
            customData != other.customData -> false
            else -> true
        }
    }

    /**
     * Integer overflow in the 31 multiplier wraps silently, which is fine for a hash.
     */
    override fun hashCode(): Int {
        var result = dataType
        result = 31 * result + trackType
        result = 31 * result + status.hashCode()
        result = 31 * result + requestId.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + (format?.hashCode() ?: 0)
        // Nullable Long hashCode via the Kotlin extension yields 0 for null, same as the explicit
        // elvis used for format.
        result = 31 * result + totalBytes.hashCode()
        // cause and mediaId are always null
        result = 31 * result
        result = 31 * result
        result = 31 * result + mediaStartTime.hashCode()
        result = 31 * result + mediaEndTime.hashCode()
        result = 31 * result + (customData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NetworkRequestInfo(" +
            "dataType=$dataType, " +
            "trackType=$trackType, " +
            "status=$status, " +
            "requestId=$requestId, " +
            "uri=$uri, " +
            "format=$format, " +
            "totalBytes=$totalBytes, " +
            "cause=${null}, " +
            "mediaId=${null}, " +
            "mediaStartTime=$mediaStartTime, " +
            "mediaEndTime=$mediaEndTime, " +
            "customData=$customData" +
            ")"
    }
}
