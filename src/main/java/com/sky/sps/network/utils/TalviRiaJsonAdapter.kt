/*
 * Reads a JSON object describing one stream variable into a TalviRia, and refuses to write one.
 * The read path walks the top-level properties and uses two local helpers: readNamedValues turns a
 * property's object into NamedValue entries, and readNamedValue builds each single entry. The
 * first property that yields at least one entry wins, and later properties are skipped with a
 * warning. If no property yields an entry, the read raises JsonParseException.
 */
package com.sky.sps.network.utils

import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.sky.sps.api.common.payload.TalviRia
import com.sky.sps.utils.SpsLogDelegate

class TalviRiaJsonAdapter : TypeAdapter<TalviRia>() {

    private val logDelegate = SpsLogDelegate()

    /**
     * Serializing a TalviRia through this adapter always throws.
     */
    override fun write(out: JsonWriter?, value: TalviRia?): Unit = throw IllegalStateException(
        "this JSON adapter only supports serialization"
    )

    override fun read(input: JsonReader): TalviRia {
        // Stays null until a top-level property yields at least one named value, so a property
        // with none lets the next one be tried.
        var result: TalviRia? = null

        // Expects an object with a string "value" and an optional boolean "default", and skips any
        // other key or non-object value; e.g. {"value":"1","default":true} under "low" gives
        // NamedValue("low", "1", true).
        fun readNamedValue(varName: String, name: String): TalviRia.NamedValue? {
            var value: String? = null
            var isDefault = false

            if (input.peek() == JsonToken.BEGIN_OBJECT) {
                input.readObject {
                    input.forEachPropertyName { propName ->
                        when (propName) {
                            "value" -> value = input.nextString()
                            "default" -> isDefault = input.nextBoolean()

                            else -> input.skipValue()
                        }
                    }
                }
            } else input.skipValue()

            // An entry without "value" is logged and dropped by returning null.
            return when {
                value != null -> TalviRia.NamedValue(name, value!!, isDefault)
                else -> {
                    if (logDelegate.isLoggable()) {
                        logDelegate.w(TAG, "Ignoring the '$varName.$name' prop as it doesn't look like a named stream variable value")
                    }
                    null
                }
            }
        }

        // Returns null rather than an empty list, both for a non-object value and for an object
        // whose entries all failed.
        fun readNamedValues(varName: String): List<TalviRia.NamedValue>? = when {
            input.peek() != JsonToken.BEGIN_OBJECT -> {
                if (logDelegate.isLoggable()) {
                    logDelegate.w(TAG, "Ignoring the '$varName' value as it doesn't look like a stream variable")
                }
                input.skipValue()
                null
            }

            else -> with(mutableListOf<TalviRia.NamedValue>()) {
                input.readObject {
                    input.forEachPropertyName { valueName: String ->
                        readNamedValue(varName, valueName)?.let(::add)
                    }
                }
                if (isNotEmpty()) toList() else null
            }
        }

        input.readObject {
            input.forEachPropertyName { variableName ->
                if (result == null) {
                    // associateBy keys entries by name, so a later entry with the same name
                    // overwrites an earlier one.
                    readNamedValues(variableName)?.let { namedValues ->
                        result = TalviRia(variableName, namedValues.associateBy { it.name })
                    }
                } else {
                    if (logDelegate.isLoggable()) {
                        logDelegate.w(TAG, "Ignoring '$variableName' property as we already read '${result?.variableName}' stream variable")
                    }
                    // The value must still be consumed so that the next nextName call lands on a
                    // name.
                    input.skipValue()
                }
            }
        }

        return result ?: throw JsonParseException("Unexpected stream variable format")
    }

    // Wraps the block between beginObject() and endObject()
    private fun JsonReader.readObject(block: () -> Unit) {
        // Fails here if the reader is not at an object, before the final null check is reached.
        beginObject()
        block()
        endObject()
    }

    // Reads property names until the end of the current object; the block must consume each value
    private fun JsonReader.forEachPropertyName(block: (String) -> Unit) {
        while (peek() != JsonToken.END_OBJECT) {
            block(nextName())
        }
    }

    private companion object {
        const val TAG = "TalviRiaJsonAdapter"
    }
}
