/*
 * Pairs a required resource type and id with optional links and required attributes. It exposes
 * type through Typed, with ResourceType being an alias for ContentType2.
 */
package com.dortano.backend.atom.dto

import app.catalog2.ContentType2 as ResourceType
import resource.Typed
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SponsorDto(
  @Json(name = "type")
  public override val type: ResourceType,
  @Json(name = "id")
  public val id: String,
  @Json(name = "links")
  public val links: LinksDto?,
  @Json(name = "attributes")
  public val attributes: SponsorAttributesDto,
) : Typed
