package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The identifier block of a profile; read and written by IdDtoJsonAdapter. Wire keys are all
 * lowercase; consentmanagement may be absent or null, the other four are required.
 */
@JsonClass(generateAdapter = true)
internal data class IdDto(
    @Json(name = "aliases") val aliases: AliasesDto,
    @Json(name = "obfuscatedids") val obfuscatedIds: ObfuscatedIdsDto,
    @Json(name = "consentmanagement") val consentManagement: ConsentManagementDto?,
    @Json(name = "profileid") val profileId: String,
    @Json(name = "trackingid") val trackingId: String,
)
