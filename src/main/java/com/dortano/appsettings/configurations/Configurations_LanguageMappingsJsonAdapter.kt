/*
 * Converts Configurations.LanguageMappings to and from a JSON object holding two string-keyed
 * maps. "codebaseToPersona" has string values and "personaToCodebase" has lists of strings as
 * values. The map and list contents go to adapters Moshi builds for those parameterized types, so
 * this class handles only the outer object. A bit mask of seen keys decides between the primary
 * constructor and the cached reflective one that fills in defaults.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

internal class Configurations_LanguageMappingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.LanguageMappings>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "codebaseToPersona", "personaToCodebase"
    )

    /**
     * Types.newParameterizedType keeps the generic arguments, so Moshi supplies an adapter for
     * Map<String, String> rather than for a raw Map.
     */
    private val codebaseToPersonaAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "codebaseToPersona")

    private val personaToCodebaseAdapter: JsonAdapter<Map<String, List<String>>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.newParameterizedType(List::class.java, String::class.java)), emptySet(),
            "personaToCodebase")

    @Volatile
    private var constructorRef: Constructor<Configurations.LanguageMappings>? = null

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("Configurations.LanguageMappings").append(')')
    }

    override fun fromJson(reader: JsonReader): Configurations.LanguageMappings {
        var constructorMask = -1
        // Null start values reach the defaults constructor only for absent keys. Their mask bits
        // stay set, so the declared defaults replace them. A key that is present either yields a
        // non-null map or throws.
        var codebaseToPersona: Map<String, String>? = null
        var personaToCodebase: Map<String, List<String>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    codebaseToPersona = codebaseToPersonaAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("codebaseToPersona", "codebaseToPersona",
                                reader)
                    constructorMask = constructorMask and (1.inv())
                }
                1 -> {
                    // An empty JSON object here yields an empty map. It still counts as present,
                    // so no default is used.
                    personaToCodebase = personaToCodebaseAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("personaToCodebase", "personaToCodebase",
                                reader)
                    constructorMask = constructorMask and (2.inv())
                }
            }
        }
        reader.endObject()
        // If only "codebaseToPersona" is read, the mask is 0xfffffffe and personaToCodebase comes
        // from its default.
        return if (constructorMask == 0xfffffffc.toInt()) {
            Configurations.LanguageMappings(
                codebaseToPersona = codebaseToPersona!!,
                personaToCodebase = personaToCodebase!!
            )
        } else {
            // Some fields were absent: use the synthetic constructor that fills in defaults
            val localConstructor = this.constructorRef ?:
                Configurations.LanguageMappings::class.java.getDeclaredConstructor(
                    Map::class.java,
                    Map::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                codebaseToPersona,
                personaToCodebase,
                constructorMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.LanguageMappings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("codebaseToPersona")
        codebaseToPersonaAdapter.toJson(writer, value_.codebaseToPersona)
        writer.name("personaToCodebase")
        personaToCodebaseAdapter.toJson(writer, value_.personaToCodebase)
        writer.endObject()
    }
}
