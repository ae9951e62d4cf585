/*
 * Reads and writes PlacementTags as a JSON object with the keys value and primary. Both fields are
 * optional: an absent key and a JSON null both give null. Unknown keys are skipped, and toJson
 * writes the two keys in a fixed order.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PlacementTagsJsonAdapter(
	moshi: Moshi
): JsonAdapter<PlacementTags>() {
	private val options: JsonReader.Options = JsonReader.Options.of("value",
			"primary")
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
			emptySet(), "value")
	/**
	 * javaObjectType requests the boxed Boolean, so the field can hold null instead of the
	 * primitive boolean.
	 */
	private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
			emptySet(), "primary")

	override fun fromJson(reader: JsonReader): PlacementTags {
		var `value`: String? = null
		var primary: Boolean? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// No branch here throws, so an object like {"primary":true} yields value = null.
			when (reader.selectName(options)) {
				0 -> `value` = nullableStringAdapter.fromJson(reader)
				1 -> primary = nullableBooleanAdapter.fromJson(reader)
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return PlacementTags(
	   `value` = `value`,
	   primary = primary
		)
	}

	override fun toJson(writer: JsonWriter, value_: PlacementTags?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("value")
		nullableStringAdapter.toJson(writer, value_.`value`)
		writer.name("primary")
		nullableBooleanAdapter.toJson(writer, value_.primary)
		writer.endObject()
	}

	/**
	 * 35 matches the length of the text built here.
	 */
	override fun toString(): String = buildString(35) {
		append("GeneratedJsonAdapter(").append("PlacementTags").append(')')
	}
}
