/*
 * Holds a channel's fields as Moshi maps them from JSON. Every one of its ten properties is
 * nullable, so an object missing any or all of these keys still yields a ChannelDto.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ChannelDto(
    @Json(name = "accessChannel")
    val accessChannel: String?,
    @Json(name = "advisory")
    val advisory: List<AdvisoryDto>?,
    @Json(name = "analyticsKey")
    val analyticsKey: String?,
    @Json(name = "color")
    val color: String?,
    @Json(name = "logo")
    val logo: List<LogoDto>?,
    @Json(name = "logoHeightPercentage")
    val logoHeightPercentage: Double?,
    @Json(name = "logoPdpHeightPercentage")
    val logoPdpHeightPercentage: Double?,
    @Json(name = "logoStyle")
    val logoStyle: String?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "providerId")
    val providerId: String?,
)
