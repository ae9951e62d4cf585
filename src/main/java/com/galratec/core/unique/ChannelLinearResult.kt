package com.galratec.core.unique

import content.ChannelResult
import content.ContentType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Channel result identified by its service key.
 *
 * @property serviceKey the service key.
 * @property matchReason the reason the item matched the query.
 */
@JsonClass(generateAdapter = true)
data class ChannelLinearResult(
    @Json(name = "type") val type: ContentType,
    @Json(name = "serviceKey") val serviceKey: String,
    @Json(name = "matchReason") val matchReason: String?,
    @Json(name = "queryId") val queryId: String?,
    @Json(name = "objectId") val objectId: String?
) : ChannelResult
