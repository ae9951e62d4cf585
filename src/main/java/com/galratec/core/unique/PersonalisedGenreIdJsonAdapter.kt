/*
 * Reads and writes PersonalisedGenreId as a JSON object with the string keys id and type. A single
 * String adapter serves both fields. fromJson accepts the keys in any order, skips unknown keys,
 * and fails when id or type is null or missing.
 */
package com.galratec.core.unique

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PersonalisedGenreIdJsonAdapter(
	moshi: Moshi
): JsonAdapter<PersonalisedGenreId>() {
	private val options: JsonReader.Options = JsonReader.Options.of("id",
			"type")
/**
 * Reused for both id and type; the "id" argument only labels errors.
 */
private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
			emptySet(), "id")

	override fun fromJson(reader: JsonReader): PersonalisedGenreId {
		var id: String? = null
		var type: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id",
            reader)
				1 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type",
            "type", reader)
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Missing keys are reported only after the object is fully read, and id is checked before
		// type, so {} fails on id.
		return PersonalisedGenreId(
	   id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
	   type = type ?: throw JsonUtil.missingProperty("type", "type", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: PersonalisedGenreId?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		stringAdapter.toJson(writer, value_.id)
		writer.name("type")
		stringAdapter.toJson(writer, value_.type)
		writer.endObject()
	}

	/**
	 * 41 is the exact length of the text built here.
	 */
	override fun toString(): String = buildString(41) {
		append("GeneratedJsonAdapter(").append("PersonalisedGenreId").append(')')
	}
}
