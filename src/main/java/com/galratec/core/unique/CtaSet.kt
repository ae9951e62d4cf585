package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The CTA set entry read by CtaSetJsonAdapter: code is required; selected and parentBehaviour may
 * be absent or null.
 */
@JsonClass(generateAdapter = true)
data class CtaSet(
    @Json(name = "selected") val selected: Boolean?,
    @Json(name = "code") val code: String,
    @Json(name = "parentBehaviour") val parentBehaviour: Boolean?,
)
