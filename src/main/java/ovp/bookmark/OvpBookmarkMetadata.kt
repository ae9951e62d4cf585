package ovp.bookmark

import com.google.gson.annotations.SerializedName

/**
 * Metadata sent with a bookmark update: the uuid the caller tags the stream position with.
 */
data class OvpBookmarkMetadata(
    @SerializedName("uuid")
    val uuid: String
)
