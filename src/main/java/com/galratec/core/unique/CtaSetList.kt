/*
 * Holds an optional list of CtaSet entries read from the JSON key ctas.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class CtaSetList(
  @Json(name = "ctas") public val ctas: List<CtaSet>?,
)
