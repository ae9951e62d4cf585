/*
 * Wraps the optional data list of parent short forms, each element typed only as Typed.
 */
package com.dortano.backend.atom.dto

import resource.Typed

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ShortFormRelationshipsParentShortform(
    @Json(name = "data")
    public val `data`: List<Typed>?,
)
