/*
 * Models a linear schedule slot decoded from JSON through Moshi's generated adapter. Besides id
 * and type, images is also non-null. A generated adapter rejects input in which images is missing
 * or null, so callers can iterate it without null checks.
 */
package com.galratec.core.unique

import model.ContentType
import model.Described
import model.Identifiable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter for this class is keyed to these constructor parameters.
 */
@JsonClass(generateAdapter = true)
data class LinearSlot (

	@Json(name = "id") override val id : String,
	@Json(name = "type") override val type: ContentType,
	@Json(name = "channel") val channel : Channel?,
	@Json(name = "classification") val classification : String?,
	@Json(name = "formats") val formats : Formats?,
	@Json(name = "images") val images : List<Image>,
	@Json(name = "sectionNavigation") val sectionNavigation : String?,
	@Json(name = "serviceKey") val serviceKey : String?,
	@Json(name = "title") val title : String?,
	@Json(name = "advisory") val advisory : Advisory?,
	@Json(name = "streamPosition") val streamPosition : Int?,
	@Json(name = "badging") val badging : Badging?
): Identifiable, Described
