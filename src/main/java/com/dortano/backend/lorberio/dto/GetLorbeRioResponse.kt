/*
 * Response body with required channels, sections, links, control and jitterInSeconds members, plus
 * renderHint, the only member typed as nullable. Each JSON key matches its property name.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GetLorbeRioResponse(
    @Json(name = "channels")
    public val channels: List<ChannelDto>,
    @Json(name = "sections")
    public val sections: List<SectionDto>,
    @Json(name = "control")
    public val control: ControlDto,
    @Json(name = "links")
    public val links: List<LinkDto>,
    @Json(name = "jitterInSeconds")
    public val jitterInSeconds: JitterDto,
    @Json(name = "renderHint")
    public val renderHint: RenderHintCtaFilterDto?
)
