/*
 * Converts the EnablePlayCTA setting between JSON and instances using Moshi. The setting holds two
 * string lists and a nested filter map. fromJson reads the keys in any order, rejects null values
 * and clears one mask bit per key seen. If all three keys are present it calls the constructor
 * directly; otherwise a cached reflected constructor fills defaults for the absent ones. toJson
 * writes types, rails and filter in that order.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.EnablePlayCTA
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import json.JsonUtil

class Configurations_EnablePlayCTAJsonAdapter(moshi: Moshi) :
    JsonAdapter<EnablePlayCTA>() {

    /**
     * The index order here (types 0, rails 1, filter 2) must match the when branches and the mask
     * bits 0x1, 0x2 and 0x4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "types",
        "rails",
        "filter"
    )
    /**
     * A single List<String> adapter decodes both types and rails.
     */
    private val listAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ),
        emptySet(),
        "types"
    )
    /**
     * Decodes two levels of string-keyed objects ending in string arrays, for example
     * {"a":{"b":["c","d"]}}.
     */
    private val mapAdapter: JsonAdapter<Map<String, Map<String, List<String>>>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Types.newParameterizedType(
                    List::class.java,
                    String::class.java
                )
            )
        ),
        emptySet(),
        "filter"
    )

    @Volatile
    private var constructorRef: Constructor<EnablePlayCTA>? = null

    override fun fromJson(reader: JsonReader): EnablePlayCTA {
        reader.beginObject()
        var types: List<String>? = null
        var rails: List<String>? = null
        var filter: Map<String, Map<String, List<String>>>? = null
        // All bits start set. A bit still set after the loop marks a key that never appeared.
        var _mask0: Int = 0xffffffff.toInt()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The message names the Kotlin property "types" and its JSON name "types".
                    types = listAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("types", "types", reader)
                    _mask0 = _mask0 and 0x1.inv()
                }
                1 -> {
                    // A null rails value throws in the same way as types, so every cleared bit
                    // stands for a non-null value.
                    rails = listAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("rails", "rails", reader)
                    _mask0 = _mask0 and 0x2.inv()
                }
                2 -> {
                    // Null is rejected only at the top level. Whatever the map adapter returns for
                    // inner values is passed through as is.
                    filter = mapAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("filter", "filter", reader)
                    _mask0 = _mask0 and 0x4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three keys present gives 0xfffffff8. Example: {"types":[],"rails":[]} leaves
        // 0xfffffffb, so filter gets its default through the reflective path.
        if (_mask0 == 0xfffffff8.toInt()) {
            return EnablePlayCTA(
                types = types as List<String>,
                rails = rails as List<String>,
                filter = filter as Map<String, Map<String, List<String>>>
            )
        }
        // Absent properties get their defaults through the synthetic default-arguments constructor
        val localConstructor: Constructor<EnablePlayCTA> = this.constructorRef
            ?: EnablePlayCTA::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                Map::class.java,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The arguments follow the reflected order: types, rails, filter, mask, then null for the
        // marker.
        return localConstructor.newInstance(types, rails, filter, _mask0, null)
    }

    /**
     * Serializing a null EnablePlayCTA throws. A nullable value has to go through a nullSafe
     * wrapper of this adapter.
     */
    override fun toJson(writer: JsonWriter, value: EnablePlayCTA?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("types")
        listAdapter.toJson(writer, value.types)
        writer.name("rails")
        listAdapter.toJson(writer, value.rails)
        writer.name("filter")
        mapAdapter.toJson(writer, value.filter)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(")
        append("Configurations.EnablePlayCTA")
        append(')')
    }
}
