/*
 * Reads and writes Configurations.Search as a JSON object with four keys: entityTypes (string
 * list), limit (Int), timeouts (Long list) and url (string). Each key has its own adapter from
 * Moshi. fromJson clears one mask bit per key read, bits 0 to 3 in options order. When all four
 * are present, the primary constructor is called. Otherwise the cached synthetic defaults
 * constructor receives the mask, so each missing property takes its declared default.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class Configurations_SearchJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.Search>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("entityTypes", "limit", "timeouts", "url")

    private val entityTypesAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "entityTypes",
    )

    private val limitAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "limit",
    )

    /**
     * Long::class.javaObjectType is used because list elements are boxed; a primitive type cannot
     * be a generic type argument.
     */
    private val timeoutsAdapter: JsonAdapter<List<Long>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Long::class.javaObjectType,
        ),
        emptySet(),
        "timeouts",
    )

    private val urlAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "url",
    )

    @Volatile
    private var constructorRef: Constructor<Configurations.Search>? = null

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): Configurations.Search {
        var entityTypes: List<String>? = null
        // 0 is a placeholder for the primitive Int slot. It reaches the constructor only on the
        // reflective path, where a set bit 1 tells the constructor to use the default.
        var limit: Int? = 0
        var timeouts: List<Long>? = null
        var url: String? = null

        reader.beginObject()
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    entityTypes = entityTypesAdapter.fromJson(reader) ?: throw JsonUtil
                        .missingProperty("entityTypes", "entityTypes", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // A JSON null for limit fails here, so limit is never null once bit 1 is
                    // cleared.
                    limit = limitAdapter.fromJson(reader) ?: throw JsonUtil
                        .missingProperty("limit", "limit", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    timeouts = timeoutsAdapter.fromJson(reader) ?: throw JsonUtil
                        .missingProperty("timeouts", "timeouts", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    url = urlAdapter.fromJson(reader) ?: throw JsonUtil
                        .missingProperty("url", "url", reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF0 is -1 with bits 0 to 3 cleared, the only value in which all four keys were
        // read.
        @Suppress("UNCHECKED_CAST")
        return if (mask == 0xFFFFFFF0.toInt()) {
            // All properties were read: call the constructor directly
            Configurations.Search(
                entityTypes = entityTypes!!,
                limit = limit!!,
                timeouts = timeouts!!,
                url = url!!,
            )
        } else {
            // The parameter types mirror the constructor: the four properties, then the Int mask
            // and the marker. Example: input without "timeouts" clears bits 0, 1 and 3, giving
            // 0xFFFFFFF4. Only bit 2 is then set, so timeouts takes its default.
            val constructor = constructorRef ?:
            Configurations.Search::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                List::class.java, String::class.java, Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // Reflective call is necessary when there are absent arguments (masks)
            constructor.newInstance(
                entityTypes,
                limit,
                timeouts,
                url,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: Configurations.Search?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in options order and all four always appear, so a written Search parses
        // back on the direct-constructor path.
        writer.beginObject()
        writer.name("entityTypes")
        entityTypesAdapter.toJson(writer, value.entityTypes)
        writer.name("limit")
        limitAdapter.toJson(writer, value.limit)
        writer.name("timeouts")
        timeoutsAdapter.toJson(writer, value.timeouts)
        writer.name("url")
        urlAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(")
        append("Configurations.Search").append(')')
    }
}
