/*
 * Converts SignUpAction to and from JSON by hand, matching the five keys by their position in a
 * fixed option list. Reading keeps each value in a local variable as its key arrives and builds
 * the object only after the closing brace. Writing emits all five keys in a fixed order.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SignUpActionJsonAdapter(moshi: Moshi) : JsonAdapter<SignUpAction>() {
	/**
	 * Order matters here: selectName returns the index of the matched key, so "method" yields 2
	 * and lands in the matching branch of fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("fields", "href", "method", "name", "type")

	private val fieldsAdapter: JsonAdapter<List<SignUpField>?> =
		moshi.adapter(Types.newParameterizedType(List::class.java, SignUpField::class.java), emptySet(), "fields")

	/**
	 * One string adapter is shared by href, method, name and type.
	 */
	private val stringAdapter: JsonAdapter<String?> =
		moshi.adapter(String::class.java, emptySet(), "href")

	override fun toString(): String = buildString(34) {
		append("GeneratedJsonAdapter(").append("SignUpAction").append(')')
	}

	override fun fromJson(reader: JsonReader): SignUpAction {
		var fields: List<SignUpField>? = null
		var href: String? = null
		var method: String? = null
		var name: String? = null
		var type: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// A key seen twice overwrites its earlier value, and a key never seen leaves its
			// property null, so no key is required.
			when (reader.selectName(options)) {
				0 -> fields = fieldsAdapter.fromJson(reader)
				1 -> href = stringAdapter.fromJson(reader)
				2 -> method = stringAdapter.fromJson(reader)
				3 -> name = stringAdapter.fromJson(reader)
				4 -> type = stringAdapter.fromJson(reader)

				// Unknown name, skip it.
				-1 -> {
					// Skipping both the name and its value leaves the reader on the next key, so
					// unknown keys of any shape are ignored.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return SignUpAction(
			fields = fields,
			href = href,
			method = method,
			name = name,
			type = type
		)
	}

	override fun toJson(writer: JsonWriter, value: SignUpAction?) {
		if (value == null) {
			// A null action is rejected here rather than written as JSON null.
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("fields")
		fieldsAdapter.toJson(writer, value.fields)
		writer.name("href")
		stringAdapter.toJson(writer, value.href)
		writer.name("method")
		stringAdapter.toJson(writer, value.method)
		writer.name("name")
		stringAdapter.toJson(writer, value.name)
		writer.name("type")
		stringAdapter.toJson(writer, value.type)
		writer.endObject()
	}
}
