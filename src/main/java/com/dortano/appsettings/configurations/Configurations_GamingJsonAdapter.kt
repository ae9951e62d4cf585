/*
 * Converts Configurations.Gaming to and from a JSON object whose only key is
 * vendorDomainWhitelist, a list of strings read through the given Moshi. fromJson picks the plain
 * constructor when the key is present and the Kotlin defaults constructor when it is absent. A
 * JSON null for this key is accepted and stored instead of being rejected.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class Configurations_GamingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.Gaming>() {
    private val options: JsonReader.Options = JsonReader.Options.of("vendorDomainWhitelist")

    private val stringListAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "vendorDomainWhitelist")

    @Volatile
    private var constructorRef: Constructor<Configurations.Gaming>? = null

    /**
     * 43 is the exact length: 21 prefix characters, 21 of class name and one parenthesis.
     */
    override fun toString(): String =
            buildString(43) { append("GeneratedJsonAdapter(").append("Configurations.Gaming").append(')') }

    override fun fromJson(reader: JsonReader): Configurations.Gaming {
        // Starts null; with the key absent, bit 1 stays set and the constructor uses the class
        // default instead.
        var vendorDomainWhitelist: List<String>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // No null check: an explicit JSON null still clears the bit, so null reaches
                    // the constructor as the value rather than triggering the default.
                    vendorDomainWhitelist = stringListAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        // With one key, -2 means it was read and -1 means it was not.
        return if (mask0 == -2) {
            // All parameters present, use the no-reflection constructor.
            Configurations.Gaming(
                vendorDomainWhitelist = vendorDomainWhitelist
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<Configurations.Gaming> =
                this.constructorRef ?: Configurations.Gaming::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                vendorDomainWhitelist,   // vendorDomainWhitelist: kotlin.collections.List<kotlin.String>
                mask0,
                null
            )
        }
    }

    /**
     * A null Gaming throws; nullable uses need nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Configurations.Gaming?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vendorDomainWhitelist")
        stringListAdapter.toJson(writer, value_.vendorDomainWhitelist)
        writer.endObject()
    }
}
