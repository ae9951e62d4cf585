/*
 * Holds an id, stored as atomId, and a type, and implements TileInfo, ActionInfo and ContentInfo.
 * No adapter is generated for it.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import info.ActionInfo
import info.ContentInfo
import info.TileInfo

@JsonClass(generateAdapter = false)
internal data class UnknownInfoDto(
    @Json(name = "id")
    override val atomId: String,
    @Json(name = "type")
    override val type: String,
) : TileInfo, ActionInfo, ContentInfo
