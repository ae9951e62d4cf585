/*
 * Reads and writes Configurations.PassiveOnHoldServiceSettings as a JSON object whose only known
 * key is "query", using a String adapter from Moshi. fromJson skips other keys, rejects a null
 * query, and marks in a mask whether query appeared. It then calls the constructor directly, or,
 * if query was missing, the Kotlin defaults constructor, which it looks up once by reflection and
 * caches.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_PassiveOnHoldServiceSettingsJsonAdapter(moshi: Moshi) :
    JsonAdapter<Configurations.PassiveOnHoldServiceSettings>() {
    private val options: JsonReader.Options = JsonReader.Options.of("query")

    private val queryAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "query"
    )

    @Volatile
    private var cachedConstructor:
        Constructor<Configurations.PassiveOnHoldServiceSettings>? = null

    override fun toString(): String = buildString(65) {
        append("GeneratedJsonAdapter(").append("Configurations.PassiveOnHoldServiceSettings")
        .append(')')
    }

    override fun fromJson(reader: JsonReader): Configurations.PassiveOnHoldServiceSettings {
        var result0: String? = null
        // Bit 0 stays set until a non-null query is read; a repeated key overwrites the earlier
        // value without changing the outcome.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result0 = queryAdapter.fromJson(reader)
                    if (result0 == null) {
                        throw JsonUtil.unexpectedNull(
                            "query", "query", reader)
                    }
                    mask = mask and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // All parameters with defaults are set, invoke the constructor directly
        if (mask == 0xfffffffe.toInt()) {
            // result0!! holds here because bit 0 is cleared only after the null check passes.
            return Configurations.PassiveOnHoldServiceSettings(query = result0!!)
        }

        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<Configurations.PassiveOnHoldServiceSettings> =
            cachedConstructor ?: Configurations.PassiveOnHoldServiceSettings::class.java
                .getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                .also { cachedConstructor = it }
        // For an empty object the mask is still -1, so the defaults constructor receives a null
        // query and computes its default instead.
        return localConstructor.newInstance(result0, mask, null)
    }

    /**
     * A null value is refused rather than written as JSON null; otherwise query is always written.
     */
    override fun toJson(writer: JsonWriter, value_: Configurations.PassiveOnHoldServiceSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }

        writer.beginObject()
        writer.name("query")
        queryAdapter.toJson(writer, value_.query)
        writer.endObject()
    }
}
