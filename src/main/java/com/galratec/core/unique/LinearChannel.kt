/*
 * Models a linear channel as decoded from JSON, with each property mapped to a key of the same
 * name. Only id and type are non-null; they are the overrides required by Identifiable and
 * Described, and every other property may be absent.
 */
package com.galratec.core.unique

import model.ContentType
import model.Described
import model.Identifiable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi resolves this class's adapter by the class name plus
 * JsonAdapter, so it must be kept in step with these constructor parameters.
 */
@JsonClass(generateAdapter = true)
data class LinearChannel (

	@Json(name = "epgNumber") val epgNumber : String?,
	@Json(name = "formats") val formats : Formats?,
	@Json(name = "id") override val id : String,
	@Json(name = "classification") val classification : String?,
	@Json(name = "sectionNavigation") val sectionNavigation : String?,
	@Json(name = "logos") val logos : List<ImageTemplate>?,
	@Json(name = "logoStyle") val logoStyle : String?,
	@Json(name = "linkedServiceKeys") val linkedServiceKeys : List<LinkedServiceKey>?,
	@Json(name = "formatType") val formatType : String?,
	@Json(name = "name") val name : String?,
	@Json(name = "next") val next : LinearAsset?,
	@Json(name = "now") val now : LinearAsset?,
	@Json(name = "serviceKey") val serviceKey : String?,
	@Json(name = "type") override val type : ContentType,
	@Json(name = "contentSegments") val contentSegments : List<String>?,
	@Json(name = "streamPosition") val streamPosition : Int?
): Identifiable, Described
